/*
 * Binds HuodongDetailActivity's fields to views. The constructor looks up each required id under a
 * root view, casts the view to the field's declared type and stores it on the target. For the
 * enroll, phone and comment-submit ids it also sets a debouncing click listener that forwards to
 * target.onClick, and keeps those three views. unbind clears the target, nulls every field and
 * removes those listeners; a second call throws.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.ExpanableGridView;
import com.lorredor.supei.view.widget.ExpandListView;
import com.lorredor.supei.view.widget.MyTextView;

public class HuodongDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker that the bindings are already
   * cleared.
   */
  private HuodongDetailActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View activityOperationBtnView;

  private View tvTelView;

  private View tvContentSubmitView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public HuodongDetailActivity_ViewBinding(HuodongDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HuodongDetailActivity_ViewBinding(final HuodongDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    target.nickNameTxt = Utils.findRequiredViewAsType(source, R.id.nick_name_txt, "field 'nickNameTxt'", MyTextView.class);
    target.universityTxt = Utils.findRequiredViewAsType(source, R.id.university_txt, "field 'universityTxt'", TextView.class);
    target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
    target.currentCountTxt = Utils.findRequiredViewAsType(source, R.id.current_count_txt, "field 'currentCountTxt'", TextView.class);
    target.activityNameTxt = Utils.findRequiredViewAsType(source, R.id.activity_name_txt, "field 'activityNameTxt'", TextView.class);
    target.symbolTxt = Utils.findRequiredViewAsType(source, R.id.symbol_txt, "field 'symbolTxt'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'priceTxt'", TextView.class);
    target.priceTypeTxt = Utils.findRequiredViewAsType(source, R.id.price_type_txt, "field 'priceTypeTxt'", TextView.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'timeTxt'", TextView.class);
    target.addressTxt = Utils.findRequiredViewAsType(source, R.id.address_txt, "field 'addressTxt'", TextView.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.description_txt, "field 'descriptionTxt'", TextView.class);
    target.detailTxt = Utils.findRequiredViewAsType(source, R.id.detail_txt, "field 'detailTxt'", TextView.class);
    target.tuanjianList = Utils.findRequiredViewAsType(source, R.id.tuanjian_list, "field 'tuanjianList'", ExpanableGridView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", ExpandListView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    // Found and cast in two steps because the same view also needs a click listener, and the error
    // text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.activity_operation_btn, "field 'activityOperationBtn' and method 'onClick'");
    target.activityOperationBtn = Utils.castView(view, R.id.activity_operation_btn, "field 'activityOperationBtn'", TextView.class);
    activityOperationBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivActiveImage = Utils.findRequiredViewAsType(source, R.id.iv_activeImage, "field 'ivActiveImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onClick'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    tvTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // This id has a click method but no field, so the view is only kept locally for unbind.
    view = Utils.findRequiredView(source, R.id.tv_content_submit, "method 'onClick'");
    tvContentSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HuodongDetailActivity target = this.target;
    // Calling unbind a second time throws instead of failing later on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.nickNameTxt = null;
    target.universityTxt = null;
    target.stateImg = null;
    target.currentCountTxt = null;
    target.activityNameTxt = null;
    target.symbolTxt = null;
    target.priceTxt = null;
    target.priceTypeTxt = null;
    target.timeTxt = null;
    target.addressTxt = null;
    target.descriptionTxt = null;
    target.detailTxt = null;
    target.tuanjianList = null;
    target.commentList = null;
    target.backBtn = null;
    target.titleBar = null;
    target.activityOperationBtn = null;
    target.ivActiveImage = null;
    target.tvTel = null;
    target.et_content = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    activityOperationBtnView.setOnClickListener(null);
    activityOperationBtnView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;
    tvContentSubmitView.setOnClickListener(null);
    tvContentSubmitView = null;
  }
}
