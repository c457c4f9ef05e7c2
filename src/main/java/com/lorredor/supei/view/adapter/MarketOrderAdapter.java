/*
 * Shows an append-only list of market orders, one text row each with name, info, price and unit.
 * addData adds to the end and notifies the view, and nothing removes or replaces entries, so
 * getCount only grows. getView inflates item_market_order once per new row and caches its four
 * text views in a tag-held ViewHolder for reuse.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MarketOrder;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<MarketOrder> mDatas;

    public MarketOrderAdapter(Context context){
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Null is ignored; each call appends, so passing the same list twice shows its orders twice.
     */
    public void addData(List<MarketOrder> data){
        if(data == null){
            return;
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
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market_order,null);
            viewHolder.nameTxt = convertView.findViewById(R.id.name_txt);
            viewHolder.infoTxt = convertView.findViewById(R.id.info_txt);
            viewHolder.priceTxt = convertView.findViewById(R.id.price_txt);
            viewHolder.unitTxt = convertView.findViewById(R.id.unit_txt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All four fields are rebound on every call, so a recycled row shows no text left over
        // from its previous item.
        MarketOrder item = mDatas.get(position);
        viewHolder.nameTxt.setText(item.getName());
        viewHolder.infoTxt.setText(item.getInfo());
        viewHolder.priceTxt.setText(item.getPrice());
        viewHolder.unitTxt.setText(item.getUnit());
        return convertView;
    }

    private class ViewHolder{
        private TextView nameTxt;
        private TextView infoTxt;
        private TextView priceTxt;
        private TextView unitTxt;
    }
}
