/*
 * Assigns SettingActivity's seven view fields (cache label, clear, user-info, phone, suggestion
 * and about rows, and the logout button) by id, and sets them back to null on unbind. The
 * one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches a given root. findRequiredViewAsType throws when an id is absent or of the wrong view
 * type. The two agreement rows are not bound here, because SettingActivity finds them itself.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    target.llUnbindPone = Utils.findRequiredViewAsType(source, R.id.ll_unbind_phone, "field 'llUnbindPone'", LinearLayout.class);
    target.llSuggestion = Utils.findRequiredViewAsType(source, R.id.ll_suggestion, "field 'llSuggestion'", LinearLayout.class);
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_out_login, "field 'btnLogout'", Button.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind fails on the check above with
    // IllegalStateException.
    this.target = null;

    target.tvCache = null;
    target.llClear = null;
    target.llUserInfo = null;
    target.llUnbindPone = null;
    target.llSuggestion = null;
    target.llAbout = null;
    target.btnLogout = null;
  }
}
