/*
 * Binds PayActivity's five @BindView fields from a root view, the decor view by default, and
 * clears them again in unbind. It sets no click listeners, because PayActivity wires its confirm
 * button itself in onCreate.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.RushBuyCountDownTimerView;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rv_pay_type, "field 'rvPayType'", RecyclerView.class);
    target.tvTvConfirmOrder = Utils.findRequiredViewAsType(source, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rushBuyCountDownTimerView = Utils.findRequiredViewAsType(source, R.id.rushBuyCountDownTimerView, "field 'rushBuyCountDownTimerView'", RushBuyCountDownTimerView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // Calling unbind twice throws, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPayType = null;
    target.tvTvConfirmOrder = null;
    target.tvTotalPrice = null;
    target.tvPrice = null;
    target.rushBuyCountDownTimerView = null;
  }
}
