/*
 * Binds cart Goods rows in a RecyclerView through BaseQuickAdapter: image, names, price, a
 * quantity stepper and a check box, with quantity and check changes reported to an
 * OnCartCheckedChangeListener. Each row is a swipeable RecyclerItemView. The adapter registers as
 * every row's sliding listener, keeps at most one open row in mOpenMenuView, and closes it when
 * another row is touched, the row is tapped, or delete or cancel is pressed. Delete clicks pass
 * the row's position to the listener set with setOnSlidListener.
 */
package com.lorredor.supei.view.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.view.widget.RecyclerItemView;
import com.evtevex.crease.CreaseView;
import com.evtevex.utils.NumUtils;
import com.evtevex.utils.UIUtils;
import com.evtevex.widget.ExpandCheckBox;

/**
 * 商城购物车Adapter
 */
public class MallCartAdapter2 extends BaseQuickAdapter<Goods, BaseViewHolder> implements RecyclerItemView.onSlidingButtonListener {

    private OnCartCheckedChangeListener mListener;

    public interface OnCartCheckedChangeListener {
        void changeNum(int number);
        void onCartCheckedChange(boolean isChecked);
    }

    public MallCartAdapter2( OnCartCheckedChangeListener listener) {
        super(R.layout.item_mall_cart);
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Goods item) {
        Glide.with(getContext())
                .load(item.goodsImg)
                .apply(new RequestOptions().transform(new RoundedCorners(UIUtils.getDimensionPixelSize(R.dimen.dp_10))))
                .into((ImageView) holder.getView(R.id.iv_goods_img));
        holder.setText(R.id.tv_goodsName, item.goodsName)
                .setText(R.id.tv_subtitleGoodsName, item.subtitleGoodsName)
                .setText(R.id.tv_saleAmount, NumUtils.formatByTwo(item.saleAmount))
                .setText(R.id.tv_rmb_mark, "¥");
        CreaseView creaseView = holder.getView(R.id.cv_cart);
        // The bounds are set around setNum, min 1 before it and max 9 after; item.number must
        // parse as a decimal int, or parseInt throws NumberFormatException.
        creaseView.setMinNum(1);
        creaseView.setNum(Integer.parseInt(item.number));
        creaseView.setMaxNum(9);
        ExpandCheckBox cbCart = holder.getView(R.id.cb_cart);
        cbCart.setSimpleChecked(item.isChecked);
        // Listeners are attached again on each bind as closures over this item and holder, so a
        // recycled row writes to the Goods it now shows.
        cbCart.setOnBoxCheckedChangeListener(new ExpandCheckBox.OnBoxCheckedChangeListener() {
            @Override
            public void onBoxCheckedChanged(CompoundButton cb, boolean isChecked) {
                item.setChecked(isChecked);
                mListener.onCartCheckedChange(isChecked);
            }
        });
        creaseView.setOnCreaseChangeListener(new CreaseView.OnCreaseChangeListener() {
            @Override
            public void onCreasedChanged(View v, int num) {
                // The new count is reported first and stored back into the item as a string, then
                // onCartCheckedChange repeats the box's current checked state.
                mListener.changeNum(num);
                item.setNumber(num + "");
                mListener.onCartCheckedChange(cbCart.isChecked());
            }
        });
        ConstraintLayout layoutLeft = holder.getView(R.id.layout_left);
        // Sets the content area to the full screen width on every bind, whatever the row's other
        // children are.
        layoutLeft.getLayoutParams().width = ScreenUtils.getScreenWidth();
        RecyclerItemView recyclerItemView = holder.getView(R.id.item_root_view);
        recyclerItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });
        recyclerItemView.setSlidingButtonListener(this);
        TextView tvDelete = holder.getView(R.id.tv_delete);
        TextView tvCancel = holder.getView(R.id.tv_cancel);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so it stays correct
                // after rows above are inserted or removed.
                int pos = holder.getLayoutPosition();
                // Without a listener set through setOnSlidListener, the click only closes the
                // menu.
                if (onSlidingViewClickListener != null) {
                    onSlidingViewClickListener.onDeleteBtnClick(v, pos);
                }
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });
        if (tvCancel != null)
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        if (recyclerItemView != null) {
                            recyclerItemView.closeMenu();
                        }
                    }
                }
            });
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row when its menu opens; only one row is kept, so a row that was open before
        // is forgotten here without being closed.
        mOpenMenuView = (RecyclerItemView) view;
    }

    public interface onSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnClick(View view, int position);
    }

    private RecyclerItemView mOpenMenuView;

    /**
     * True exactly when a row's open menu is being tracked.
     */
    public Boolean menuIsOpen() {
        if (mOpenMenuView != null) {
            return true;
        }
        return false;
    }

    /**
     * Clearing the field after closing makes menuIsOpen return false until a row opens again.
     */
    public void closeMenu() {
        if (mOpenMenuView != null) {
            mOpenMenuView.closeMenu();
            mOpenMenuView = null;
        }
    }

    @Override
    public void onDownOrMove(RecyclerItemView slidingButtonView) {
        // Touching the row that is already open keeps it open; touching any other row closes the
        // open one first.
        if (menuIsOpen()) {
            if (mOpenMenuView != slidingButtonView) {
                closeMenu();
            }
        }
    }

    private onSlidingViewClickListener onSlidingViewClickListener;

    public void setOnSlidListener(onSlidingViewClickListener listener) {
        this.onSlidingViewClickListener = listener;
    }
}
