/*
 * Confirms a task before it is paid for. The JSON in the param1 extra is parsed into a TaskInfo,
 * and its name, detail and amount are shown with the signed-in user's avatar and nickname.
 * Confirming copies the pay type chosen in PayTypeAdapter into the TaskInfo and hands it to
 * PTAddConfirmPresenter. The presenter's result code in onExecutePTAddConfirm either starts the
 * payment step or closes the page. A WeChat payment success arrives later as an EventBus event,
 * which is re-posted as "event_pt_add_succeed" before the page closes.
 */
package com.lorredor.supei.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.user.UserInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.presenter.PTAddConfirmPresenter;
import com.lorredor.supei.view.adapter.PayTypeAdapter;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.presenter.view.BaseActivity;
import com.evtevex.titleview.TitleView;
import com.evtevex.utils.NumUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务确认及选择支付方式页面
 *
 */
@CreatePresenter(PTAddConfirmPresenter.class)
public class PTAddConfirmActivity extends BaseActivity<PTAddConfirmPresenter>
    implements PTAddConfirmPresenter.IPTAddConfirmView {

  /**
   * Extra key under which jumpTo passes the TaskInfo JSON.
   */
  private static final String ARG_PARAM1 = "param1";

  @BindView(R.id.titleView) TitleView titleView;
  @BindView(R.id.tv_prodName) TextView tvProdName;
  @BindView(R.id.tv_prodDesc) TextView tvProdDesc;
  @BindView(R.id.tv_releaseTime) TextView tvReleaseTime;
  @BindView(R.id.iv_userHeadPortrait) ImageView ivUserHeadPortrait;
  @BindView(R.id.tv_userNickname) TextView tvUserNickname;
  @BindView(R.id.tv_prodPrice) TextView tvProdPrice;
  @BindView(R.id.tv_cancel_order) TextView tvCancelOrder;
  @BindView(R.id.tv_tv_confirm_order) TextView tvTvConfirmOrder;
  @BindView(R.id.rv_pay_type) RecyclerView rvPayType;

  private String mParam1;
  private TaskInfo mTaskInfo;
  private UserInfo mUser;
  private int id;
  private PayTypeAdapter mAdapter;

  /**
   * param1 is expected to be a TaskInfo serialized as JSON, since onCreate parses it with
   * ApiFactory's Gson.
   */
  public static void jumpTo(Context context, String param1) {
    Intent intent = new Intent(context, PTAddConfirmActivity.class);
    intent.putExtra(ARG_PARAM1, param1);
    context.startActivity(intent);
  }

  /**
   * Sends no param1 extra, so onCreate parses no TaskInfo and closes the page at once.
   */
  public static void jumpTo(Context context) {
    Intent intent = new Intent(context, PTAddConfirmActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_pt_add_confirm;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mParam1 = getIntent().getStringExtra(ARG_PARAM1);
    // Gson yields null for a missing extra; text that is not valid JSON throws instead of reaching
    // the check below.
    mTaskInfo = ApiFactory.getInstance().getGson().fromJson(mParam1, TaskInfo.class);
    if (mTaskInfo == null) {
      finish();
      return;
    }
    tvProdName.setText(mTaskInfo.taskName);
    tvProdDesc.setText(mTaskInfo.taskDetail);

    // Avatar and nickname come from the locally stored user, not from the task.
    mUser = UserManager.getInstance(SuPeiApp.getInstance()).getUserData();
    Glide.with(ivUserHeadPortrait)
        .load(mUser.getUserHeadPortrait())
        .apply(RequestOptions.circleCropTransform())
        .into(ivUserHeadPortrait);
    tvUserNickname.setText(mUser.getUserNickname());

    // The task amount goes through NumUtils.formatByTwo and gets a yuan sign in front.
    tvProdPrice.setText("¥" + NumUtils.formatByTwo(mTaskInfo.taskAmt));

    onInitRecyclerView();
  }

  private void onInitRecyclerView() {
    rvPayType.setLayoutManager(new LinearLayoutManager(mContext));
    rvPayType.setHasFixedSize(true);
    mAdapter = new PayTypeAdapter();
    rvPayType.setAdapter(mAdapter);
  }

  /**
   * Returning true asks the base class to use EventBus; onEvent below relies on this.
   */
  @Override protected boolean usedEventBus() {
    return true;
  }

  @OnClick({ R.id.tv_cancel_order, R.id.tv_tv_confirm_order })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel_order:
        finish();
        break;
      case R.id.tv_tv_confirm_order:
        // The chosen pay type is written into the TaskInfo itself, so the presenter receives it
        // together with the task.
        mTaskInfo.payType = mAdapter.getCheckedPayType();
        mPresenter.executePTAddConfirm(mTaskInfo);
        break;
    }
  }

  /**
   * Code 0 moves on to payment through the presenter; codes 1 and 2 both close the page, and any
   * other code leaves it open.
   */
  @Override public void onExecutePTAddConfirm(int code) {
    if (code == 0) {
      mPresenter.executePayTask(this);
    } else if (code == 1) {
      finish();
    } else if (code == 2) {
      finish();
    }
  }

  /**
   * 此方法在主UI线程中调用
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(CommonEvent event) {
    LogUtils.i("onEvent:" + event.what);
    //支付成功时收到消息
    if ("event_pay_succeed_wx".equals(event.what)) {
      CommonEventBus.post(new CommonEvent<>("event_pt_add_succeed"));
      finish();
    }
  }
}
