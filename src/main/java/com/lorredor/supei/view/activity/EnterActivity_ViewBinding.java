/*
 * Binds EnterActivity's layout views into its fields by resource id and routes clicks on the
 * confirm-order view to onViewClicked. ButterKnife's required-view lookups throw if an id is
 * missing or has the wrong type, so a layout change fails at bind time. unbind nulls every bound
 * field and detaches the click listener, and it may run only once.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.evtevex.titleview.TitleView;

public class EnterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EnterActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View tvConfirmOrderView;

  @UiThread
  public EnterActivity_ViewBinding(EnterActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterActivity_ViewBinding(final EnterActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.ivActiveImage = Utils.findRequiredViewAsType(source, R.id.iv_activeImage, "field 'ivActiveImage'", ImageView.class);
    target.tvActiveName = Utils.findRequiredViewAsType(source, R.id.tv_activeName, "field 'tvActiveName'", TextView.class);
    target.ivUserHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_userHeadPortrait, "field 'ivUserHeadPortrait'", ImageView.class);
    target.tvActivityPrice = Utils.findRequiredViewAsType(source, R.id.tv_activityPrice, "field 'tvActivityPrice'", TextView.class);
    target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rv_pay_type, "field 'rvPayType'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // Looked up as a plain View first because the same view also needs a click listener, then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder' and method 'onViewClicked'");
    target.tvTvConfirmOrder = Utils.castView(view, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder'", TextView.class);
    tvConfirmOrderView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a
    // double tap yields one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivActiveImage = null;
    target.tvActiveName = null;
    target.ivUserHeadPortrait = null;
    target.tvActivityPrice = null;
    target.rvPayType = null;
    target.tvTotal = null;
    target.tvUnit = null;
    target.tvTvConfirmOrder = null;

    // Clearing the listener drops the view's reference to the activity through the anonymous
    // class.
    tvConfirmOrderView.setOnClickListener(null);
    tvConfirmOrderView = null;
  }
}
