/*
 * Lists MarketItem rows showing name, nickname, university and content. A layout id passed to the
 * second constructor replaces the default item_h_jingxuan, and either layout must contain all four
 * TextView ids. setData and addData both append and refresh.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MarketItem;

import java.util.ArrayList;
import java.util.List;

public class HMarketAdapter extends BaseAdapter {

	private Context mContext;
	private List<MarketItem> mDatas;
	/**
	 * Zero stands for no custom layout, since getView tests for 0; an Android resource id is never
	 * 0.
	 */
	private int mLayoutId = 0;

	public HMarketAdapter(Context context) {
		this.mContext = context;
		mDatas = new ArrayList<MarketItem>();
	}

	public HMarketAdapter(Context context, int layoutId) {
		this.mContext = context;
		mDatas = new ArrayList<MarketItem>();
		this.mLayoutId = layoutId;
	}

	/**
	 * Appends like addData rather than replacing; null is ignored.
	 */
	public void setData(List<MarketItem> datas) {
		if (datas == null) {
			return;
		}
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void addData(List<MarketItem> datas) {
		if (datas == null) {
			return;
		}
		if (mDatas == null) {
			mDatas = new ArrayList<MarketItem>();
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
			// The layout is chosen only when inflating, so recycled rows keep the layout they were
			// built with, and mLayoutId cannot change after construction.
			if (mLayoutId != 0) {
				convertView = LayoutInflater.from(mContext).inflate(mLayoutId,
						null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_h_jingxuan, null);
			}
			holder = new ViewHolder();
			// findViewById returns null for an id the chosen layout lacks, and the setText calls
			// below then throw NullPointerException.
			holder.nameTxt = convertView.findViewById(R.id.name_txt);
			holder.nickNameTxt = convertView
					.findViewById(R.id.nick_name_txt);
			holder.universityTxt = convertView
					.findViewById(R.id.university_txt);
			holder.contentTxt = convertView
					.findViewById(R.id.content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarketItem i = mDatas.get(position);
		holder.nameTxt.setText(i.getName());
		holder.nickNameTxt.setText(i.getNickname());
		holder.universityTxt.setText(i.getUniversity());
		holder.contentTxt.setText(i.getContent());
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTxt, nickNameTxt, universityTxt, contentTxt;
	}

}
