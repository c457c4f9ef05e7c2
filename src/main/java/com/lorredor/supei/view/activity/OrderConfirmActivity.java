/*
 * Confirmation screen for buying one market item. It parses MarketDataInfo JSON from the launch
 * intent, shows the product, seller and price, and lists the payment types. Confirm sends the item
 * id and the chosen payment type to OrderConfirmPresenter, which answers through
 * onExecuteOrderConfirm. Code 0 starts the payment task, and 1 or 2 closes the screen. An EventBus
 * event named event_pay_succeed_wx also closes it.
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
import com.gyf.immersionbar.ImmersionBar;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.presenter.OrderConfirmPresenter;
import com.lorredor.supei.view.adapter.PayTypeAdapter;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.presenter.view.BaseActivity;
import com.evtevex.titleview.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Names OrderConfirmPresenter as the presenter type; mPresenter, used below, has this type.
 */
@CreatePresenter(OrderConfirmPresenter.class)
public class OrderConfirmActivity extends BaseActivity<OrderConfirmPresenter> implements OrderConfirmPresenter.IOrderConfirmView {


    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_prodName)
    TextView tvProdName;
    @BindView(R.id.tv_prodDesc)
    TextView tvProdDesc;
    @BindView(R.id.tv_releaseTime)
    TextView tvReleaseTime;
    @BindView(R.id.iv_userHeadPortrait)
    ImageView ivUserHeadPortrait;
    @BindView(R.id.tv_userNickname)
    TextView tvUserNickname;
    @BindView(R.id.tv_prodPrice)
    TextView tvProdPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_tv_confirm_order)
    TextView tvTvConfirmOrder;
    @BindView(R.id.rv_pay_type)
    RecyclerView rvPayType;
    private String mParam1;
    private PayTypeAdapter mAdapter;
    /**
     * The item id from the parsed JSON, kept for the confirm request.
     */
    private int id;

    public static void jumpTo(Context context, String json) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(ARG_PARAM1, json);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no JSON extra.
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Opts this screen into EventBus, which the onEvent subscriber below relies on.
     */
    @Override
    protected boolean usedEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImmersionBar places the title view below the status bar and switches the status-bar
        // icons to dark.
        ImmersionBar.with(this).titleBar(findViewById(R.id.titleView)).statusBarDarkFont(true).init();
        // The extra holds MarketDataInfo JSON, as passed by jumpTo(Context, String). Without it
        // there is nothing to confirm and the screen closes.
        mParam1 = getIntent().getStringExtra(ARG_PARAM1);

        MarketDataInfo info = ApiFactory.getInstance().getGson().fromJson(mParam1, MarketDataInfo.class);
        if (info == null) {
            finish();
            return;
        }
        id = info.id;
        tvProdName.setText(info.prodName);
        tvProdDesc.setText(info.prodDesc);
        tvProdDesc.setText(info.prodDesc);
        Glide.with(ivUserHeadPortrait).load(info.userHeadPortrait).apply(RequestOptions.circleCropTransform()).into(ivUserHeadPortrait);

        tvUserNickname.setText(info.userNickname);
        tvReleaseTime.setText(info.releaseTime);
        // The price appears twice with a yuan sign, e.g. prodPrice 25 gives "¥25" and "总计： ¥25".
        tvProdPrice.setText("¥" + info.prodPrice);
        tvPrice.setText("总计：" + " ¥" + info.prodPrice);

        onInitRecyclerView();
    }

    /**
     * No payment types are loaded here; the adapter supplies them, and its checked entry is read
     * only when confirm is tapped.
     */
    private void onInitRecyclerView() {
        rvPayType.setLayoutManager(new LinearLayoutManager(mContext));
        rvPayType.setHasFixedSize(true);
        mAdapter = new PayTypeAdapter();
        rvPayType.setAdapter(mAdapter);
    }


    @OnClick({R.id.tv_cancel_order, R.id.tv_tv_confirm_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                finish();
                break;
            case R.id.tv_tv_confirm_order:
                // The payment type is read at tap time, so the last selection before confirming is
                // the one sent, together with the id from onCreate.
                String checkedPayType = mAdapter.getCheckedPayType();
                mPresenter.executeOrderConfirm(id, checkedPayType);
                break;
        }
    }

    @Override
    public void onExecuteOrderConfirm(int code) {
        // Code 0 continues to payment, passing this activity to the presenter. Codes 1 and 2 close
        // the screen, and any other code leaves it open.
        if (code == 0) {
            mPresenter.executePayTask(this);

        } else if (code == 1) {
            finish();
        } else if (code == 2) {
            finish();
        }

    }


    /**
     * Delivered on the main thread. Every event is logged, but only the WeChat pay-success event
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        LogUtils.i("onEvent:" + event.what);
        if ("event_pay_succeed_wx".equals(event.what)) {
            finish();
        }
    }
}
