/*
 * Connects eleven OrderConfirmActivity view fields to layout ids with Butter Knife. The cancel and
 * confirm views also get click listeners that call onViewClicked. Those two views are kept here,
 * so unbind can remove their listeners as well as null the fields.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.evtevex.titleview.TitleView;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
    private OrderConfirmActivity target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View cancelOrderView;
    private View confirmOrderView;

    public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listeners below capture it.
     */
    public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
        target.tvProdName = Utils.findRequiredViewAsType(source, R.id.tv_prodName, "field 'tvProdName'", TextView.class);
        target.tvProdDesc = Utils.findRequiredViewAsType(source, R.id.tv_prodDesc, "field 'tvProdDesc'", TextView.class);
        target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_releaseTime, "field 'tvReleaseTime'", TextView.class);
        target.ivUserHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_userHeadPortrait, "field 'ivUserHeadPortrait'", ImageView.class);
        target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_userNickname, "field 'tvUserNickname'", TextView.class);
        target.tvProdPrice = Utils.findRequiredViewAsType(source, R.id.tv_prodPrice, "field 'tvProdPrice'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        View view;
        // Views bound to both a field and a click method are found first and then cast. The
        // description string names both, for the error message when the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        cancelOrderView = view;
        // The debouncing listener drops clicks that follow in quick succession, so a double tap on
        // confirm does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder' and method 'onViewClicked'");
        target.tvTvConfirmOrder = Utils.castView(view, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder'", TextView.class);
        confirmOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rv_pay_type, "field 'rvPayType'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderConfirmActivity target = this.target;
        // A second unbind throws, because the first one has already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tvProdName = null;
        target.tvProdDesc = null;
        target.tvReleaseTime = null;
        target.ivUserHeadPortrait = null;
        target.tvUserNickname = null;
        target.tvProdPrice = null;
        target.tvPrice = null;
        target.tvCancelOrder = null;
        target.tvTvConfirmOrder = null;
        target.rvPayType = null;

        // Removing the listeners stops these views from holding a reference to the activity after
        // unbind.
        cancelOrderView.setOnClickListener(null);
        cancelOrderView = null;
        confirmOrderView.setOnClickListener(null);
        confirmOrderView = null;
    }
}
