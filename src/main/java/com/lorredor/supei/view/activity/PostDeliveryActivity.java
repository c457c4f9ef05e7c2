/*
 * Collects a new task from the user and passes it on as JSON to the confirm screen. Every input is
 * written into one TaskInfo: the type comes from a grid of four fixed choices in an overlay, the
 * amount from a second overlay, the begin and end times from a shared time selector, and the
 * remark from a text field that tag taps can add to. Each click first records the clicked view's
 * id in mClickedViewId, which the time selector's callback later reads to know which time to fill.
 * Posting checks the fields in order and stops with a toast at the first missing one; when all
 * pass, the task is serialized and this screen finishes.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.entity.CrowdInfo;
import com.lorredor.supei.model.entity.LableItemEntity;
import com.lorredor.supei.presenter.PostDeliveryPresenter;
import com.lorredor.supei.view.adapter.CrowdAdapter;
import com.lorredor.supei.view.adapter.LableAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.xm.zxn.timeselector.TimeSelector;
import com.evtevex.flowlayout.TagFlowLayout;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.time.DateUtils;
import com.evtevex.time.TimeUtils;
import com.evtevex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务
 */
@CreatePresenter(PostDeliveryPresenter.class)
public class PostDeliveryActivity extends SuPeiActivity<PostDeliveryPresenter>
        implements PostDeliveryPresenter.IPostDeliveryView {

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.txt_right_btn)
    TextView txtRightBtn;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.et_taskDetail)
    EditText etTaskDetail;
    @BindView(R.id.task_type_container)
    LinearLayout taskTypeContainer;
    @BindView(R.id.task_type_grid)
    GridView taskTypeGrid;
    @BindView(R.id.type_close_btn)
    ImageView typeCloseBtn;
    @BindView(R.id.type_confirm_btn)
    Button typeConfirmBtn;
    @BindView(R.id.type_btn)
    LinearLayout typeBtn;
    @BindView(R.id.task_price_container)
    LinearLayout taskPriceContainer;
    @BindView(R.id.price_close_btn)
    ImageView priceCloseBtn;
    @BindView(R.id.price_confirm_btn)
    Button priceConfirmBtn;
    @BindView(R.id.price_btn)
    LinearLayout priceBtn;
    @BindView(R.id.tv_taskBeginTime)
    TextView tvTaskBeginTime;
    @BindView(R.id.ll_taskBeginTime)
    LinearLayout llTaskBeginTime;
    @BindView(R.id.tv_taskEndTime)
    TextView tvTaskEndTime;
    @BindView(R.id.ll_taskEndTime)
    LinearLayout llTaskEndTime;
    @BindView(R.id.delivery_comment_edt)
    EditText deliveryCommentEdt;
    @BindView(R.id.btn_confirm_post)
    Button btnConfirmPost;
    @BindView(R.id.tv_taskType)
    TextView tvTaskType;
    @BindView(R.id.tv_taskAmt)
    TextView tvTaskAmt;
    @BindView(R.id.et_TaskAmt)
    EditText etTaskAmt;
    @BindView(R.id.task_price_panel)
    LinearLayout taskPricePanel;
    @BindView(R.id.task_type_panel)
    LinearLayout taskTypePanel;
    @BindView(R.id.tfl_remark)
    TagFlowLayout tflRemark;

    /**
     * One selector serves both time rows; the row is told apart by mClickedViewId at the moment a
     * time is picked.
     */
    private TimeSelector mTimeSelector;
    /**
     * Created at the end of onCreate; every handler writes into it, and they run only on user
     * input after onCreate returns.
     */
    private TaskInfo taskInfo;
    private List<CrowdInfo> list = new ArrayList<>();
    private LableAdapter mTaskTypeAdapter;
    private LableItemEntity mTaskTypeItem;
    /**
     * Id of the last view clicked in onViewClicked; it is set before the switch, so each branch
     * and the time selector callback see the current click.
     */
    private int mClickedViewId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView(getString(R.string.post_task));
        onInitTaskTypeGridView();
        onInitTagFlowLayout();
        onInitTimeSelector();

        taskInfo = new TaskInfo();
    }

    private void onInitTagFlowLayout() {
        list.add(new CrowdInfo("不要香菜"));
        list.add(new CrowdInfo("不要洋葱"));
        list.add(new CrowdInfo("多点辣"));

        CrowdAdapter adapter = new CrowdAdapter(list);
        tflRemark.setAdapter(adapter);
        // Each tap appends the tag's text to the remark with no separator, so tapping two tags
        // joins them into one run of text; returning true marks the tap as handled.
        tflRemark.setOnTagClickListener((view, position, parent) -> {
            String crowdName = list.get(position).crowdName;
            deliveryCommentEdt.getText().append(crowdName);
            return true;
        });
    }

    private void onInitTimeSelector() {
        String currentTime = TimeUtils.currentTime("yyyy-MM-dd HH:mm");
        // The selectable range runs from the current minute to the date calculateDateByDay gives
        // for 30, both at minute precision.
        String futureTime = DateUtils.calculateDateByDay(30, "yyyy-MM-dd HH:mm");

        mTimeSelector = new TimeSelector(this, time -> {
            if (mClickedViewId == R.id.ll_taskBeginTime) {
                tvTaskBeginTime.setText(time);
                // The label keeps the minute-level text, while taskInfo stores it reformatted with
                // seconds, which is the form the JSON carries onward.
                taskInfo.taskBeginTime =
                        TimeUtils.timeToTime(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            } else if (mClickedViewId == R.id.ll_taskEndTime) {
                tvTaskEndTime.setText(time);
                taskInfo.taskEndTime =
                        TimeUtils.timeToTime(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            }
        }, currentTime, futureTime);

        mTimeSelector.setNextBtTip("确定");
    }

    /**
     * The two panel ids are bound but have no case, so taps on a panel only consume the click and
     * keep its overlay open, while taps on the surrounding container close it.
     */
    @OnClick({
            R.id.task_type_container, R.id.type_close_btn, R.id.type_confirm_btn, R.id.type_btn,
            R.id.price_btn, R.id.price_close_btn, R.id.price_confirm_btn, R.id.task_price_container,
            R.id.ll_taskBeginTime, R.id.ll_taskEndTime, R.id.btn_confirm_post,
            R.id.task_price_panel, R.id.task_type_panel
    })
    public void onViewClicked(View view) {
        mClickedViewId = view.getId();

        switch (mClickedViewId) {
            case R.id.btn_confirm_post:
                // Both detail and name take the typed text, so this replaces any name set by the
                // type confirm, and the empty check tests the typed detail.
                taskInfo.taskDetail = etTaskDetail.getText().toString();
                taskInfo.taskName = etTaskDetail.getText().toString();
                if (TextUtils.isEmpty(taskInfo.taskName)) {
                    showToast("请输入任务内容");
                    return;
                }

                if (TextUtils.isEmpty(taskInfo.taskType)) {
                    showToast("请选择任务类型");
                    return;
                }
                // An amount never confirmed stays 0 and is rejected here, and so is a confirmed
                // amount of 0.
                if (taskInfo.taskAmt == 0) {
                    showToast("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(taskInfo.taskBeginTime)) {
                    showToast("请选择任务开始时间");
                    return;
                }
                if (TextUtils.isEmpty(taskInfo.taskEndTime)) {
                    showToast("请选择任务结束时间");
                    return;
                }

                taskInfo.remark = deliveryCommentEdt.getText().toString();

                // TaskInfo is serialized with the shared Gson and passed on as a string; finishing
                // removes this screen, so going back from the confirm screen does not return to
                // the form.
                String taskJson = ApiFactory.getInstance().getGson().toJson(taskInfo);

                PTAddConfirmActivity.jumpTo(mContext, taskJson);
                finish();
                break;

            case R.id.ll_taskBeginTime:
            case R.id.ll_taskEndTime:
                // Both rows open the same selector; which field receives the time is decided later
                // from mClickedViewId.
                mTimeSelector.show();
                break;

            case R.id.price_btn:
                findViewById(R.id.task_price_container).setVisibility(View.VISIBLE);
                break;

            case R.id.price_close_btn:
            case R.id.task_price_container:
                findViewById(R.id.task_price_container).setVisibility(View.GONE);
                break;

            case R.id.price_confirm_btn:
                String amt = etTaskAmt.getText().toString();
                // Empty text, or text that is no number such as ".", is rejected here. Decimal
                // input such as "12.5" is parsed into taskAmt and shown exactly as typed.
                if (TextUtils.isEmpty(amt)) {
                    showToast("请输入金额");
                    return;
                }

                try {
                    taskInfo.taskAmt = Double.parseDouble(amt);
                } catch (NumberFormatException e) {
                    showToast("请输入金额");
                    return;
                }
                tvTaskAmt.setText(amt);

                findViewById(R.id.task_price_container).setVisibility(View.GONE);
                break;

            case R.id.task_type_container:
            case R.id.type_close_btn:
                findViewById(R.id.task_type_container).setVisibility(View.GONE);
                break;

            case R.id.type_btn:
                findViewById(R.id.task_type_container).setVisibility(View.VISIBLE);
                break;

            case R.id.type_confirm_btn:
                // Takes whichever grid item the adapter reports as checked, as set by the grid's
                // item click; its id becomes taskType, and its name is shown in the label in the
                // theme color.
                mTaskTypeItem = mTaskTypeAdapter.getCheckedItem();

                taskInfo.taskType = mTaskTypeItem.getId();
                taskInfo.taskName = mTaskTypeItem.getName();

                tvTaskType.setText(mTaskTypeItem.getName());
                tvTaskType.setTextColor(UIUtils.getColor(R.color.theme_color));

                findViewById(R.id.task_type_container).setVisibility(View.GONE);
                break;
        }
    }

    @Override public void onExecutePostDelivery() {

    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_post_delivery;
    }

    /**
     * Fills the type grid with four fixed entries whose ids, 01 to 04, are what taskType carries;
     * tapping a cell only marks it in the adapter, and the choice takes effect on the confirm
     * button.
     */
    private void onInitTaskTypeGridView() {
        GridView taskTypeGridView = findViewById(R.id.task_type_grid);
        mTaskTypeAdapter = new LableAdapter(this);

        taskTypeGridView.setAdapter(mTaskTypeAdapter);
        taskTypeGridView.setOnItemClickListener((parent, itemView, position, id) -> {
            mTaskTypeAdapter.setSelection(position);
        });

        List<LableItemEntity> lableList = new ArrayList<>();

        LableItemEntity data01 = new LableItemEntity();
        data01.setId("01");
        data01.setName("跑腿送餐");
        lableList.add(data01);

        LableItemEntity data02 = new LableItemEntity();
        data02.setId("02");
        data02.setName("代取货物");
        lableList.add(data02);

        LableItemEntity data03 = new LableItemEntity();
        data03.setId("03");
        data03.setName("学习娱乐");
        lableList.add(data03);

        LableItemEntity data04 = new LableItemEntity();
        data04.setId("04");
        data04.setName("其他");
        lableList.add(data04);

        mTaskTypeAdapter.setData(lableList);
    }
}
