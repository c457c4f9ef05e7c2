/*
 * Shows recharge amount options as selectable cells. setData swaps in the caller's list and
 * setSelection moves the highlight, and both notify the view. getView colours each cell from the
 * single mSelectPosition index, so at most one cell is drawn as selected.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.entity.LableItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值项适配器
*/
public class ChargeItemAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<LableItemEntity> mDatas;
	
	/**
	 * Index of the highlighted cell. It starts at 0, so the first option is selected before any
	 * call to setSelection, and a value outside the list highlights no cell.
	 */
	private int mSelectPosition = 0;
	
	public ChargeItemAdapter(Context context) {
		mContext = context;
		mDatas = new ArrayList<LableItemEntity>();
	}
	
	/**
	 * Keeps the caller's list object instead of copying it, so later edits to that list show up on
	 * the next refresh. A null argument keeps the current list.
	 */
	public void setData(List<LableItemEntity> datas) {
		if(datas == null) {
			return;
		}
		mDatas = datas;
		notifyDataSetChanged();
	}
	
	public void setSelection(int position) {
		mSelectPosition = position;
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
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charge_num, null);
			holder.yuanTxt = convertView.findViewById(R.id.yuan_txt);
			holder.numTxt = convertView.findViewById(R.id.num_txt);
			holder.chargeBg = convertView.findViewById(R.id.charge_bg);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.numTxt.setText(mDatas.get(position).getName());
		// Both branches set the text colours and the background, because a recycled cell may still
		// carry the other state.
		if(position == mSelectPosition) {
			holder.numTxt.setTextColor(mContext.getColor(R.color.white));
			holder.yuanTxt.setTextColor(mContext.getColor(R.color.white));
			holder.chargeBg.setBackgroundResource(R.drawable.charge_selected_bg);
		}else {
			holder.numTxt.setTextColor(mContext.getColor(R.color.charge_num_color));
			holder.yuanTxt.setTextColor(mContext.getColor(R.color.charge_num_color));
			holder.chargeBg.setBackgroundResource(R.drawable.charge_unselect_bg);
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView numTxt;
		private TextView yuanTxt;
		private LinearLayout chargeBg;
	}

}
