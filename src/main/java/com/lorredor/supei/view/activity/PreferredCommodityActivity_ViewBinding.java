/*
 * Binds the six header views of PreferredCommodityActivity by id and clears them again. Each
 * lookup uses findRequiredViewAsType, which throws if the view is missing or has the wrong type,
 * naming the field in the message. unbind nulls those fields and can run only once.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;

public class PreferredCommodityActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PreferredCommodityActivity target;

    public PreferredCommodityActivity_ViewBinding(PreferredCommodityActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public PreferredCommodityActivity_ViewBinding(PreferredCommodityActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
        target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearlayout1, "field 'linearLayout1'", LinearLayout.class);
        target.mTvZonghe = Utils.findRequiredViewAsType(source, R.id.tv_zonghe, "field 'mTvZonghe'", TextView.class);
        target.mTvXiaoLiang = Utils.findRequiredViewAsType(source, R.id.tv_xiaoliang, "field 'mTvXiaoLiang'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PreferredCommodityActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the binding no longer holds a reference to the
        // activity.
        this.target = null;

        target.ivBack = null;
        target.ivCart = null;
        target.linearLayout1 = null;
        target.mTvZonghe = null;
        target.mTvXiaoLiang = null;
        target.linearLayout = null;
    }
}
