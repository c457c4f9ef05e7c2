/*
 * Lists activities with an image, name, date range and price. setData and addData both append to
 * the current list, so neither removes earlier rows. Each row loads its image through Glide with
 * the adapter's context and rebuilds its time and price strings on every bind.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.mine.HuoDongListBean;

import java.util.ArrayList;
import java.util.List;

public class MyHuodongAdapter extends BaseAdapter {

    private Context mContext;
    private List<HuoDongListBean> mDatas;

    public MyHuodongAdapter(Context context){
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Appends like addData despite its name: two calls with 5 items each leave 10 rows; null is
     * ignored.
     */
    public void setData(List<HuoDongListBean> data){
        if(data == null){
            return;
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    public void addData(List<HuoDongListBean> data){
        if(data == null){
            return;
        }
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(data);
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
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_huodong,null);
            viewHolder = new ViewHolder();
            viewHolder.nameTxt = convertView.findViewById(R.id.name_txt);
            viewHolder.timeTxt = convertView.findViewById(R.id.time_txt);
            viewHolder.priceTxt = convertView.findViewById(R.id.price_txt);
            viewHolder.unitTxt = convertView.findViewById(R.id.unit_txt);
            viewHolder.imageView= convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide is tied to mContext so loads follow that context's lifecycle, and loading into a
        // recycled imageView replaces its previous request.
        HuoDongListBean item = mDatas.get(position);
        //使用Glide加载图片
        Glide.with(mContext).load(item.getActiveImageURL()).into(viewHolder.imageView);
        viewHolder.nameTxt.setText(item.getActiveName());
        // Builds the label from the fixed prefix text followed by start and end joined by a
        // hyphen, e.g. start "A" and end "B" give the prefix followed by "A-B".
        viewHolder.timeTxt.setText("活动时间"+item.getActivityStarDate()+"-"+item.getActivityEndDate());
        // Prefixes a yuan sign and a space, then appends the price in its string form.
        viewHolder.priceTxt.setText("￥ "+item.getActivityPrice());
        return convertView;
    }

    private class ViewHolder{
        private TextView nameTxt;
        private TextView timeTxt;
        private TextView priceTxt;
        private TextView unitTxt;
        private ImageView imageView;
    }
}
