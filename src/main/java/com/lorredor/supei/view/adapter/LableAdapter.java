/*
 * Shows LableItemEntity names as a single-choice list in which mSelectedPosition marks one row.
 * setSelection moves the mark and redraws; getView gives the marked row the selected background,
 * theme color and a visible check image and gives the others the normal styling; getCheckedItem
 * returns the marked entity.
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
import com.lorredor.supei.model.entity.LableItemEntity;
import com.evtevex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选标签列表,继承自 BaseAdapter,高亮当前选中项。
 */
public class LableAdapter extends BaseAdapter {

	private Context mContext;
	private List<LableItemEntity> mDatas;
	
	/**
	 * Starts at 0, so the first row shows as selected until setSelection is called, and it is not
	 * reset when setData supplies a new list.
	 */
	private int mSelectedPosition = 0;

	public LableAdapter(Context context) {
		this.mContext = context;
		mDatas = new ArrayList<LableItemEntity>();
	}

	public void setData(List<LableItemEntity> datas) {
		if (datas == null) {
			return;
		}
		// Keeps the caller's list itself, so changes the caller later makes to it show up after
		// the next refresh.
		this.mDatas = datas;
		notifyDataSetChanged();
	}
	
	public void setSelection(int position){
		this.mSelectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entity; getCheckedItem or the list
		// gives the entity.
		return position;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lable, null);
			holder.nameTxt = convertView.findViewById(R.id.name_txt);
			holder.selectedImg = convertView.findViewById(R.id.selected_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LableItemEntity lable = mDatas.get(position);
		holder.nameTxt.setText(lable.getName());
		
		if (position == mSelectedPosition){
			holder.nameTxt.setBackgroundResource(R.drawable.lable_selected);
			holder.nameTxt.setTextColor(UIUtils.getColor(R.color.theme_color));
			holder.selectedImg.setVisibility(View.VISIBLE);
		}else{
			holder.nameTxt.setTextColor(UIUtils.getColor(R.color.home_title_color));
			holder.nameTxt.setBackgroundResource(R.drawable.lable_normal);
			holder.selectedImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTxt;
		private ImageView selectedImg;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the selection lies outside the list, which includes
	 * any call while the list is empty.
	 */
	public LableItemEntity getCheckedItem() {
		return mDatas.get(mSelectedPosition);
	}

}
