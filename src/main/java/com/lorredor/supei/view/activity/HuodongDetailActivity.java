/*
 * Shows the detail screen for one activity, chosen by an int id passed in the launching intent.
 * onCreate sets up the grid and comment adapters, then asks the presenter to query that id. When
 * the presenter calls back onExecuteActiveQuery, the screen reads the presenter's ActiveInfo to
 * fill the header text, the grid, the comment list and the image. Clicks all go through onClick:
 * enrolling opens a dialog whose form is packed with activity fields into JSON for EnterActivity,
 * the phone button dials after a CALL_PHONE grant, and the submit button sends the comment box
 * text. Both an enrollmentStatus of "1" and an "event_enter_succeed" EventBus event switch the
 * enroll button out for the phone button.
 */
package com.lorredor.supei.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.lorredor.supei.model.bean.CommentInfo;
import com.lorredor.supei.model.entity.EnterEntity;
import com.lorredor.supei.presenter.ActiveQueryPresenter;
import com.lorredor.supei.view.activity.mine.BigImageActivity;
import com.lorredor.supei.view.adapter.ActivityGridAdapter;
import com.lorredor.supei.view.adapter.CommentAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.dialog.EnrollDgFrag;
import com.lorredor.supei.view.widget.ExpanableGridView;
import com.lorredor.supei.view.widget.ExpandListView;
import com.lorredor.supei.view.widget.MyTextView;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.utils.SystemIntent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Names ActiveQueryPresenter as the presenter type behind mPresenter, which every query, like and
 * comment call below goes through.
 */
