/*
 * Connects ApplyRefundActivity's annotated fields to views in its layout, matching each field to
 * its view id. unbind clears those fields and the stored target, so a second unbind throws.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.ExpandListView;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
    private ApplyRefundActivity target;

    public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target) {
        // With no view given, lookups search the activity's decor view, which covers the whole
        // content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the expected
        // class. The quoted field name is used in that error message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'listView'", ExpandListView.class);
        target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.total_num_txt, "field 'tvTotalNum'", TextView.class);
        target.llGoodsState = Utils.findRequiredViewAsType(source, R.id.ll_goods_state, "field 'llGoodsState'", LinearLayout.class);
        target.llOnlyRefund = Utils.findRequiredViewAsType(source, R.id.ll_only_refund, "field 'llOnlyRefund'", LinearLayout.class);
        target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefund'", TextView.class);
        target.etRefundReason = Utils.findRequiredViewAsType(source, R.id.et_refund_reason, "field 'etRefundReason'", EditText.class);
        target.tvApplyRefund = Utils.findRequiredViewAsType(source, R.id.tv_apply_refund, "field 'tvApplyRefund'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time_txt, "field 'tvOrderTime'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.status_txt, "field 'tvOrderStatus'", TextView.class);
        target.llOutSize = Utils.findRequiredViewAsType(source, R.id.ll_outside, "field 'llOutSize'", LinearLayout.class);
        target.tvGoodsState = Utils.findRequiredViewAsType(source, R.id.tv_goods_state, "field 'tvGoodsState'", TextView.class);
        target.tvRefundType = Utils.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'tvRefundType'", TextView.class);
    }

    @Override
    public void unbind() {
        ApplyRefundActivity target = this.target;
        // Guards against unbinding twice; the target reference is cleared right after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the activity's references to its views.
        target.listView = null;
        target.tvTotalNum = null;
        target.llGoodsState = null;
        target.llOnlyRefund = null;
        target.tvRefund = null;
        target.etRefundReason = null;
        target.tvApplyRefund = null;
        target.tvOrderTime = null;
        target.tvOrderStatus = null;
        target.llOutSize = null;
        target.tvGoodsState = null;
        target.tvRefundType = null;
    }
}
