/*
 * ButterKnife binding for CommentActivity: the constructors look up the list and the right button
 * by id in the given root, or in the window's decor view, and assign them to the activity's
 * fields; unbind clears them once.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.ExpandListView;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'listView'", ExpandListView.class);
    target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.txt_right_btn, "field 'tvRightButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, since the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvRightButton = null;
  }
}
