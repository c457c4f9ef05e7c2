/*
 * Shows the same Goods data as GoodsAdapter but inflates item_goods_card, and its rows reuse
 * GoodsAdapter.ViewHolder and its bind, so both lists fill fields and load images the same way.
 * setData and addData both append to the existing list and refresh the view.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCardAdapter extends BaseAdapter {

	private Context mContext;
	private List<Goods> mDatas;

	private ImageUtils mImageUtils;

	public GoodsCardAdapter(Context context) {
		this.mContext = context;
		mDatas = new ArrayList<>();
		mImageUtils = new ImageUtils(context);
	}

	/**
	 * Unlike GoodsAdapter.setData this does not clear first, so calling it twice shows both
	 * batches: 3 items and then 2 give a count of 5.
	 */
	public void setData(List<Goods> datas) {
		if (datas == null) {
			return;
		}
		this.mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void addData(List<Goods> datas) {
		if (datas == null) {
			return;
		}
		if (mDatas == null) {
			mDatas = new ArrayList<>();
		}
		this.mDatas.addAll(datas);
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
		// The holder type is shared with GoodsAdapter, so any field added there must be looked up
		// here too, or bind will reach a null view.
		GoodsAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods_card, null);
			holder = new GoodsAdapter.ViewHolder();
			holder.nameTxt = convertView
					.findViewById(R.id.goods_name_txt);
			holder.detailTxt = convertView
					.findViewById(R.id.goods_detail_txt);
			holder.currentPriceTxt = convertView
					.findViewById(R.id.current_price_txt);
			holder.originalPriceTxt = convertView
					.findViewById(R.id.original_price_txt);
			holder.goodsImg = convertView
					.findViewById(R.id.goods_img);
			holder.originalPriceTxt.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (GoodsAdapter.ViewHolder) convertView.getTag();
		}
		holder.bind(mDatas.get(position));
		return convertView;
	}

}
