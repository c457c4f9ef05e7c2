/*
 * A ListView adapter that builds one comment form per ordered goods item: image, name and
 * subtitle, a text box, a star rating with a text label, and a horizontal strip of chosen
 * pictures. Comment text from all rows goes into one shared field, which getEtComment returns.
 * Picking pictures is left to the host: tapping the picture button calls its OnItemClickListener
 * with the row position and a callback. When the host later calls that callback with a picture,
 * the picture is appended to that row's list and the strip adapter is attached.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.OrderGoods;
import com.lorredor.supei.utils.ImageUtils;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.widget.ConnerImageView;
import com.lorredor.supei.view.widget.StarRatingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布评论
 */

public class PublishCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderGoods> mDatas;
    private ImageUtils mImageUtils;
    /**
     * One string for the whole adapter; each row's text box overwrites it with that box's full
     * text, so it holds whatever was typed last. setComment changes only this field, not any text
     * box.
     */
    private String comment = "";

    public PublishCommentAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mImageUtils = new ImageUtils(context);
    }

    /**
     * A null list is ignored, and a non-null list is appended after the existing rows.
     */
    public void addData(List<OrderGoods> list) {
        if (list == null) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setComment(String comment) {
        this.comment = comment;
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
        return position;
    }


    /**
     * Until a listener is set, tapping the picture button does nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is recycled; its child views are cached in the
        // holder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_comment, null);
            holder.goodsImg = convertView.findViewById(R.id.picture_img);
            holder.nameTxt = convertView.findViewById(R.id.goods_name_txt);
            holder.goodsDetailTxt = convertView.findViewById(R.id.goods_detail_txt);
            holder.etComment = convertView.findViewById(R.id.et_comment);
            holder.srv = convertView.findViewById(R.id.ratingBar);
            holder.tvPingjia = convertView.findViewById(R.id.tv_manyi);
            holder.ivSelectPicture = convertView.findViewById(R.id.iv_select_picture);
            holder.recyclerView = convertView.findViewById(R.id.rv_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderGoods goods = mDatas.get(position);
        holder.nameTxt.setText(goods.getGoodsName());
        holder.goodsDetailTxt.setText(goods.getSubtitleGoodsName());
        // With no image URL no load is started and the image view is left as it is.
        if (!TextUtil.isEmpty(goods.getGoodsImg())) {
            mImageUtils.loadPictureToSrc(goods.getGoodsImg(), holder.goodsImg, -1);
        }
        holder.etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole text from the holder's EditText rather than using the editable,
                // then stores it in the shared field.
                comment = holder.etComment.getText().toString();
            }
        });
        holder.srv.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChange(int rating) {
                // The rating is sorted into five bands of two: up to 2, up to 4, up to 6, up to 8,
                // and above 8. For example, a rating of 7 fails the first three tests and shows
                // "满意".
                if (rating <= 2) {
                    holder.tvPingjia.setText("非常不满意");
                } else if (rating <= 4) {
                    holder.tvPingjia.setText("不满意");
                } else if (rating <= 6) {
                    holder.tvPingjia.setText("一般");
                } else if (rating <= 8) {
                    holder.tvPingjia.setText("满意");
                } else {
                    holder.tvPingjia.setText("非常满意");
                }
            }
        });

        // pictures selected for this item
        List<String> pictures = new ArrayList<>();
        // The list and adapter are local to this bind, so the row's pictures live only until the
        // row is bound again.
        PublishPictureAdapter publishPictureAdapter = new PublishPictureAdapter(mContext, pictures);
        // A staggered grid with one span laid out horizontally gives a single scrolling row of
        // pictures.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // A reused view drops the pictures of the row it showed before.
        holder.recyclerView.setAdapter(null);
        holder.ivSelectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The callback captures this bind's list, adapter and holder, so a picture
                    // delivered later goes to the row as it was bound at tap time. Each delivered
                    // picture is appended and the adapter is attached again.
                    mOnItemClickListener.onItemClick(view, position, new OnItemClickSelectListener() {
                        @Override
                        public void onItemClick(String picture) {
                            pictures.add(picture);
                            publishPictureAdapter.setHideList(pictures);
                            holder.recyclerView.setAdapter(publishPictureAdapter);
                        }
                    });
                }
            }
        });
        // Each bind resets the stars to 10, which falls in the top band, so any rating chosen
        // before the row was rebound is lost.
        holder.srv.setRate(10);
        return convertView;
    }

    private class ViewHolder {
        private ConnerImageView goodsImg;
        private TextView nameTxt;
        private TextView goodsDetailTxt;
        private EditText etComment;
        private StarRatingView srv;
        private TextView tvPingjia;
        private RecyclerView recyclerView;
        private ImageView ivSelectPicture;

    }

    /**
     * Returns the single shared comment, not one comment per row.
     */
    public String getEtComment() {
        return comment;
    }

    public void setOnItemClickListener(PublishCommentAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        /**
         * The host receives the tapped view, the row position and a callback to call with each
         * picture it picks.
         */
        void onItemClick(View view, int postion, OnItemClickSelectListener onItemClickSelectListener);
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickSelectListener {
        /**
         * Called by the host with one picture string; each call adds that picture to the row's
         * strip.
         */
        void onItemClick(String picture);
    }
}
