/*
 * Shows a list of flash-sale time slots, each with a time and a description, and highlights the
 * one at selectedPosition. setData swaps in the caller's list by reference and setSelection moves
 * the highlight; both call notifyDataSetChanged, so every visible row is rebound and recolored.
 * The selected row uses the miaosha_time_selected color for both texts, while the other rows use
 * separate description and time colors.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MiaoshaTime;

import java.util.ArrayList;
import java.util.List;

public class MiaoshaTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<MiaoshaTime> mData;
    /**
     * Starts at 0, so the first slot is highlighted until setSelection is called; the value is not
     * range-checked, and one outside 0..count-1 highlights no row.
     */
    private int selectedPosition = 0;

    public MiaoshaTimeAdapter(Context context){
        mContext = context;
        mData = new ArrayList<>();
    }

    public void setSelection(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to it appear on the
     * next redraw; null is ignored.
     */
    public void setData(List<MiaoshaTime> data){
        if(data == null){
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_miaosha_time,null);
            viewHolder.timeTxt = convertView.findViewById(R.id.time_txt);
            viewHolder.descriptionTxt = convertView.findViewById(R.id.description_txt);
            viewHolder.timeContainer = convertView.findViewById(R.id.time_container);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MiaoshaTime item = mData.get(position);
        // Colors are set in both branches because the row may be a recycled one that was
        // previously in the other state; only the unselected branch also sets the container
        // background to transparent.
        if(position == selectedPosition){
            int color = mContext.getResources().getColor(R.color.miaosha_time_selected);
            viewHolder.descriptionTxt.setTextColor(color);
            viewHolder.timeTxt.setTextColor(color);
        }else{
            viewHolder.descriptionTxt.setTextColor(mContext.getResources().getColor(R.color.miaosha_description_color));
            viewHolder.timeTxt.setTextColor(mContext.getResources().getColor(R.color.miaosha_time_color));
            viewHolder.timeContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.descriptionTxt.setText(item.getDescription());
        viewHolder.timeTxt.setText(item.getTime());
        return convertView;
    }

    private class ViewHolder{
        private LinearLayout timeContainer;
        private TextView timeTxt;
        private TextView descriptionTxt;
    }
}
