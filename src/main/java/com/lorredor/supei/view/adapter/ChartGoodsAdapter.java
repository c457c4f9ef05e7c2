/*
 * Drives a shopping cart list of ChartGoods, where each row shows a check mark, a name, a detail,
 * a price and a quantity with plus and minus buttons. The goods objects themselves hold the
 * checked flag and the quantity, stored as a numeric string. A click on a row changes those
 * objects, calls notifyDataSetChanged and then tells the optional OnChartChangeListener, so the
 * owner can react to the new state. setSelect checks or unchecks every item, setSelection changes
 * one item, and preDelete removes an item without refreshing.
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
import com.lorredor.supei.model.bean.ChartGoods;
import com.lorredor.supei.view.widget.ConnerImageView;

import java.util.ArrayList;
import java.util.List;

public class ChartGoodsAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<ChartGoods> mDatas;

	/**
	 * Optional; each click handler checks it for null before calling onChartChanged.
	 */
	private OnChartChangeListener mOnChartChangeListenr;
	
	public ChartGoodsAdapter(Context context) {
		mContext = context;
		mDatas = new ArrayList<ChartGoods>();
	}
	
	public void addData(List<ChartGoods> data) {
		if(data == null) {
			return;
		}
		mDatas.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Sets one item's checked flag and redraws; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void setSelection(int position,boolean isChecked) {
		mDatas.get(position).setChecked(isChecked);
		notifyDataSetChanged();
	}
	
	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}
	
	public void setOnChartChangeListener(OnChartChangeListener listener) {
		this.mOnChartChangeListenr = listener;
	}
	
	/**
	 * Applies the same checked state to every item and refreshes once at the end.
	 */
	public void setSelect(boolean isSelect) {
		for(ChartGoods good : mDatas) {
			good.setChecked(isSelect);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the item without notifying the view or the listener, so the list stays as drawn
	 * until something calls notifyDataSetChanged.
	 */
	public void preDelete(int position) {
		mDatas.remove(position);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chart_goods, null);
			holder.goodsCheck = convertView.findViewById(R.id.goods_check_img);
			holder.pictureImg = convertView.findViewById(R.id.picture_img);
			holder.nameTxt = convertView.findViewById(R.id.goods_name_txt);
			holder.goodsDetailTxt = convertView.findViewById(R.id.goods_detail_txt);
			holder.priceTxt = convertView.findViewById(R.id.goods_price_txt);
			holder.numTxt = convertView.findViewById(R.id.goods_num_txt);
			holder.addBtn = convertView.findViewById(R.id.add_btn);
			holder.minusBtn = convertView.findViewById(R.id.minus_btn);
			// Set once when the row is created, since the same array is used for every item.
			holder.pictureImg.setRids(new float[]{22f,22f,22f,22f, 22f, 22f, 22f, 22f});
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChartGoods goods = mDatas.get(position);
		if(goods.isChecked()) {
			holder.goodsCheck.setImageResource(R.drawable.ic_radio_on);
		}else {
			holder.goodsCheck.setImageResource(R.drawable.ic_radio_off);
		}
		holder.nameTxt.setText(goods.getName());
		holder.goodsDetailTxt.setText(goods.getDetail());
		holder.numTxt.setText(goods.getNumber());
		holder.priceTxt.setText(goods.getPrice());
		// The quantity string is parsed as an int, so a non-numeric value throws
		// NumberFormatException here. At 1 or below the minus button is hidden, so the row cannot
		// lower the quantity.
		if(Integer.parseInt(goods.getNumber()) <= 1) {
			holder.minusBtn.setVisibility(View.GONE);
		}else {
			holder.minusBtn.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind, so a recycled row acts on its current position.
		// For example, a quantity of "3" becomes "4", then the list redraws and the listener is
		// told.
		holder.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartGoods good = mDatas.get(position);
				int num = Integer.parseInt(good.getNumber());
				good.setNumber(Integer.toString(num+1));
				notifyDataSetChanged();
				if(mOnChartChangeListenr != null) {
					mOnChartChangeListenr.onChartChanged();
				}
			}
		});
		holder.minusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartGoods good = mDatas.get(position);
				int num = Integer.parseInt(good.getNumber());
				// This guard keeps the quantity at 1 or more whether or not the button is visible.
				if(num <= 1) {
					return;
				}
				good.setNumber(Integer.toString(num-1));
				notifyDataSetChanged();
				if(mOnChartChangeListenr != null) {
					mOnChartChangeListenr.onChartChanged();
				}
			}
		});
		holder.goodsCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartGoods good = mDatas.get(position);
				// Flips only this item's flag, so the listener sees the updated set of checked
				// items.
				good.setChecked(!good.isChecked());
				notifyDataSetChanged();
				if(mOnChartChangeListenr != null) {
					mOnChartChangeListenr.onChartChanged();
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView goodsCheck;
		private TextView nameTxt;
		private TextView goodsDetailTxt;
		private TextView priceTxt;
		private TextView numTxt;
		private ConnerImageView pictureImg;
		private ImageView addBtn;
		private ImageView minusBtn;
	}

}
