/*
 * Backs a list view with Delivery rows held in an internal list that addData appends to and clear
 * empties, each change calling notifyDataSetChanged so the attached view redraws. getView reuses
 * row views through a ViewHolder kept in the view's tag, then fills nickname, time, content, price
 * and a type icon.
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

public class DeliveryAdapter extends BaseAdapter {

	private List<Delivery> mDatas;
	private Context mContext;
	
	public DeliveryAdapter(Context context){
		this.mContext = context;
		mDatas = new ArrayList<>();
	}
	
	/**
	 * A null list is ignored with no refresh; otherwise items go after the existing ones, so
	 * replacing the contents takes a clear first.
	 */
	public void addData(List<Delivery> datas){
		if (datas == null) {
			return;
		}
		this.mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void clear(){
		this.mDatas.clear();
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
		// Ids are positions, so they do not stay with an item across addData or clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_delivery, null);
			holder.nicknameTxt = convertView.findViewById(R.id.nickname_txt);
			holder.timeTxt = convertView.findViewById(R.id.time_txt);
			holder.contentTxt = convertView.findViewById(R.id.content_txt);
			holder.typeImg = convertView.findViewById(R.id.type_img);
			holder.priceTxt = convertView.findViewById(R.id.price_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Delivery d = mDatas.get(position);
		holder.nicknameTxt.setText(d.getNickname());
		holder.timeTxt.setText(d.getTime());
		holder.contentTxt.setText(d.getContent());
		holder.priceTxt.setText(d.getPrice());
		// Types 1, 2 and 3 each pick an icon; any other type leaves the image as it was, so a
		// recycled row keeps the icon of the row it last showed.
		switch (d.getType()) {
		case 1:
			holder.typeImg.setImageResource(R.drawable.drawable_ptdc);
			break;
		case 2:
			holder.typeImg.setImageResource(R.drawable.drawable_dqhw);
			break;
		case 3:
			holder.typeImg.setImageResource(R.drawable.drawable_xxyl);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView nicknameTxt,timeTxt,contentTxt,priceTxt;
		private ImageView typeImg;
	}

}