@CreatePresenter(ActiveQueryPresenter.class)
public class HuodongDetailActivity extends SuPeiActivity<ActiveQueryPresenter>
        implements ActiveQueryPresenter.IActiveQueryView {
    /**
     * The generated HuodongDetailActivity_ViewBinding assigns these fields by id and sets them
     * back to null in unbind.
     */
    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.nick_name_txt)
    MyTextView nickNameTxt;
    @BindView(R.id.university_txt)
    TextView universityTxt;
    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.current_count_txt)
    TextView currentCountTxt;
    @BindView(R.id.activity_name_txt)
    TextView activityNameTxt;
    @BindView(R.id.symbol_txt)
    TextView symbolTxt;
    @BindView(R.id.price_txt)
    TextView priceTxt;
    @BindView(R.id.price_type_txt)
    TextView priceTypeTxt;
    @BindView(R.id.time_txt)
    TextView timeTxt;
    @BindView(R.id.address_txt)
    TextView addressTxt;
    @BindView(R.id.description_txt)
    TextView descriptionTxt;
    @BindView(R.id.detail_txt)
    TextView detailTxt;
    @BindView(R.id.tuanjian_list)
    ExpanableGridView tuanjianList;
    @BindView(R.id.comment_list)
    ExpandListView commentList;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.activity_operation_btn)
    TextView activityOperationBtn;
    @BindView(R.id.iv_activeImage)
    ImageView ivActiveImage;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    /**
     * Both adapters are created in onInitView and refilled on every query result.
     */
    private CommentAdapter mCommentAdapter;
    private ActivityGridAdapter mActivityGridAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_huodong_detail;
    }

    @Override
    protected boolean usedEventBus() {
        return true;
    }

    @Override
    protected boolean usedStatusBarDarkFont() {
        return true;
    }

    /**
     * The intent extra key, shared by jumpTo for writing and onCreate for reading.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * The activity id to query; it is 0 when the launching intent has no extra.
     */
    private int mParam1;

    public static void jumpTo(Context context, int param1) {
        Intent intent = new Intent(context, HuodongDetailActivity.class);
        intent.putExtra(ARG_PARAM1, param1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and that 0 is still sent to the query.
        mParam1 = getIntent().getIntExtra(ARG_PARAM1, 0);
        // Runs before the query so the adapters exist when onExecuteActiveQuery fills them.
        onInitView();
        mPresenter.executeActiveQuery(mParam1);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        GridView tuanjianList = findViewById(R.id.tuanjian_list);
        mActivityGridAdapter = new ActivityGridAdapter(this);
        tuanjianList.setAdapter(mActivityGridAdapter);

        ListView commentList = findViewById(R.id.comment_list);
        mCommentAdapter = new CommentAdapter(this);
        commentList.setAdapter(mCommentAdapter);
        mCommentAdapter.setReplyListener(new CommentAdapter.OnReplyListener() {
            @Override
            public void onLike(CommentInfo commentInfo) {
                // A likeStatus of "1" counts as already liked, so a tap sends like(false). Any
                // other value, null included, sends like(true), because "1".equals tolerates null.
                if("1".equals(commentInfo.likeStatus)) {
                    mPresenter.like(false, commentInfo.id);
                }else{
                    mPresenter.like(true, commentInfo.id);
                }
            }

            @Override
            public void onReply(CommentInfo commentInfo) {

            }
        });
    }

    /**
     * A single handler for three ids; the generated binding wires each of them through a
     * debouncing click listener.
     */
    @OnClick({R.id.activity_operation_btn, R.id.tv_content_submit, R.id.tv_tel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_operation_btn:
                // The lambda gets the dialog's own view, so the form fields are looked up under
                // view2 and not under the activity.
                EnrollDgFrag.newInstance(view2 -> {
                    ActiveInfo data = mPresenter.getData();
                    // Until the query has returned, getData is null and the confirm action does
                    // nothing.
                    if(data == null){
                        return;
                    }
                    EnterEntity entity = new EnterEntity();
                    EditText etUserName = (EditText) view2.findViewById(R.id.et_userName);
                    EditText etRegNumber = (EditText) view2.findViewById(R.id.et_regNumber);
                    EditText etPhone = (EditText) view2.findViewById(R.id.et_phone);
                    EditText etRemark = (EditText) view2.findViewById(R.id.et_remark);
                    // The form text is copied exactly as typed, with no check for empty fields.
                    entity.userName = etUserName.getText().toString();
                    entity.phone = etPhone.getText().toString();
                    entity.regNumber = etRegNumber.getText().toString();
                    entity.remark = etRemark.getText().toString();
                    entity.activeImageURL = data.activeImageURL;
                    entity.activeName = data.activeName;
                    entity.activityPrice = data.activityPrice;
                    entity.activityId = data.activeId;
                    // The entity crosses to EnterActivity as a JSON string made by ApiFactory's
                    // Gson.
                    String json = ApiFactory.getInstance().getGson().toJson(entity);
                    EnterActivity.jumpTo(mContext, json);
                }).show(getSupportFragmentManager());
                break;
            case R.id.tv_content_submit:
                submitComment();
                break;
            case R.id.tv_tel:
                // The permission is only requested once the activity data has loaded;
                // RxPermissions reports the result as a single granted flag.
                if(mPresenter.getData() != null) {
                    new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                            .subscribe(granted -> {
                                if (granted) {
                                    // Reads the presenter's data again when the grant arrives and
                                    // dials the manager contact stored there.
                                    String activityManagerContact = mPresenter.getData().activityManagerContact;
                                    SystemIntent.jumpToCall(mContext, activityManagerContact);
                                } else {
                                    showToast("请开启拨打电话权限");
                                }
                            });
                }
                break;
        }
    }

    private void submitComment() {
        // The text is sent unchanged, even when empty; the box is cleared in onExecuteActiveQuery,
        // not here.
        String comment = et_content.getText().toString();
        mPresenter.marketComment(comment);
    }

    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    public void onExecuteActiveQuery() {
        ActiveInfo data = mPresenter.getData();
        Glide.with(ivActiveImage).load(data.activeImageURL).into(ivActiveImage);
        nickNameTxt.setText(data.activityManager);
        activityNameTxt.setText(data.activeName);
        priceTxt.setText(data.activityPrice);

        // Joins the start and end values with "至", so start A and end B show as "A至B".
        timeTxt.setText(data.activityStarDate + "至" + data.activityEndDate);
        addressTxt.setText(data.activityAddr);
        descriptionTxt.setText(data.activityNotes);
        detailTxt.setText(data.activityResume);
        // Shows the enrollment count with the suffix "人已报名" added, so 12 shows as "12人已报名".
        currentCountTxt.setText(data.activityEnrollment + "人已报名");

        // Clearing before adding means a repeated result replaces the rows instead of appending to
        // them.
        mActivityGridAdapter.clear();
        mActivityGridAdapter.setData(data.newActives);
        mCommentAdapter.clear();
        mCommentAdapter.add(data.commentList);
        // An enrollmentStatus of "1" shows the phone button and hides the enroll button; any other
        // value, null included, does the reverse.
        if ("1".equals(data.enrollmentStatus)) {
            tvTel.setVisibility(View.VISIBLE);
            activityOperationBtn.setVisibility(View.GONE);
        } else {
            tvTel.setVisibility(View.GONE);
            activityOperationBtn.setVisibility(View.VISIBLE);
        }
        et_content.setText("");
        // The listener is replaced on each result and captures that result's data, so a tap always
        // opens the latest image.
        ivActiveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转照片
                Intent mainIntent = new Intent(HuodongDetailActivity.this, BigImageActivity.class);
                List<String> imageUrl=new ArrayList<>();
                imageUrl.add(data.activeImageURL);
                // BigImageActivity receives a one-element JSON list of URLs under the "message"
                // extra.
                mainIntent.putExtra("message", GsonUtils.getGson().toJson(imageUrl));
                HuodongDetailActivity.this.startActivity(mainIntent);
            }
        });
    }

    @Subscribe
    public void onEvent(CommonEvent messageEvent) {
        LogUtils.i("onEvent:" + messageEvent.what);
        // Only this event changes the screen; it applies the same button swap as an
        // enrollmentStatus of "1". Every other event is only logged.
        if ("event_enter_succeed".equals(messageEvent.what)) {
            tvTel.setVisibility(View.VISIBLE);
            activityOperationBtn.setVisibility(View.GONE);
        }
    }
}
