/*
 * Assigns SelectServiceTypeActivity's seven view fields (order list, time, status, amount, refund
 * row, customer-service row and the outer row used to anchor the popup) by id, and clears them on
 * unbind. The one-argument constructor looks them up under the activity's window decor view, and
 * the other constructor under a given root. findRequiredViewAsType throws if an id is missing or a
 * view is not of the expected class, so the layout must provide all seven ids.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.ExpandListView;

public class SelectServiceTypeActivity_ViewBinding implements Unbinder {
  private SelectServiceTypeActivity target;

  public SelectServiceTypeActivity_ViewBinding(SelectServiceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectServiceTypeActivity_ViewBinding(SelectServiceTypeActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'listView'", ExpandListView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time_txt, "field 'tvOrderTime'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.status_txt, "field 'tvOrderStatus'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.total_num_txt, "field 'tvTotalNum'", TextView.class);
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.llCustomerService = Utils.findRequiredViewAsType(source, R.id.ll_customer_service, "field 'llCustomerService'", LinearLayout.class);
    target.llOutSize = Utils.findRequiredViewAsType(source, R.id.ll_outside, "field 'llOutSize'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectServiceTypeActivity target = this.target;
    // This null check and the clearing of target that follows make a second unbind throw
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvOrderTime = null;
    target.tvOrderStatus = null;
    target.tvTotalNum = null;
    target.llRefund = null;
    target.llCustomerService = null;
    target.llOutSize = null;
  }
}
