/*
 * Connects the annotated view fields of MarketOrderDetailsActivity to views found by id, and
 * clears them again. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one searches any given root. Each lookup uses findRequiredViewAsType, which
 * fails, naming the quoted field, when the id is missing or the view has another type. unbind
 * clears the stored target before nulling the eleven fields, so a second call throws
 * IllegalStateException.
 */
package com.lorredor.supei.view.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.MyTextView;

public class MarketOrderDetailsActivity_ViewBinding implements Unbinder {
  private MarketOrderDetailsActivity target;

  @UiThread
  public MarketOrderDetailsActivity_ViewBinding(MarketOrderDetailsActivity target) {
    // The decor view is the window's root, so the whole activity layout is searched; the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketOrderDetailsActivity_ViewBinding(MarketOrderDetailsActivity target, View source) {
    this.target = target;

    target.tv_name_txt = Utils.findRequiredViewAsType(source, R.id.tv_name_txt, "field 'tv_name_txt'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    target.nickNameTxt = Utils.findRequiredViewAsType(source, R.id.nick_name_txt, "field 'nickNameTxt'", MyTextView.class);
    target.universityTxt = Utils.findRequiredViewAsType(source, R.id.university_txt, "field 'universityTxt'", TextView.class);
    target.buyer_avatar_img = Utils.findRequiredViewAsType(source, R.id.buyer_avatar_img, "field 'buyer_avatar_img'", ImageView.class);
    target.buyer_nick_name_txt = Utils.findRequiredViewAsType(source, R.id.buyer_nick_name_txt, "field 'buyer_nick_name_txt'", MyTextView.class);
    target.buyer_university_txt = Utils.findRequiredViewAsType(source, R.id.buyer_university_txt, "field 'buyer_university_txt'", TextView.class);
    target.txnTimeTv = Utils.findRequiredViewAsType(source, R.id.txnTimeTv, "field 'txnTimeTv'", TextView.class);
    target.txnAmountTv = Utils.findRequiredViewAsType(source, R.id.txnAmountTv, "field 'txnAmountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketOrderDetailsActivity target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the activity sees null in them from here on.
    target.tv_name_txt = null;
    target.timeTv = null;
    target.priceTv = null;
    target.avatarImg = null;
    target.nickNameTxt = null;
    target.universityTxt = null;
    target.buyer_avatar_img = null;
    target.buyer_nick_name_txt = null;
    target.buyer_university_txt = null;
    target.txnTimeTv = null;
    target.txnAmountTv = null;
  }
}
