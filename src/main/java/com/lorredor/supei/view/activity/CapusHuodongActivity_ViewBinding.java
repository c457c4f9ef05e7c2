/*
 * Binds the rvActivity field of CapusHuodongActivity to its view and clears it again. The
 * one-argument constructor searches the whole window's decor view. unbind may be called only once,
 * because a second call finds the target already cleared and throws.
 */
package com.lorredor.supei.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;

public class CapusHuodongActivity_ViewBinding implements Unbinder {
  private CapusHuodongActivity target;

  @UiThread
  public CapusHuodongActivity_ViewBinding(CapusHuodongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapusHuodongActivity_ViewBinding(CapusHuodongActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no rv_activity view, or if that
    // view is not a RecyclerView.
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CapusHuodongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind call throw instead of running
    // twice.
    this.target = null;

    target.rvActivity = null;
  }
}
