/*
 * Backs a tab strip of plain string labels. Names are appended through addData, and getView
 * inflates one row per name, colouring the label and showing the indicator image only for the row
 * whose index equals the selected position. Layout and colours are held in fields that setStyle
 * overwrites and getView reads, and each data or selection change calls notifyDataSetChanged so
 * the host view redraws.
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

import java.util.ArrayList;
import java.util.List;

public class TabItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mTabNames;
    /**
     * Index of the highlighted tab. It starts at the first tab, and an index outside the list
     * highlights nothing.
     */
    private int mSelectedPosition = 0;
    /**
     * -1 means getView falls back to the built-in item_txt_tab layout.
     */
    private int mTabId = -1;
    private int mSelectedColor = -1;
    private int mNormalColor = -1;

    public TabItemAdapter(Context context) {
        mContext = context;
        mTabNames = new ArrayList<String>();
        // Default colours are loaded from resources here, so the one- and two-argument setStyle
        // overloads keep whichever colours they do not pass.
        mNormalColor = mContext.getColor(R.color.lable_txt_color_33);
        mSelectedColor = mContext.getColor(R.color.theme_color);
    }

    /**
     * 设置item样式
     * 
     * @param id        持有tab_txt和tab_indicator两个id布局
     */
    public void setStyle(int id, int normalColor, int selectedColor){
        this.mTabId = id;
        this.mNormalColor = normalColor;
        this.mSelectedColor = selectedColor;
    }
    
    public void setStyle(int id, int selectedColor){
        this.mTabId = id;
        this.mSelectedColor = selectedColor;
    }
    
    public void setStyle(int id){
        this.mTabId = id;
    }
    public void addData(List<String> dataList) {
        if (dataList == null) {
            return;
        }
        mTabNames.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mTabNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mTabNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout id is read only when a new row is inflated, so rows created before a
            // setStyle call keep their earlier layout.
            if (mTabId != -1) {
                convertView = LayoutInflater.from(mContext).inflate(mTabId, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_txt_tab, null);
            }
            holder.tabTxt = convertView.findViewById(R.id.tab_txt);
            holder.tabIndicator = convertView.findViewById(R.id.tab_indicator);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.tabTxt.setText(mTabNames.get(position));
        if (mSelectedPosition == position) {
            holder.tabTxt.setTextColor(mSelectedColor);
            holder.tabIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.tabTxt.setTextColor(mNormalColor);
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows stay the same height.
            holder.tabIndicator.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tabTxt;
        private ImageView tabIndicator;
    }

}
