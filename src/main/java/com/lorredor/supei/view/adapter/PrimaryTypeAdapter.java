/*
 * A ListView adapter for the first-level category list, in which exactly one row is highlighted.
 * Data is appended with addData and emptied with clear. selectType stores the chosen position and
 * redraws, and getView compares each row's position against it to pick theme colour on white or
 * dark grey on transparent.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Type;

import java.util.ArrayList;
import java.util.List;

public class PrimaryTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Type> mDatas;
    /**
     * Defaults to 0, so the first category is highlighted before any selectType call. clear and
     * addData do not reset it, so a stale index past the end simply highlights no row.
     */
    private int selectedPosition = 0;

    public PrimaryTypeAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * A null list is ignored, and a non-null list is appended after the existing rows.
     */
    public void addData(List<Type> list) {
        if (list == null) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * The position is not range-checked; the whole list is redrawn so that the old row loses its
     * highlight and the new one gains it.
     */
    public void selectType(int position){
        selectedPosition = position;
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_primary_category, null);
            holder = new ViewHolder();
            holder.nameTxt = convertView.findViewById(R.id.type_name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Type type = mDatas.get(position);
        holder.nameTxt.setText(type.getName());

        // Both branches set the text colour and the background, so a recycled view never keeps
        // another row's highlight.
        if (selectedPosition == position) {
            // 选中状态
            holder.nameTxt.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            holder.nameTxt.setBackgroundResource(R.color.white);
        } else {
            holder.nameTxt.setTextColor(Color.parseColor("#333333"));
            holder.nameTxt.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView nameTxt;
    }
}
