/*
 * Shows one delivery task and the order taken on it, and offers taking the task, calling,
 * finishing and cancelling. jumpTo passes the task id and a flag; onCreate reads them and asks the
 * presenter for the user's own view of the task when the flag is set, otherwise for the general
 * one. The presenter reports back through onExecuteTaskDetail with a code: 0 fills the screen from
 * its data, 1 closes the screen, 3 loads the detail again. Filling the screen also stores the
 * order id and both phone numbers the bottom buttons use, and picks a bottom bar from whether the
 * current user published the task and from the flag.
 */
package com.lorredor.supei.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.bean.TaskDetailData;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.presenter.TaskDetailPresenter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.utils.NumUtils;
import com.evtevex.utils.SystemIntent;

@CreatePresenter(TaskDetailPresenter.class)
public class DeliveryDetailActivity extends SuPeiActivity<TaskDetailPresenter> implements TaskDetailPresenter.ITaskDetailView {
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.content_txt)
    TextView contentTxt;
    @BindView(R.id.iv_userHeadPortrait)
    ImageView ivUserHeadPortrait;
    @BindView(R.id.fb_name_txt)
    TextView fbNameTxt;
    @BindView(R.id.fb_university_txt)
    TextView fbUniversityTxt;
    @BindView(R.id.fb_time_txt)
    TextView fbTimeTxt;
    @BindView(R.id.jd_name_txt)
    TextView jdNameTxt;
    @BindView(R.id.jd_university_txt)
    TextView jdUniversityTxt;
    @BindView(R.id.jd_status_txt)
    TextView jdStatusTxt;
    @BindView(R.id.jd_time_txt)
    TextView jdTimeTxt;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.buyerIv)
    ImageView buyerIv;
    @BindView(R.id.byUserLl)
    LinearLayout byUserLl;
    @BindView(R.id.type_img)
    ImageView typeImg;
    @BindView(R.id.type_btn)
    LinearLayout typeBtn;
    @BindView(R.id.task_type_txt)
    TextView taskTypeTxt;
    @BindView(R.id.xuanshang_txt)
    TextView xuanshangTxt;
    @BindView(R.id.price_btn)
    LinearLayout priceBtn;
    @BindView(R.id.time_limit_txt)
    TextView timeLimitTxt;
    @BindView(R.id.time_btn)
    LinearLayout timeBtn;
    @BindView(R.id.lable_txt)
    TextView lableTxt;
    @BindView(R.id.detail_divider)
    TextView detailDivider;
    @BindView(R.id.detail_lable)
    TextView detailLable;
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.txt_right_btn)
    TextView txtRightBtn;
    @BindView(R.id.btn_snatching)
    Button btnSnatching;
    @BindView(R.id.ll_bottom1)
    LinearLayout llBottom1;
    @BindView(R.id.callSellTv)
    Button callSellTv;
    @BindView(R.id.orderFinishTv)
    Button orderFinishTv;
    @BindView(R.id.cancelOrderTv)
    Button cancelOrderTv;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.callQiShouTv)
    Button callQiShouTv;
    @BindView(R.id.ll_bottom3)
    LinearLayout llBottom3;

    // 从上一个界面携带过来的参数
    private int mParam1;
    private boolean mType = false;

    /**
     * Both extras are read back in onCreate; the id defaults to 0 and the flag to false when
     * absent.
     */
    public static void jumpTo(Context context, int param1, boolean type) {
        Intent intent = new Intent(context, DeliveryDetailActivity.class);
        intent.putExtra(ARG_PARAM1, param1);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam1 = getIntent().getIntExtra(ARG_PARAM1, 0);
        mType = getIntent().getBooleanExtra("type", false);
        onInitView(getString(R.string.order_detail));
        if (mType) {
            // 我的任务详情
            mPresenter.executeTaskMyDetail(mParam1);
        } else {
            mPresenter.executeTaskDetail(mParam1);
        }

    }


    private String qiShouPhone = "";
    private String fabuPhone = "";
    /**
     * Set from the order in onExecuteTaskDetail; until then both phones are empty and the order id
     * is 0.
     */
    private long mOrderId = 0L;

    @Override
    public void onExecuteTaskDetail(int type) {
        // Code 0 means the data is ready: mPresenter.getData() supplies the task and, if there is
        // one, its order.
        if (type == 0) {
            TaskDetailData taskDetailData = mPresenter.getData();
            final TaskInfo taskInfo = taskDetailData.shareTaskListVO;
            Glide.with(ivUserHeadPortrait).load(taskInfo.userHeadPortrait)
                    .apply(RequestOptions.circleCropTransform()).into(ivUserHeadPortrait);
            getTextView(R.id.fb_name_txt).setText(taskInfo.userNickname);
            getTextView(R.id.fb_university_txt).setText(taskInfo.schoolName);
            getTextView(R.id.fb_time_txt).setText(taskInfo.taskReleaseTime);
            getTextView(R.id.content_txt).setText(taskInfo.taskName);
            getTextView(R.id.task_type_txt).setText(TaskInfo.getTaskTypeText(taskInfo.taskType));
            getTextView(R.id.xuanshang_txt).setText("¥" + NumUtils.formatByTwo(taskInfo.taskAmt));
            getTextView(R.id.time_limit_txt).setText(taskInfo.taskEndTime);
            getTextView(R.id.lable_txt).setText(taskInfo.remark);

            String taskType = taskInfo.getTaskType();
            // Task type codes 01, 02 and 03 each pick their own icon; any other code gets the
            // generic one.
            if (taskType.equals("01")) {
                typeImg.setImageResource(R.drawable.drawable_ptdc);
            } else if (taskType.equals("02")) {
                typeImg.setImageResource(R.drawable.drawable_dqhw);
            } else if (taskType.equals("03")) {
                typeImg.setImageResource(R.drawable.drawable_xxyl);
            } else {
                typeImg.setImageResource(R.drawable.drawable_other);
            }

            String useId = UserManager.getInstance(SuPeiApp.getInstance()).getUseId();
            // The task's userId is turned into a string to compare with the stored id. Publisher
            // with the flag gets llBottom2, with finish and cancel hidden once the order status is
            // 02; publisher without the flag gets no bar; anyone else gets llBottom3 with the flag
            // and llBottom1 without it.
            if (useId.equals("" + taskDetailData.shareTaskListVO.userId)) {
                llBottom1.setVisibility(View.GONE);
                llBottom3.setVisibility(View.GONE);
                if (mType) {
                    llBottom2.setVisibility(View.VISIBLE);
                    TaskDetailData.OrderBean order = taskDetailData.getOrder();
                    if (order != null) {
                        if ("02".equals(order.getOrderStat())) {
                            orderFinishTv.setVisibility(View.INVISIBLE);
                            cancelOrderTv.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    llBottom2.setVisibility(View.GONE);
                }
            } else {
                if (mType) {
                    llBottom1.setVisibility(View.GONE);
                    llBottom2.setVisibility(View.GONE);
                    llBottom3.setVisibility(View.VISIBLE);
                } else {
                    llBottom1.setVisibility(View.VISIBLE);
                    llBottom2.setVisibility(View.GONE);
                    llBottom3.setVisibility(View.GONE);
                }
            }

            // The receiver block shows only in the flagged view when an order exists; otherwise it
            // and llBottom2 are hidden, overriding the choice made above.
            if (taskDetailData.getOrder() != null && mType) {
                TaskDetailData.OrderBean order = taskDetailData.getOrder();
                mOrderId = order.getOrderId();
                byUserLl.setVisibility(View.VISIBLE);
                Glide.with(buyerIv).load(order.getReceiveUserHeadPortrait()).apply(RequestOptions.circleCropTransform())
                        .into(buyerIv);
                jdNameTxt.setText(order.getReceiveUserNickName());
                jdTimeTxt.setText(order.getOrderBeginTime());
                jdUniversityTxt.setText(order.getReceiveSchoolName());
                qiShouPhone = order.getOrderUserPhoneNum();
                fabuPhone = order.getTaskUserPhoneNum();
                // Status codes 01, 02 and 03 map to three labels; any other code leaves the label
                // as it was.
                if ("01".equals(order.getOrderStat())) {
                    jdStatusTxt.setText("进行中");
                } else if ("02".equals(order.getOrderStat())) {
                    jdStatusTxt.setText("已完成");
                } else if ("03".equals(order.getOrderStat())) {
                    jdStatusTxt.setText("未完成");
                }

            } else {
                byUserLl.setVisibility(View.GONE);
                llBottom2.setVisibility(View.GONE);
            }

        } else if (type == 1) {
            // Code 1 closes the screen.
            finish();
        } else if (type == 3) {
            // 重新加载详情
            if (mType) {
                // Code 3 reloads with the same call onCreate chose; any other code is ignored.
                mPresenter.executeTaskMyDetail(mParam1);
            } else {
                mPresenter.executeTaskDetail(mParam1);
            }

        }
    }

    @OnClick({R.id.btn_snatching, R.id.callSellTv,
            R.id.orderFinishTv, R.id.cancelOrderTv, R.id.ll_bottom2, R.id.callQiShouTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_snatching:
                // Taking the task goes to the presenter with the task id, and the outcome comes
                // back through onExecuteTaskDetail.
                mPresenter.ptSubmit(mParam1);
                break;
            case R.id.callSellTv:
                // callSellTv dials the publisher's number and callQiShouTv the receiver's, both
                // stored when the detail was filled.
                callPhone(fabuPhone);
                break;
            case R.id.callQiShouTv:
                callPhone(qiShouPhone);
                break;
            case R.id.orderFinishTv:
                // Finishing and cancelling both ask first; the confirm handler acts on the stored
                // order id and dismisses the dialog field, which holds the dialog shown last.
                showDialog(v -> {
                    mPresenter.finishTask(mOrderId);
                    dialog.dismiss();
                }, false);
                break;
            case R.id.cancelOrderTv:
                showDialog(v -> {
                    mPresenter.cancelTask(mOrderId);
                    dialog.dismiss();
                }, true);
                break;
        }
    }

    private AlertDialog dialog;

    /**
     * Builds a new dialog on each call and stores it in dialog so the confirm and cancel handlers
     * can close it; isCancel only changes the title text.
     */
    private void showDialog(View.OnClickListener onConfirm, boolean isCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_search_record, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (isCancel) {
            tvTitle.setText("       确定取消任务     ");
        } else {
            tvTitle.setText("       确定完成任务     ");
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(onConfirm);
        dialog = builder.create();
        // A ColorDrawable with no color set is transparent, so only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_delivery_detail;
    }

    private void callPhone(String murmur) {
        // The dial intent is sent only when CALL_PHONE is granted and the number is not empty;
        // when either of these fails, the same permission toast shows.
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted && !StringUtils.isEmpty(murmur)) {
                SystemIntent.jumpToCall(mContext, murmur);
            } else {
                showToast("请开启拨打电话权限");
            }
        });
    }
}
