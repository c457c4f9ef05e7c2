/*
 * Connects MarketDetailActivity's view fields and click handler to a view tree. The constructor
 * looks up each id under the source view, stores the views in the activity's fields and routes
 * three buttons to onViewClicked. unbind reverses this: it clears every field and listener, and it
 * may be called only once.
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
import com.lorredor.supei.view.widget.ExpandListView;
import com.lorredor.supei.view.widget.MyTextView;
import com.evtevex.xmbanner.XmBanner;

public final class MarketDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; when it is null, the binding has already been
   * released.
   */
  private MarketDetailActivity target;
  /**
   * The three click views are kept so unbind can remove their listeners; only tv_comment is also
   * stored in a field of the activity.
   */
  private View tvCommentView;
  private View tvBuyView;
  private View outGoodTvView;

  public MarketDetailActivity_ViewBinding(MarketDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MarketDetailActivity_ViewBinding(MarketDetailActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave a field null when the layout has no such id, so the activity must
    // check these fields for null before use.
    target.xbMarket = Utils.findOptionalViewAsType(source, R.id.xb_market, "field 'xbMarket'", XmBanner.class);
    target.nameTxt = Utils.findOptionalViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.infoTxt = Utils.findOptionalViewAsType(source, R.id.info_txt, "field 'infoTxt'", TextView.class);
    target.salesCountTxt = Utils.findOptionalViewAsType(source, R.id.sales_count_txt, "field 'salesCountTxt'", TextView.class);
    target.avatarImg = Utils.findOptionalViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    target.nickNameTxt = Utils.findOptionalViewAsType(source, R.id.nick_name_txt, "field 'nickNameTxt'", MyTextView.class);
    target.timeTxt = Utils.findOptionalViewAsType(source, R.id.time_txt, "field 'timeTxt'", TextView.class);
    target.priceTxt = Utils.findOptionalViewAsType(source, R.id.price_txt, "field 'priceTxt'", TextView.class);
    target.detailTxt = Utils.findOptionalViewAsType(source, R.id.detail_txt, "field 'detailTxt'", TextView.class);
    target.commentList = Utils.findOptionalViewAsType(source, R.id.comment_list, "field 'commentList'", ExpandListView.class);
    target.backBtn = Utils.findOptionalViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.titleBar = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'titleBar'", RelativeLayout.class);
    target.operationBtn = Utils.findOptionalViewAsType(source, R.id.operation_btn, "field 'operationBtn'", TextView.class);
    target.tvOldNameTxt = Utils.findOptionalViewAsType(source, R.id.tv_old_name_txt, "field 'tvOldNameTxt'", TextView.class);
    target.tvOldInfoTxt = Utils.findOptionalViewAsType(source, R.id.tv_old_info_txt, "field 'tvOldInfoTxt'", TextView.class);
    target.tvOldSalesCountTxt = Utils.findOptionalViewAsType(source, R.id.tv_releaseTime, "field 'tvOldSalesCountTxt'", TextView.class);
    target.tvOldAvatarImg = Utils.findOptionalViewAsType(source, R.id.tv_old_avatar_img, "field 'tvOldAvatarImg'", ImageView.class);
    target.tvOldPriceTxt = Utils.findOptionalViewAsType(source, R.id.tv_old_price_txt, "field 'tvOldPriceTxt'", TextView.class);
    target.tvSchoolName = Utils.findOptionalViewAsType(source, R.id.tv_schoolName, "field 'tvSchoolName'", TextView.class);
    target.tvUserNickname = Utils.findOptionalViewAsType(source, R.id.tv_userNickname, "field 'tvUserNickname'", TextView.class);
    // tv_comment is required: if it is missing, the lookup throws and names onViewClicked in its
    // message. The same view is then cast for the tvComment field.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    // ButterKnife's debouncing listener drops a second click that comes right after the first, so
    // onViewClicked runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etCommentContent = Utils.findOptionalViewAsType(source, R.id.et_commentContent, "field 'etCommentContent'", EditText.class);
    // tv_buy and outGoodTv are required because of their click handler alone; the activity holds
    // no field for them.
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.outGoodTv, "method 'onViewClicked'");
    outGoodTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MarketDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even before the fields below are nulled.
    this.target = null;

    target.xbMarket = null;
    target.nameTxt = null;
    target.infoTxt = null;
    target.salesCountTxt = null;
    target.avatarImg = null;
    target.nickNameTxt = null;
    target.timeTxt = null;
    target.priceTxt = null;
    target.detailTxt = null;
    target.commentList = null;
    target.backBtn = null;
    target.titleBar = null;
    target.operationBtn = null;
    target.tvOldNameTxt = null;
    target.tvOldInfoTxt = null;
    target.tvOldSalesCountTxt = null;
    target.tvOldAvatarImg = null;
    target.tvOldPriceTxt = null;
    target.tvSchoolName = null;
    target.tvUserNickname = null;
    target.tvComment = null;
    target.etCommentContent = null;

    // The anonymous listeners keep the activity through the constructor's target, so removing them
    // is what frees the activity from these views.
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    outGoodTvView.setOnClickListener(null);
    outGoodTvView = null;
  }
}
