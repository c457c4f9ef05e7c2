/*
 * Binds PTAddConfirmActivity's views in the ButterKnife style. The constructor looks up each
 * @BindView id in the given root, stores it in the matching activity field, and wires both action
 * buttons to onViewClicked. unbind reverses this once, nulling the fields and removing the click
 * listeners. The one-argument constructor uses the window's decor view, so it must run after the
 * content view is set.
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

public class PTAddConfirmActivity_ViewBinding implements Unbinder {
  private PTAddConfirmActivity target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the activity
   * fields are cleared.
   */
  private View tvCancelOrderView;
  private View tvTvConfirmOrderView;

  public PTAddConfirmActivity_ViewBinding(PTAddConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PTAddConfirmActivity_ViewBinding(final PTAddConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type; the
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tvProdName = Utils.findRequiredViewAsType(source, R.id.tv_prodName, "field 'tvProdName'", TextView.class);
    target.tvProdDesc = Utils.findRequiredViewAsType(source, R.id.tv_prodDesc, "field 'tvProdDesc'", TextView.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_releaseTime, "field 'tvReleaseTime'", TextView.class);
    target.ivUserHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_userHeadPortrait, "field 'ivUserHeadPortrait'", ImageView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_userNickname, "field 'tvUserNickname'", TextView.class);
    target.tvProdPrice = Utils.findRequiredViewAsType(source, R.id.tv_prodPrice, "field 'tvProdPrice'", TextView.class);
    // The cancel button is looked up once as a plain View so the same reference can be cast for
    // the field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    tvCancelOrderView = view;
    // The debouncing listener drops taps that follow another too closely, so rapid repeats do not
    // each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder' and method 'onViewClicked'");
    target.tvTvConfirmOrder = Utils.castView(view, R.id.tv_tv_confirm_order, "field 'tvTvConfirmOrder'", TextView.class);
    tvTvConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvPayType = Utils.findRequiredViewAsType(source, R.id.rv_pay_type, "field 'rvPayType'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PTAddConfirmActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvProdName = null;
    target.tvProdDesc = null;
    target.tvReleaseTime = null;
    target.ivUserHeadPortrait = null;
    target.tvUserNickname = null;
    target.tvProdPrice = null;
    target.tvCancelOrder = null;
    target.tvTvConfirmOrder = null;
    target.rvPayType = null;

    // Removing the listeners drops their hold on the activity, which they reach through the final
    // target parameter.
    tvCancelOrderView.setOnClickListener(null);
    tvCancelOrderView = null;
    tvTvConfirmOrderView.setOnClickListener(null);
    tvTvConfirmOrderView = null;
  }
}
