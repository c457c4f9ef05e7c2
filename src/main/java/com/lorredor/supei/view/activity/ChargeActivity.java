/*
 * Lets the user top up a balance by choosing a fixed amount in a grid and a payment channel, then
 * sending a recharge request. The overridden onInitView sets up the views and creates the grid
 * adapter, and initData then fills that adapter, so the two must run in this order. chargeMoneyAct
 * reads the selected amount and the current payType, and on success it either builds a WeChat
 * PayReq from the returned order JSON or hands the order to Alipay in executePayTask. The confirm
 * button is disabled while a request is pending.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.WXOrderInfo;
import com.lorredor.supei.model.entity.LableItemEntity;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.ChargeItemAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChargeActivity extends SuPeiActivity implements View.OnClickListener {

    /**
     * Index into numList of the chosen amount; it starts at 0 to match the "10" that initData
     * shows as the total.
     */
    private int mPosition = 0;
    /**
     * "01" picks the WeChat path and "02" the Alipay path in the response handler; the default
     * matches WeChat.
     */
    private String payType = "01";
    private ChargeItemAdapter mChargeItemAdapter;
    private List<LableItemEntity> numList;
    private Button chargeConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView(getString(R.string.charge));
        initData();
    }

    @Override
    protected void onInitView(String title) {
        super.onInitView(title);
        String balance = getIntent().getStringExtra("balance");

        getTextView(R.id.balance_txt).setText(balance);
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.ali_btn).setOnClickListener(this);
        chargeConfirm = findViewById(R.id.chargeConfirm);
        chargeConfirm.setOnClickListener(this);

        GridView gridView = findViewById(R.id.num_list);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //执行选择逻辑

                mPosition = position;
                LableItemEntity item = (LableItemEntity) mChargeItemAdapter.getItem(position);

                getTextView(R.id.total_num_txt).setText(item.getName());
                mChargeItemAdapter.setSelection(position);
            }
        });
        // The adapter is created here, so initData, which calls setData on it, must run after
        // onInitView.
        mChargeItemAdapter = new ChargeItemAdapter(this);
        gridView.setAdapter(mChargeItemAdapter);
    }

    private void initData() {
        numList = new ArrayList<LableItemEntity>();

        LableItemEntity i0 = new LableItemEntity();
        // Amount labels carry a trailing space; chargeMoneyAct trims them before parsing, turning
        // "10 " into 10.
        i0.setName("10 ");
        numList.add(i0);

        LableItemEntity i1 = new LableItemEntity();
        i1.setName("20 ");
        numList.add(i1);

        LableItemEntity i2 = new LableItemEntity();
        i2.setName("30 ");
        numList.add(i2);

        LableItemEntity i3 = new LableItemEntity();
        i3.setName("50 ");
        numList.add(i3);

        LableItemEntity i4 = new LableItemEntity();
        i4.setName("100 ");
        numList.add(i4);

        LableItemEntity i5 = new LableItemEntity();
        i5.setName("300 ");
        numList.add(i5);
        mChargeItemAdapter.setData(numList);
        getTextView(R.id.total_num_txt).setText(10 + "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charge;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_btn://选择微信
                payType = "01";
                getImageView(R.id.wechat_check).setImageResource(R.drawable.pay_selected);
                getImageView(R.id.ali_check).setImageResource(R.drawable.pay_unselected);
                break;
            case R.id.ali_btn://选择支付宝
                payType = "02";
                getImageView(R.id.wechat_check).setImageResource(R.drawable.pay_unselected);
                getImageView(R.id.ali_check).setImageResource(R.drawable.pay_selected);
                break;
            case R.id.chargeConfirm://执行支付请求
                chargeMoneyAct();
                break;
            default:
                break;
        }
    }

    /**
     * 充值请求
     */
    private void chargeMoneyAct() {
        // Disabled so repeat taps cannot send duplicate recharge requests; onNext and onError turn
        // it back on.
        chargeConfirm.setClickable(false);
        // Trimming is needed because Integer.parseInt rejects the trailing space in labels such as
        // "300 ".
        int amount = Integer.parseInt(numList.get(mPosition).getName().trim());

        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("payType", payType);

        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi()
                .rechargeMoney(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<SubmitDataInfo>>() {

                    @Override
                    public void onNext(BaseInfo<SubmitDataInfo> info) {
                        chargeConfirm.setClickable(true);
                        SubmitDataInfo submitData = info.data;
                        // Only a succeeded response with payType "01" takes the WeChat path, and a
                        // succeeded one with "02" goes to executePayTask. A failure shows its message.
                        if ("01".equals(payType) && info.succeed()) {
                            //微信支付
                            String orderInfo = submitData.orderInfo;
                            // The order info arrives as a JSON string that is parsed into
                            // WXOrderInfo; its orderId is used as the prepay id.
                            WXOrderInfo wxOrderInfo = ApiFactory.getInstance().getGson().fromJson(orderInfo, WXOrderInfo.class);//微信订单信息

                            IWXAPI wxapi = SuPeiApp.getInstance().getWXAPI();
                            PayReq request = new PayReq();
                            request.appId = "YOUR_WECHAT_APP_ID";
                            request.partnerId = wxOrderInfo.mchId;
                            request.prepayId = wxOrderInfo.orderId;
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = wxOrderInfo.nonceStr;
                            request.timeStamp = wxOrderInfo.timeStamp;
                            request.sign = wxOrderInfo.sign;
                            wxapi.sendReq(request);
                        } else if (info.succeed()) {
                            executePayTask(submitData);
                        } else {
                            showToast(info.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(e.getMessage());
                        chargeConfirm.setClickable(true);
                    }
                });
    }

    public void executePayTask(SubmitDataInfo submitData) {
        // payV2 blocks while the Alipay flow runs, so the work is done on the io scheduler and
        // only the result is handled on the main thread.
        Observable.create((ObservableOnSubscribe<PayResultInfo>) emitter -> {
            // 在后台线程中调起支付宝支付
            Map<String, String> result = null;
            // The order info is itself a JSON object; its inner "orderInfo" string is what is
            // passed to payV2. Any JSON exception thrown here reaches the observer as an error.
            JSONObject jsonObject = new JSONObject(submitData.orderInfo); // 解析订单信息
            PayTask alipay = new PayTask(ChargeActivity.this);
            result = alipay.payV2(jsonObject.getString("orderInfo"), true);//发起支付，true为显示loading
            emitter.onNext(new PayResultInfo(result));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PayResultInfo>() {
            @Override
            public void onNext(PayResultInfo payResultInfo) {
                String resultInfo = payResultInfo.getResult();
                String resultStatus = payResultInfo.getResultStatus();
                // 判断resultStatus 为"9000"则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(resultInfo);
                    // Only a successful status closes the screen; any other status shows its
                    // message and keeps the user on this page to try again.
                    finish();
                } else {
                    showToast(resultInfo);
                }
            }
        });
    }
}
