/*
 * Displays account transaction rows from an internal list filled by addData and emptied by clear,
 * each change refreshing the list view. getView reuses rows through a tag-held ViewHolder and
 * shows the order type, a signed and colored amount, the time and the balance.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.DetailAcountBean;

import java.util.ArrayList;
import java.util.List;

public class DetailAccountAdapter extends BaseAdapter {

	private Context mContext;
	private List<DetailAcountBean> mDatas = new ArrayList<>();

	public DetailAccountAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Null is ignored; otherwise rows are appended after the current ones.
	 */
	public void addData(List<DetailAcountBean> datas) {
		if (datas == null) {
			return;
		}
		this.mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_detail_account, null);
			holder = new ViewHolder();
			holder.tvType = convertView.findViewById(R.id.tv_type);
			holder.tvMoney = convertView.findViewById(R.id.tv_money);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvBalance = convertView
					.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DetailAcountBean data = mDatas.get(position);
		holder.tvType.setText(data.getOrderType());
		// A txnType of "02" shows the amount with a minus sign in mix_color; every other value,
		// null included, gets a plus sign in item_xyq_num_on_color. For example, amount 12.5 with
		// type "02" reads "-12.5".
		if ("02".equals(data.getTxnType())) {
			holder.tvMoney.setText("-" + data.getTxnAmt());
			holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.mix_color));
		} else {
			holder.tvMoney.setText("+" + data.getTxnAmt());
			holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.item_xyq_num_on_color));
		}
		holder.tvTime.setText(data.getTxnTime());
		// The balance is appended to a fixed label by string concatenation, so a null balance
		// prints as "null".
		holder.tvBalance.setText("\u4f59\u989d\uff1a " + data.getUserBalance());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvType, tvMoney, tvTime, tvBalance;
	}

}
