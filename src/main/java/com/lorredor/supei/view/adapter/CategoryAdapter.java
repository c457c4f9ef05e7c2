/*
 * Supplies grid cells from LableItemEntity items, one name per cell. setData swaps in the caller's
 * list and asks the grid to redraw. getView inflates item_category only for a new cell and keeps
 * its TextView in a ViewHolder tag, so rebinding a recycled cell skips findViewById.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.entity.LableItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Category names of one sub-category, shown as cells of its grid.
 */
public class CategoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list so getCount is 0 before setData. Because setData keeps the caller's
     * list, later edits by the caller show only after another notifyDataSetChanged.
     */
    private List<LableItemEntity> mData;

    public CategoryAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * Null is ignored and the current data stays. Any other list is used as given, without a copy.
     */
    public void setData(List<LableItemEntity> data) {
        if (data == null) {
            return;
        }
        this.mData = data;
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
        // Ids are plain positions, so they do not follow an item when setData brings a reordered
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the grid's layout params while
            // leaving attachment to the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTxt = convertView.findViewById(R.id.name_txt);
            convertView.setTag(viewHolder);
        } else {
            // Recycled views come from earlier calls here, which set a ViewHolder as the tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTxt.setText(mData.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTxt;
    }
}
