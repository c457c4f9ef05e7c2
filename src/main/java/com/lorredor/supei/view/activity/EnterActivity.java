/*
 * Shows an enrollment payment screen built from a JSON string passed in the launching intent.
 * onCreate parses that string into an EnterEntity, fills the header views and a total of count
 * times price, and sets up the pay-type list. On confirm, the chosen pay type is written into the
 * same entity and handed to the presenter. onExecuteEnter then either starts the payment task or
 * closes the screen. A main-thread event subscription closes the screen when the pay-succeed event
 * arrives, after re-posting its own success event.
 */
package com.lorredor.supei.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.entity.EnterEntity;
import com.lorredor.supei.presenter.EnterPresenter;
import com.lorredor.supei.view.adapter.PayTypeAdapter;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.presenter.view.BaseActivity;
import com.evtevex.titleview.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(EnterPresenter.class)
public class EnterActivity extends BaseActivity<EnterPresenter> implements EnterPresenter.IEnterView{

    /**
     * Intent extra key under which jumpTo stores the entity's JSON text.
     */
    private static final String              ARG_PARAM1 = "param1";
    @BindView(R.id.titleView)
    TitleView                                titleView;
    @BindView(R.id.iv_activeImage)
    ImageView                                ivActiveImage;
    @BindView(R.id.tv_activeName)
    TextView                                 tvActiveName;
    @BindView(R.id.iv_userHeadPortrait)
    ImageView                                ivUserHeadPortrait;
    @BindView(R.id.tv_activityPrice)
    TextView                                 tvActivityPrice;
    @BindView(R.id.rv_pay_type)
    RecyclerView                             rvPayType;
    @BindView(R.id.tv_total)
    TextView                                 tvTotal;
    @BindView(R.id.tv_unit)
    TextView                                 tvUnit;
    @BindView(R.id.tv_tv_confirm_order)
    TextView                                 tvTvConfirmOrder;

    /**
     * Parsed once in onCreate and reused on confirm, when its payType is overwritten before it
     * goes to the presenter.
     */
    private EnterEntity mEnterEntity;
    private PayTypeAdapter mAdapter;

    private String      mParam1;

    /**
     * param1 is expected to be EnterEntity JSON; anything Gson parses to null makes onCreate close
     * the screen.
     */
    public static void jumpTo(Context context, String param1) {
        Intent intent = new Intent(context, EnterActivity.class);
        intent.putExtra(ARG_PARAM1, param1);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no param1 extra, so getStringExtra in onCreate yields null and the
     * screen closes at once.
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EnterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam1 = getIntent().getStringExtra(ARG_PARAM1);
        // Gson returns null for a null input string, so a missing extra lands in the null check
        // below.
        mEnterEntity = ApiFactory.getInstance().getGson().fromJson(mParam1, EnterEntity.class);
        if (mEnterEntity == null) {
            // The return keeps the view setup below from running on a finishing screen.
            finish();
            return;
        }

        Glide.with(mContext).load(mEnterEntity.activeImageURL).into(ivActiveImage);
        tvActiveName.setText(mEnterEntity.activeName);
        tvActivityPrice.setText("¥" + mEnterEntity.activityPrice);
        // Both fields must be numeric strings, or parseDouble throws; for example regNumber "3"
        // and activityPrice "20" give 60.0, shown as "总计: ¥60.0" because a double is concatenated.
        double regNumber = Double.parseDouble(mEnterEntity.regNumber);
        double price = Double.parseDouble(mEnterEntity.activityPrice);
        tvTotal.setText("总计: ¥" + regNumber * price);
        tvUnit.setText(mEnterEntity.regNumber + "人");
        onInitRecyclerView();

    }

    /**
     * Must run after the entity is displayed; mAdapter is read on confirm, so the confirm click
     * depends on this having run.
     */
    private void onInitRecyclerView() {
        rvPayType.setLayoutManager(new LinearLayoutManager(mContext));
        rvPayType.setHasFixedSize(true);
        mAdapter = new PayTypeAdapter();
        rvPayType.setAdapter(mAdapter);
    }

    /**
     * The payType set here is whatever the adapter reports as checked at click time, so it is
     * taken just before the presenter call.
     */
    @OnClick(R.id.tv_tv_confirm_order)
    public void onViewClicked() {
        mEnterEntity.payType = mAdapter.getCheckedPayType();
        mPresenter.executeEnter(mEnterEntity);
    }

    @Override
    public void onExecuteEnter(int code) {
        if (code == 0) { // 继续支付。
            mPresenter.executePayTask(this);
        } else if (code == 1) {
            finish();
        } else if (code == 2) {
            finish();
        }
    }

    /**
     * Only the event named "event_pay_succeed_wx" matters; it is turned into "event_enter_succeed"
     * for other listeners before the screen closes, and all other events are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        LogUtils.i("onEvent:" + event.what);
        if ("event_pay_succeed_wx".equals(event.what)) {
            CommonEventBus.post(new CommonEvent<>("event_enter_succeed"));
            finish();
        }
    }

    @Override
    protected boolean usedEventBus() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enter;
    }
}
