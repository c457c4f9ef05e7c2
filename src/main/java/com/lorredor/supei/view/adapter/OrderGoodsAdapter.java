/*
 * A ListView adapter that lists the goods of one order, showing each item's image, name, subtitle,
 * price and count, plus an after-sales button. Rows are appended with addData and emptied with
 * clear. The order status and order bean are stored separately, and getView reads them when it
 * binds each row. The after-sales button is shown only when the goods' after-sales state is "01"
 * and the order status is "05". Tapping it opens SelectServiceTypeActivity and passes the whole
 * order bean, serialized to JSON, under the "mallCartData" extra.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.bean.OrderGoods;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.utils.ImageUtils;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.activity.SelectServiceTypeActivity;
import com.lorredor.supei.view.widget.ConnerImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderGoods> mDatas;
    private ImageUtils mImageUtils;
    /**
     * Read only inside getView, and setting it does not call notifyDataSetChanged, so rows already
     * drawn keep their button visibility until the list next redraws; set it before addData to
     * have it apply at once.
     */
    private String orderStatus;
    /**
     * Serialized at click time rather than bind time, so the bean most recently passed to
     * setOrderBean is what the activity receives.
     */
    private Order.OrderBean mOrderBean;

    public OrderGoodsAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mImageUtils = new ImageUtils(context);
    }

    /**
     * A null list is ignored, and a non-null list is appended after the existing rows rather than
     * replacing them.
     */
    public void addData(List<OrderGoods> list) {
        if (list == null) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }


    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }



    public void clear() {
        mDatas.clear();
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
        // The position doubles as the id, so ids are not stable across clear or insertions.
        return position;
    }

    public void setOrderBean(Order.OrderBean orderBean) {
        mOrderBean = orderBean;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is recycled; its child views are looked up once
        // and cached in the holder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods, null);
            holder.goodsImg = convertView.findViewById(R.id.picture_img);
            holder.nameTxt = convertView.findViewById(R.id.goods_name_txt);
            holder.goodsDetailTxt = convertView.findViewById(R.id.goods_detail_txt);
            holder.priceTxt = convertView.findViewById(R.id.goods_price_txt);
            holder.numTxt = convertView.findViewById(R.id.goods_num_txt);
            holder.tvApplyForAfter = convertView.findViewById(R.id.tv_apply_for_after_sales);
            // Set once at inflation because the value is the same for every row, so recycled views
            // keep it.
            holder.goodsImg.setRids(new float[]{22, 22, 22, 22, 22, 22, 22, 22});
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderGoods goods = mDatas.get(position);
        holder.nameTxt.setText(goods.getGoodsName());
        holder.numTxt.setText("x"+goods.getGoodsCount());
        holder.priceTxt.setText(goods.getSaleAmount()+"");
        // Both branches set the button's and the subtitle's visibility, so a recycled row never
        // keeps the previous row's state. In the "01" case the subtitle text is still set but
        // hidden with INVISIBLE, which keeps its layout space.
        if ("01".equals(goods.getAfterSvrStat())) {
            holder.goodsDetailTxt.setText(goods.getSubtitleGoodsName());
            if ("05".equals(orderStatus)) {
                holder.tvApplyForAfter.setVisibility(View.VISIBLE);
            } else {
                //售后状态不显示
                holder.tvApplyForAfter.setVisibility(View.GONE);
            }
            holder.goodsDetailTxt.setVisibility(View.INVISIBLE);
        } else {
            //售后状态不显示
            holder.goodsDetailTxt.setText(goods.getSubtitleGoodsName());
            holder.tvApplyForAfter.setVisibility(View.GONE);
            holder.goodsDetailTxt.setVisibility(View.VISIBLE);

        }
        // Clearing the drawable when there is no image URL stops a recycled row from showing the
        // picture of the row it displayed before.
        if (!TextUtil.isEmpty(goods.getGoodsImg())) {
            mImageUtils.loadPictureToSrc(goods.getGoodsImg(), holder.goodsImg, -1);
        } else {
            holder.goodsImg.setImageDrawable(null);
        }
        // The listener is replaced on every bind, and it sends the order-level bean rather than
        // this row's goods, so every row's button passes the same data.
        holder.tvApplyForAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, SelectServiceTypeActivity.class);
                intent.putExtra("mallCartData", GsonUtil.beanToJson(mOrderBean));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ConnerImageView goodsImg;
        private TextView nameTxt;
        private TextView goodsDetailTxt;
        private TextView priceTxt;
        private TextView numTxt;
        private TextView tvApplyForAfter;
    }
}
