/*
 * Lists mall goods from search results in a ListView and lets the user buy one directly. Results
 * accumulate through addData across calls until clear empties them, and getView binds name, price,
 * subtitle and image for each row using recycled ViewHolders. Tapping a row's buy button turns
 * that row's ListBean into a single checked Goods with quantity one, serializes a one-item list to
 * JSON and starts MallOrderSubmitActivity with it.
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
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.SearchMallGoodsBean;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.utils.ImageUtils;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.activity.order.MallOrderSubmitActivity;
import com.lorredor.supei.view.widget.ConnerImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchMallAdapter extends BaseAdapter {

    private Context      mContext;
    /**
     * Grows with every page passed to addData; only clear resets it.
     */
    private List<SearchMallGoodsBean.ListBean> mDatas = new ArrayList<SearchMallGoodsBean.ListBean>();
    private ImageUtils mImageUtils;

    /**
     * Scratch list reused by each buy click; it is cleared first so the JSON sent to the order
     * screen holds exactly one goods item, even after earlier taps.
     */
    private List<Goods> list = new ArrayList<>();

    public SearchMallAdapter(Context context) {
        this.mContext = context;
        mImageUtils = new ImageUtils(context);
    }

    public void addData(List<SearchMallGoodsBean.ListBean> data) {
        // A null page is ignored without a refresh, so the current rows stay as they are.
        if (data == null) {
            return;
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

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


    private class ViewHolder {
        private ConnerImageView goodsImg;
        private TextView nameTxt;
        private TextView priceTxt;
        private TextView goodsDetailTxt;
        private TextView tvBuy;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_mall_goods, null);
            viewHolder.goodsImg = convertView.findViewById(R.id.picture_img);
            viewHolder.nameTxt = convertView.findViewById(R.id.goods_name_txt);
            viewHolder.goodsDetailTxt = convertView.findViewById(R.id.goods_detail_txt);
            viewHolder.priceTxt = convertView.findViewById(R.id.goods_price_txt);
            viewHolder.tvBuy = convertView.findViewById(R.id.tv_pay_now);
            // Applied only when a row is first created; recycled rows keep the same setting.
            viewHolder.goodsImg.setRids(new float[]{22, 22, 22, 22, 22, 22, 22, 22});
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SearchMallGoodsBean.ListBean orderBean = mDatas.get(position);
        viewHolder.nameTxt.setText(orderBean.getGoodsName());
        viewHolder.priceTxt.setText(orderBean.getSaleAmount()+"");
        viewHolder.goodsDetailTxt.setText(orderBean.getSubtitleGoodsName());
        // An image is loaded only when a value is present; with an empty one, a recycled row keeps
        // whatever image it showed before.
        if (!TextUtil.isEmpty(orderBean.getGoodsImg())){
            mImageUtils.loadPictureToSrc(orderBean.getGoodsImg(), viewHolder.goodsImg, -1);
        }
        viewHolder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                Goods goods = new Goods();
                goods.setGoodsName(orderBean.getGoodsName());
                goods.setChecked(true);
                goods.setGoodsImg(orderBean.getGoodsImg());
                // goodsId and saleAmount come from the bean as strings and are parsed here; a
                // non-numeric value throws NumberFormatException inside this click handler.
                goods.setGoodsId(Integer.parseInt(orderBean.getGoodsId()));
                // With a quantity of one, goodsAmount and saleAmount take the same parsed price.
                goods.setGoodsAmount(Double.parseDouble(orderBean.getSaleAmount()));
                goods.setNumber("1");
                goods.setSaleAmount(Double.parseDouble(orderBean.getSaleAmount()));
                goods.setSalesVolume(orderBean.getSalesVolume());
                goods.setSubtitleGoodsName(orderBean.getSubtitleGoodsName());
                list.add(goods);
                Intent intent = new Intent();
                intent.setClass(mContext, MallOrderSubmitActivity.class);
                // The order screen receives the one-item list as JSON under the "mallCartData"
                // key.
                intent.putExtra("mallCartData", GsonUtil.beanToJson(list));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
