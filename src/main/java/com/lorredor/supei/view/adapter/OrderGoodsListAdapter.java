/*
 * A RecyclerView adapter that shows the goods being submitted in an order: image, name, subtitle,
 * price and quantity. It keeps the caller's list by reference, and setHideList and setOpenList
 * each swap in a whole new list and redraw. Row clicks all go to the adapter itself, which was
 * registered once on each row view at creation. onBindViewHolder stores the row position in the
 * view's tag, and onClick reads that tag back and forwards it to the OnItemClickListener if one is
 * set.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;

import java.util.List;

public class OrderGoodsListAdapter extends RecyclerView.Adapter<OrderGoodsListAdapter.ViewHolder>  implements View.OnClickListener {
    private static final String TAG = "PayTypeAdapter";
    private Context mContext;
    private List<Goods> goodsList;


    public OrderGoodsListAdapter(Context context, List<Goods> goodsList) {
        mContext = context;
        // The list is not copied, so changes the caller makes show only after a notify call or one
        // of the set methods.
        this.goodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_submit_goods, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener serves all rows; the clicked position is taken from the tag written in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Goods goods=goodsList.get(position);
        // Rewritten on every bind because a recycled holder moves to new positions; onClick casts
        // this value to int, so it must always be an Integer.
        holder.itemView.setTag(position);
        // Glide ties the request to the view, and a new into() on a recycled ImageView replaces
        // any load still pending for it.
        Glide.with(holder.ivGoodsImages).load(goods.goodsImg).into(holder.ivGoodsImages);
        holder.tvGoodsDescription.setText(goods.getGoodsName());
        holder.tvGoodsSpecifications.setText(goods.getSubtitleGoodsName());
        holder.tvGoodsPrice.setText(goods.getSaleAmount()+"");
        holder.tvGoodsNum.setText("✖"+goods.getNumber());

    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGoodsImages;
        TextView tvGoodsDescription;
        TextView tvGoodsSpecifications;
        TextView tvGoodsPrice;
        TextView tvGoodsNum;


        public ViewHolder(View itemView) {
            super(itemView);
            ivGoodsImages = itemView.findViewById(R.id.iv_goods_images);
            tvGoodsDescription = itemView.findViewById(R.id.tv_goods_description);
            tvGoodsSpecifications = itemView.findViewById(R.id.tv_goods_specifications);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            tvGoodsNum = itemView.findViewById(R.id.tv_goods_num);

        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Identical to setOpenList: both replace the list reference and redraw everything.
     */
    public void setHideList(List<Goods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public void setOpenList(List<Goods> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
}
