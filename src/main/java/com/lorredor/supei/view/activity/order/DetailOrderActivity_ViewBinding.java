/*
 * Connects DetailOrderActivity's ten view fields to the views of its layout and releases them
 * again. The constructor looks up each field by id under a root view and stores the activity.
 * unbind clears the stored activity and nulls each field, and it may be called only once per
 * instance.
 */
package com.lorredor.supei.view.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.ExpandListView;

/**
 * DetailOrderActivity_ViewBinding
 * 详情订单
 */
public class DetailOrderActivity_ViewBinding implements Unbinder {
    private DetailOrderActivity target;

    /**
     * With no explicit root, the window's decor view is searched, so the activity's layout must
     * already be set.
     */
    public DetailOrderActivity_ViewBinding(DetailOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetailOrderActivity_ViewBinding(DetailOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, and
        // the quoted field description goes into its error message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'listView'", ExpandListView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvShowName = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tvShowName'", TextView.class);
        target.tvShowDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_show_detail_address, "field 'tvShowDetailAddress'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        DetailOrderActivity target = this.target;
        // target serves as the bound flag: because it is cleared before the fields, a second
        // unbind fails instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvOrderStatus = null;
        target.tvShowName = null;
        target.tvShowDetailAddress = null;
        target.tvOrderNumber = null;
        target.tvTotalPrice = null;
        target.tvOrderNo = null;
        target.tvOrderTime = null;
        target.tvPayType = null;
        target.tvTips = null;

    }
}
