/*
 * Lists subcategories in a ListView, each row showing the subcategory name above an
 * ExpanableGridView of its categories. Every bind builds a new CategoryAdapter from that row's
 * categories and attaches it to the row's grid, so a recycled row shows only the entries for its
 * current position.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.SubCategory;
import com.lorredor.supei.view.widget.ExpanableGridView;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount is zero before setData; setData keeps the caller's list rather than
     * copying it.
     */
    private List<SubCategory> mData;


    public SubCategoryAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    public void setData(List<SubCategory> data) {
        // Null is ignored and the current rows stay on screen without a refresh.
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
        return position;
    }


    private class ViewHolder {
        private ExpanableGridView itemList;
        private TextView nameTxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_category, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTxt = convertView.findViewById(R.id.name_txt);
            viewHolder.itemList = convertView.findViewById(R.id.item_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SubCategory subCategory = mData.get(position);
        viewHolder.nameTxt.setText(subCategory.getName());
        // Created on every bind instead of being kept in the ViewHolder, so the nested grid always
        // reflects the SubCategory at this position.
        CategoryAdapter adapter = new CategoryAdapter(mContext);
        adapter.setData(subCategory.getCategories());
        viewHolder.itemList.setAdapter(adapter);

        return convertView;
    }

}
