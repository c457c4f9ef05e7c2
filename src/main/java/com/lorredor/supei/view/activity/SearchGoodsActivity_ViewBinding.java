/*
 * Binds each @BindView field of SearchGoodsActivity by looking up its id in a view tree as soon as
 * the binding is constructed. unbind nulls those fields again, and it may be called only once.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.flowlayout.TagFlowLayout;

public class SearchGoodsActivity_ViewBinding implements Unbinder {
    private SearchGoodsActivity target;

    public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target) {
        // Looks up views in the window's decor view. Because the lookups run right away, the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
        target.llSecondGoods = Utils.findRequiredViewAsType(source, R.id.ll_second_goods, "field 'llSecondGoods'", LinearLayout.class);
        target.llCarefully = Utils.findRequiredViewAsType(source, R.id.ll_carefully, "field 'llCarefully'", LinearLayout.class);
        target.hourTv = Utils.findRequiredViewAsType(source, R.id.hourTv, "field 'hourTv'", TextView.class);
        target.minTv = Utils.findRequiredViewAsType(source, R.id.minTv, "field 'minTv'", TextView.class);
        target.secTV = Utils.findRequiredViewAsType(source, R.id.secTV, "field 'secTV'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchGoodsActivity target = this.target;
        // Clearing target marks the binding as released, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.ivBack = null;
        target.etSearch = null;
        target.tvSearch = null;
        target.tvDelete = null;
        target.tagFlowLayout = null;
        target.tvEmpty = null;
        target.scrollView = null;
        target.llActivity = null;
        target.llSecondGoods = null;
        target.llCarefully = null;
        target.hourTv = null;
        target.minTv = null;
        target.secTV = null;
    }
}
