/*
 * Lists Used products in a BaseAdapter. Callers append lists through setData or addData, and
 * getView inflates item_used rows, reusing them through a tag-stored ViewHolder, to show the name
 * with its description, the price and a Glide-loaded cover photo.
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
import com.lorredor.supei.model.bean.Used;

import java.util.ArrayList;
import java.util.List;

public class UsedAdapter extends BaseAdapter{
    private Context mContext;
    private List<Used> datas;
    
    public UsedAdapter(Context mContext) {
        this.mContext=mContext;
        datas=new ArrayList<Used>();
    }

    /**
     * Appends to the current list rather than replacing it, just as addData does. A null list is
     * ignored and triggers no redraw.
     */
    public void setData(List<Used> dataList){
        if(dataList == null){
            return;
        }
        datas.addAll(dataList);
        notifyDataSetChanged();
    }
    

    
    /**
     * Empties the list without notifying, so the view redraws only when a later setData or addData
     * calls notifyDataSetChanged.
     */
    public void clear(){
        datas.clear();
    }
    
    public void addData(List<Used> dataList){
        if(dataList == null){
            return;
        }
        if(datas==null){
            datas=new ArrayList<Used>();
        }
        datas.addAll(dataList);
        notifyDataSetChanged();
    }

    
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_used, null);
            holder=new ViewHolder();
            holder.nameTxt=convertView.findViewById(R.id.used_name_txt);
            holder.priceTxt = convertView.findViewById(R.id.price_txt);
            holder.iv_marketCoverPhoto= convertView.findViewById(R.id.iv_marketCoverPhoto);
            convertView.setTag(holder);
          
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        Used data = datas.get(position);

        // Name and description are joined with a comma, so "Bike" and "good tyres" become
        // "Bike,good tyres". A null field prints as "null".
        holder.nameTxt.setText(data.prodName+","+data.prodDesc);
        // String.valueOf prints the raw price value, with no currency sign added.
        holder.priceTxt.setText(String.valueOf(data.prodPrice));
        Glide.with(holder.iv_marketCoverPhoto).load(data.marketCoverPhoto).into(holder.iv_marketCoverPhoto);
        
        return convertView;
    }
    
    private class ViewHolder{
        private TextView nameTxt,priceTxt;
        private ImageView iv_marketCoverPhoto;
    }

}
