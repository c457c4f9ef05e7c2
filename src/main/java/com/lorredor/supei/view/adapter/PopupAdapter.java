/*
 * A ListView adapter for a popup menu of plain strings, with one alignment applied to every row.
 * The items list is held by reference. The alignment type is fixed at construction and applied
 * once, when a row view is first inflated.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {

    private Context myContext;
    private LayoutInflater inflater;

    /**
     * 传递进来的文字列表
     */
    private ArrayList<String> myItems;
    /**
     * 对其方式的标志
     */
    private int myType;

    public PopupAdapter(Context context, ArrayList<String> items, int type) {

        myContext = context;
        // The caller's list is stored as is, so later changes to it show only after the host list
        // redraws.
        myItems = items;
        myType = type;

        inflater = LayoutInflater.from(context);
    }

    private class PopupHolder {
        TextView itemNameTv;
    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public String getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder holder = null;
        // Gravity is set only on new views, which is enough because myType never changes after
        // construction and every recycled view came from this adapter.
        if (null == convertView) {
            holder = new PopupHolder();
            convertView = inflater.inflate(R.layout.top_popup_item, null);
            holder.itemNameTv = convertView
                    .findViewById(R.id.popup_tv);

            // Values other than 0, 1 or 2 leave the gravity from the layout unchanged.
            if (myType == 0) {// 文字内容居中
                holder.itemNameTv.setGravity(Gravity.CENTER);
            } else if (myType == 1) {// 文字内容居左
                holder.itemNameTv.setGravity(Gravity.LEFT);
            } else if (myType == 2) {// 文字内容居右
                holder.itemNameTv.setGravity(Gravity.RIGHT);
            }
            convertView.setTag(holder);
        } else {
            holder = (PopupHolder) convertView.getTag();
        }
        String itemBean = getItem(position);
        holder.itemNameTv.setText(itemBean);

        return convertView;
    }
}
