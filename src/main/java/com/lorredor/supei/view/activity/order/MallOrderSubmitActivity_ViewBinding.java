/*
 * Binds MallOrderSubmitActivity's fields to views in its layout by id, and connects five of those
 * views to its onViewClicked. Each required lookup throws if the id is missing or the view has the
 * wrong type, so the layout must contain all thirteen views. Clicks go through
 * DebouncingOnClickListener, which drops repeat clicks posted in the same frame. unbind() reverses
 * the binding: it clears the fields and the listeners, and it may run only once.
 */
package com.lorredor.supei.view.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredor.supei.R;

public class MallOrderSubmitActivity_ViewBinding implements Unbinder {
  private MallOrderSubmitActivity target;

  /**
   * Clickable views are kept here so that unbind() can remove their listeners.
   */
  private View viewPayType;

  private View viewOpen;

  private View viewSubmit;

  private View viewEmptyAddress;

  private View viewShowAddress;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public MallOrderSubmitActivity_ViewBinding(MallOrderSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MallOrderSubmitActivity_ViewBinding(final MallOrderSubmitActivity target, View source) {
    this.target = target;

    View view;
    // The same found view both fills the field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'onViewClicked'");
    target.tvPayType = Utils.castView(view, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    viewPayType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list view has no click handler, so it is only looked up and cast.
    target.rvMallOrderList = Utils.findRequiredViewAsType(source, R.id.rv_mall_order_list, "field 'rvMallOrderList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_open, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.txt_open, "field 'tvOpen'", TextView.class);
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit button routes to onViewClicked like the other four clickable views; that method
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_order_submit, "field 'tvOrderSubmit' and method 'onViewClicked'");
    target.tvOrderSubmit = Utils.castView(view, R.id.tv_order_submit, "field 'tvOrderSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShowName = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tvShowName'", TextView.class);
    target.tvShowDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_show_detail_address, "field 'tvShowDetailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_empty_address, "field 'llEmptyAddress' and method 'onViewClicked'");
    target.llEmptyAddress = Utils.castView(view, R.id.ll_empty_address, "field 'llEmptyAddress'", LinearLayout.class);
    viewEmptyAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show_address, "field 'rlShowAddress' and method 'onViewClicked'");
    target.rlShowAddress = Utils.castView(view, R.id.rl_show_address, "field 'rlShowAddress'", RelativeLayout.class);
    viewShowAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The summary and remark views are plain fields, filled by showAmount and read when the order
    // is sent.
    target.tvSaleGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_goods_number, "field 'tvSaleGoodsNum'", TextView.class);
    target.tvSaleGoodsOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_goods_original_price, "field 'tvSaleGoodsOriginalPrice'", TextView.class);
    target.tvSaleGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_goods_price, "field 'tvSaleGoodsPrice'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.etOrderRemark = Utils.findRequiredViewAsType(source, R.id.et_order_remark, "field 'etOrderRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    MallOrderSubmitActivity target = this.target;
    // A second call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayType = null;
    target.rvMallOrderList = null;
    target.tvOpen = null;
    target.tvOrderSubmit = null;
    target.tvShowName = null;
    target.tvShowDetailAddress = null;
    target.llEmptyAddress = null;
    target.rlShowAddress = null;
    target.tvSaleGoodsNum = null;
    target.tvSaleGoodsOriginalPrice = null;
    target.tvSaleGoodsPrice = null;
    target.tvAmount = null;
    target.etOrderRemark = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    viewPayType.setOnClickListener(null);
    viewPayType = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewEmptyAddress.setOnClickListener(null);
    viewEmptyAddress = null;
    viewShowAddress.setOnClickListener(null);
    viewShowAddress = null;
  }
}
