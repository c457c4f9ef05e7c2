/*
 * Lists Goods rows, with setData replacing the list and addData appending to it, both refreshing
 * the view. getView inflates item_goods only for a new row, strikes through the original price,
 * stores a ViewHolder in the tag and leaves filling to ViewHolder.bind, which GoodsCardAdapter
 * also uses with its own layout.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.utils.ImageUtils;
import com.lorredor.supei.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Goods> mDatas;
	private ImageUtils mImageUtils;

	public GoodsAdapter(Context context) {
		this.mContext = context;
		mDatas = new ArrayList<>();
		mImageUtils = new ImageUtils(context);
	}

	/**
	 * Null leaves the current items in place, while an empty list clears them.
	 */
	public void setData(List<Goods> datas) {
		if (datas == null) {
			return;
		}
		// Clearing and refilling keeps the same list instance that getCount and getView read.
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void addData(List<Goods> datas) {
		if (datas == null) {
			return;
		}
		if (mDatas == null) {
			mDatas = new ArrayList<>();
		}
		mDatas.addAll(datas);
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods, null);
			holder = new ViewHolder();
			holder.nameTxt = convertView
					.findViewById(R.id.goods_name_txt);
			holder.detailTxt = convertView
					.findViewById(R.id.goods_detail_txt);
			holder.currentPriceTxt = convertView
					.findViewById(R.id.current_price_txt);
			holder.originalPriceTxt = convertView
					.findViewById(R.id.original_price_txt);
			// The strike-through is set once, when the row is inflated; setFlags replaces the
			// paint's whole flag set rather than adding this one flag.
			holder.originalPriceTxt.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsImg = convertView
					.findViewById(R.id.goods_img);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder and strike-through paint, so only bind
			// runs for it.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(mDatas.get(position));
		return convertView;
	}

	/**
	 * Row views of a goods item; GoodsCardAdapter's card rows use it too.
	 */
	static class ViewHolder {
		TextView nameTxt, detailTxt, currentPriceTxt, originalPriceTxt;
		ImageView goodsImg;

		void bind(Goods g) {
			nameTxt.setText(g.goodsName);
			detailTxt.setText(g.subtitleGoodsName);
			// String.valueOf prints the numeric amounts as they are, with no price formatting.
			currentPriceTxt.setText(String.valueOf(g.saleAmount));
			originalPriceTxt.setText(String.valueOf(g.goodsAmount));
			// An empty image URL clears any earlier request for this view and shows the gray
			// placeholder. Otherwise Glide loads into this image view, and a new load on a recycled
			// row replaces the earlier request for that view.
			if (TextUtil.isEmpty(g.goodsImg)) {
				Glide.with(goodsImg).clear(goodsImg);
				goodsImg.setImageResource(R.drawable.default_gray_round_rect);
			} else {
				Glide.with(goodsImg).load(g.goodsImg).into(goodsImg);
			}
		}
	}

}
