/*
 * Assigns SearchMallActivity's five view fields by looking each one up by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any root it is given. findRequiredViewAsType throws if an id is
 * missing or has the wrong view type, so the layout must contain all five.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.flowlayout.TagFlowLayout;

public class SearchMallActivity_ViewBinding implements Unbinder {
  private SearchMallActivity target;

  public SearchMallActivity_ViewBinding(SearchMallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchMallActivity_ViewBinding(SearchMallActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchMallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, unbind works only once; a second call hits the
    // null check and throws IllegalStateException.
    this.target = null;

    target.ivBack = null;
    target.tagFlowLayout = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.tvDelete = null;
  }
}
