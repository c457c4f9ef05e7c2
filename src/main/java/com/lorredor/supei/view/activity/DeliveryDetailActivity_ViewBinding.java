/*
 * Looks up every view the delivery detail screen needs under a root view, stores each one into the
 * matching field of DeliveryDetailActivity, and wires six of them to the activity's single
 * onViewClicked handler. The constructor has to run after the activity's layout is inflated,
 * because each lookup throws IllegalStateException when its id is missing or the view has the
 * wrong class. unbind undoes this work: it nulls the activity's view fields and removes the six
 * click listeners. It can succeed only once per binding.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredor.supei.R;

public class DeliveryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. It becomes null on unbind, which is how a second unbind call
   * is detected.
   */
  private DeliveryDetailActivity target;

  /**
   * Each of the six ...ClickTarget fields holds a view that received a click listener. The view is
   * kept only so unbind can remove that listener again.
   */
  private View llBottom2ClickTarget;

  private View btnSnatchingClickTarget;

  private View callQiShouClickTarget;

  private View orderFinishClickTarget;

  private View cancelOrderClickTarget;

  private View callSellClickTarget;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity window. Call this only after setContentView has run.
   */
  public DeliveryDetailActivity_ViewBinding(DeliveryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it to forward clicks.
   */
  public DeliveryDetailActivity_ViewBinding(final DeliveryDetailActivity target, View source) {
    this.target = target;

    View view;
    // A layout change that drops a view or changes its class fails here at bind time, with the
    // field name in the message, rather than later at first use.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.txtRightBtn = Utils.findRequiredViewAsType(source, R.id.txt_right_btn, "field 'txtRightBtn'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.fbNameTxt = Utils.findRequiredViewAsType(source, R.id.fb_name_txt, "field 'fbNameTxt'", TextView.class);
    target.typeImg = Utils.findRequiredViewAsType(source, R.id.type_img, "field 'typeImg'", ImageView.class);
    target.fbUniversityTxt = Utils.findRequiredViewAsType(source, R.id.fb_university_txt, "field 'fbUniversityTxt'", TextView.class);
    target.fbTimeTxt = Utils.findRequiredViewAsType(source, R.id.fb_time_txt, "field 'fbTimeTxt'", TextView.class);
    target.jdNameTxt = Utils.findRequiredViewAsType(source, R.id.jd_name_txt, "field 'jdNameTxt'", TextView.class);
    target.jdStatusTxt = Utils.findRequiredViewAsType(source, R.id.jd_status_txt, "field 'jdStatusTxt'", TextView.class);
    target.jdUniversityTxt = Utils.findRequiredViewAsType(source, R.id.jd_university_txt, "field 'jdUniversityTxt'", TextView.class);
    target.jdTimeTxt = Utils.findRequiredViewAsType(source, R.id.jd_time_txt, "field 'jdTimeTxt'", TextView.class);
    target.detailLable = Utils.findRequiredViewAsType(source, R.id.detail_lable, "field 'detailLable'", TextView.class);
    target.detailDivider = Utils.findRequiredViewAsType(source, R.id.detail_divider, "field 'detailDivider'", TextView.class);
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'contentTxt'", TextView.class);
    target.taskTypeTxt = Utils.findRequiredViewAsType(source, R.id.task_type_txt, "field 'taskTypeTxt'", TextView.class);
    target.typeBtn = Utils.findRequiredViewAsType(source, R.id.type_btn, "field 'typeBtn'", LinearLayout.class);
    target.xuanshangTxt = Utils.findRequiredViewAsType(source, R.id.xuanshang_txt, "field 'xuanshangTxt'", TextView.class);
    target.priceBtn = Utils.findRequiredViewAsType(source, R.id.price_btn, "field 'priceBtn'", LinearLayout.class);
    target.timeLimitTxt = Utils.findRequiredViewAsType(source, R.id.time_limit_txt, "field 'timeLimitTxt'", TextView.class);
    target.timeBtn = Utils.findRequiredViewAsType(source, R.id.time_btn, "field 'timeBtn'", LinearLayout.class);
    target.lableTxt = Utils.findRequiredViewAsType(source, R.id.lable_txt, "field 'lableTxt'", TextView.class);
    // Views that also take a click are fetched untyped first. The description names both the field
    // and the method, so the error shows which binding broke.
    view = Utils.findRequiredView(source, R.id.ll_bottom2, "field 'llBottom2' and method 'onViewClicked'");
    // castView checks the class separately, so ll_bottom2 must really be a LinearLayout in the
    // layout.
    target.llBottom2 = Utils.castView(view, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    llBottom2ClickTarget = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to the same onViewClicked with the tapped view, so that method
        // has to branch on the view, for example its id, to know which button was pressed.
        target.onViewClicked(p0);
      }
    });
    // Same pattern as above. Here the field type is Button, so btn_snatching must be a Button in
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_snatching, "field 'btnSnatching' and method 'onViewClicked'");
    target.btnSnatching = Utils.castView(view, R.id.btn_snatching, "field 'btnSnatching'", Button.class);
    btnSnatchingClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llBottom1, like llBottom3 further down, is bound only as a field and gets no listener here.
    target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom1, "field 'llBottom1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.callQiShouTv, "field 'callQiShouTv' and method 'onViewClicked'");
    target.callQiShouTv = Utils.castView(view, R.id.callQiShouTv, "field 'callQiShouTv'", Button.class);
    callQiShouClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderFinishTv, "field 'orderFinishTv' and method 'onViewClicked'");
    target.orderFinishTv = Utils.castView(view, R.id.orderFinishTv, "field 'orderFinishTv'", Button.class);
    orderFinishClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelOrderTv, "field 'cancelOrderTv' and method 'onViewClicked'");
    target.cancelOrderTv = Utils.castView(view, R.id.cancelOrderTv, "field 'cancelOrderTv'", Button.class);
    cancelOrderClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_userHeadPortrait, "field 'ivUserHeadPortrait'", ImageView.class);
    target.byUserLl = Utils.findRequiredViewAsType(source, R.id.byUserLl, "field 'byUserLl'", LinearLayout.class);
    target.buyerIv = Utils.findRequiredViewAsType(source, R.id.buyerIv, "field 'buyerIv'", ImageView.class);
    target.llBottom3 = Utils.findRequiredViewAsType(source, R.id.ll_bottom3, "field 'llBottom3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.callSellTv, "field 'callSellTv' and method 'onViewClicked'");
    target.callSellTv = Utils.castView(view, R.id.callSellTv, "field 'callSellTv'", Button.class);
    callSellClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryDetailActivity target = this.target;
    // On a second call, target was already cleared by the first, so the call throws instead of
    // touching nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above still trips even if a later step throws.
    this.target = null;

    // After this, any access to these fields from the activity sees null.
    target.backBtn = null;
    target.titleTxt = null;
    target.txtRightBtn = null;
    target.titleBar = null;
    target.fbNameTxt = null;
    target.typeImg = null;
    target.fbUniversityTxt = null;
    target.fbTimeTxt = null;
    target.jdNameTxt = null;
    target.jdStatusTxt = null;
    target.jdUniversityTxt = null;
    target.jdTimeTxt = null;
    target.detailLable = null;
    target.detailDivider = null;
    target.contentTxt = null;
    target.taskTypeTxt = null;
    target.typeBtn = null;
    target.xuanshangTxt = null;
    target.priceBtn = null;
    target.timeLimitTxt = null;
    target.timeBtn = null;
    target.lableTxt = null;
    target.llBottom2 = null;
    target.btnSnatching = null;
    target.llBottom1 = null;
    target.callQiShouTv = null;
    target.orderFinishTv = null;
    target.cancelOrderTv = null;
    target.ivUserHeadPortrait = null;
    target.byUserLl = null;
    target.buyerIv = null;
    target.llBottom3 = null;
    target.callSellTv = null;

    // Listeners are removed through the stored views, not through the target fields that were just
    // nulled. This is why the click targets were kept separately.
    llBottom2ClickTarget.setOnClickListener(null);
    llBottom2ClickTarget = null;
    btnSnatchingClickTarget.setOnClickListener(null);
    btnSnatchingClickTarget = null;
    callQiShouClickTarget.setOnClickListener(null);
    callQiShouClickTarget = null;
    orderFinishClickTarget.setOnClickListener(null);
    orderFinishClickTarget = null;
    cancelOrderClickTarget.setOnClickListener(null);
    cancelOrderClickTarget = null;
    callSellClickTarget.setOnClickListener(null);
    callSellClickTarget = null;
  }
}
