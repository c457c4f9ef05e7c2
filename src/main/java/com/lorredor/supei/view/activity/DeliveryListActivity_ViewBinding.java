/*
 * Fills the eight view fields of DeliveryListActivity from a root view, and clears them again in
 * unbind. No listeners are set here; the activity attaches its own click handlers in onCreate.
 * Each lookup throws if its id is missing or the view has the wrong class.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.HorizontalListView;

public class DeliveryListActivity_ViewBinding implements Unbinder {
  private DeliveryListActivity target;

  /**
   * Searches the activity's decor view, so it must run after the layout is set.
   */
  public DeliveryListActivity_ViewBinding(DeliveryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryListActivity_ViewBinding(DeliveryListActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.rightImgBtn = Utils.findRequiredViewAsType(source, R.id.right_img_btn, "field 'rightImgBtn'", ImageView.class);
    target.postBtn = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'postBtn'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'tabList'", HorizontalListView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeliveryListActivity target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that still uses these fields, such as srlRefreshLayout, would hit
    // null.
    target.backBtn = null;
    target.titleTxt = null;
    target.rightImgBtn = null;
    target.postBtn = null;
    target.titleBar = null;
    target.tabList = null;
    target.rv = null;
    target.srlRefreshLayout = null;
  }
}
