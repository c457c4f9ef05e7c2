/*
 * Lists errands, one row each with nickname, time, content text and a type icon. addData appends
 * and clear empties the list, each notifying the view, so a full reload is clear followed by
 * addData. getView reuses rows through a tag-held ViewHolder and picks the icon from the item's
 * numeric type.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Delivery;

import java.util.ArrayList;
import java.util.List;

public class MyPaotuiAdapter extends BaseAdapter {

    private Context mContext;
    private List<Delivery> mDatas;

    public MyPaotuiAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Null is ignored; non-null data is added after the existing rows, so successive page loads
     * accumulate.
     */
    public void addData(List<Delivery> data) {
        if (data == null) {
            return;
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Empties the list and redraws, leaving zero rows until the next addData.
     */
    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_paotui, null);
            viewHolder.nicknameTxt = convertView.findViewById(R.id.nickname_txt);
            viewHolder.timeTxt = convertView.findViewById(R.id.time_txt);
            viewHolder.contentTxt = convertView.findViewById(R.id.content_txt);
            viewHolder.typeImg = convertView.findViewById(R.id.type_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Delivery item = mDatas.get(position);
        viewHolder.nicknameTxt.setText(item.getNickname());
        viewHolder.timeTxt.setText(item.getTime());
        viewHolder.contentTxt.setText(item.getContent());

        // Types 1, 2 and 3 each map to one drawable; for any other value no image is set, so the
        // view keeps whatever drawable it already held.
        switch (item.getType()) {
            case 1:
                viewHolder.typeImg.setImageResource(R.drawable.drawable_ptdc);
                break;
            case 2:
                viewHolder.typeImg.setImageResource(R.drawable.drawable_dqhw);
                break;
            case 3:
                viewHolder.typeImg.setImageResource(R.drawable.drawable_xxyl);
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nicknameTxt;
        private TextView timeTxt;
        private TextView contentTxt;
        private ImageView typeImg;
    }
}
