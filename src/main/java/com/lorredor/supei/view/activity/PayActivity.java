/*
 * Pays for an existing order. onCreate reads the order number, remaining time in milliseconds and
 * amount from the intent, shows the amount, starts a countdown and lists payment types. The
 * confirm button sends the token, order number and chosen pay type to the API's payNow. On success
 * the returned SubmitDataInfo is kept in data, and pay() branches on payType: "01" builds a WeChat
 * PayReq from the JSON in data.orderInfo, "02" runs the Alipay SDK off the main thread, and "03"
 * closes the page.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.WXOrderInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.PayTypeAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.RushBuyCountDownTimerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付页面
 *
 */
public class PayActivity extends SuPeiActivity {

  @BindView(R.id.rv_pay_type) RecyclerView rvPayType;
  @BindView(R.id.tv_tv_confirm_order) TextView tvTvConfirmOrder;
  @BindView(R.id.tv_total_price) TextView tvTotalPrice;
  @BindView(R.id.tv_price) TextView tvPrice;
  @BindView(R.id.rushBuyCountDownTimerView) RushBuyCountDownTimerView rushBuyCountDownTimerView;
  private PayTypeAdapter mAdapter;

  /**
   * Server reply from payNow; its orderInfo holds the payment-type-specific JSON that pay() and
   * executePayTask parse.
   */
  private SubmitDataInfo data;
  /**
   * Set in payNow and read again by pay() once the reply arrives.
   */
  private String payType;

  /**
   * Countdown parts filled in by secondToTime.
   */
  private long mDay;
  private long mHour;
  private long mMinute;
  private long mSecond;

  @Override protected int getLayoutResId() {
    return R.layout.activity_pay;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final String orderNo = getIntent().getStringExtra("order");
    // Remaining time arrives in milliseconds and defaults to 0, which hides the countdown.
    final long time = getIntent().getLongExtra("time", 0);
    final String money = getIntent().getStringExtra("money");

    tvTotalPrice.setText(money);
    tvPrice.setText("总计： ￥" + money);

    secondToTime(time / 1000);

    onInitRecyclerView();

    tvTvConfirmOrder.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        payNow(orderNo);
      }
    });
  }

  private void onInitRecyclerView() {
    rvPayType.setLayoutManager(new LinearLayoutManager(mContext));
    rvPayType.setHasFixedSize(true);
    mAdapter = new PayTypeAdapter();
    rvPayType.setAdapter(mAdapter);
  }



  /**
   * Splits whole seconds into days, hours, minutes and seconds. For example 90061 gives 1 day
   * (86400), then 3661 % 86400 / 3600 = 1 hour, 90061 % 3600 / 60 = 1 minute and 90061 % 60 = 1
   * second.
   */
  public void secondToTime(long second) {
    mDay = second / (24 * 60 * 60);
    mHour = (second % (24 * 60 * 60)) / (60 * 60);
    mMinute = (second % (60 * 60)) / 60;
    mSecond = (second % 60);

    // Zero or negative time hides the timer instead of starting it.
    if (second > 0) {
      rushBuyCountDownTimerView.setTime(mDay, mHour, mMinute, mSecond);
      rushBuyCountDownTimerView.start();
    } else {
      rushBuyCountDownTimerView.setVisibility(View.GONE);
    }
  }

  private void payNow(String orderNo) {
    //支付类型，01-微信支付，02-阿里支付
    payType = mAdapter.getCheckedPayType();
    final String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    // The request runs on an IO thread and its reply is handled on the main thread; onNext does
    // nothing when succeed() is false.
    ApiFactory.getInstance()
        .getSuPeiApi()
        .payNow(token, orderNo, payType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<BaseInfoV1<SubmitDataInfo>>() {
          @Override public void onNext(BaseInfoV1<SubmitDataInfo> response) {
            if (response.succeed()) {
              data = response.getData();
              pay();
            }
          }
        });
  }

  private void pay() {
    // data.orderInfo is JSON; for WeChat it is parsed straight into WXOrderInfo, whose fields fill
    // the PayReq handed to the WeChat API.
    if ("01".equals(payType)) {
      // 微信支付

      WXOrderInfo wxOrderInfo =
          ApiFactory.getInstance().getGson().fromJson(data.orderInfo, WXOrderInfo.class);

      IWXAPI iwxapi = SuPeiApp.getInstance().getWXAPI();

      PayReq payReq = new PayReq();
      payReq.appId = "YOUR_WX_APP_ID";//微信分配的公众账号ID
      payReq.partnerId = wxOrderInfo.mchId;//微信支付分配的商户号
      payReq.prepayId = wxOrderInfo.orderId;//预支付交易会话ID
      payReq.packageValue = "Sign=WXPay";//固定值Sign=WXPay
      payReq.nonceStr = wxOrderInfo.nonceStr;//随机字符串
      payReq.timeStamp = wxOrderInfo.timeStamp;//时间戳
      payReq.sign = wxOrderInfo.sign;//签名

      // sendReq only passes the request to WeChat; this page stays open.
      iwxapi.sendReq(payReq);
    } else if ("02".equals(payType)) {
      //阿里支付
      executePayTask();
    } else if ("03".equals(payType)) {
      finish();
    }
  }

  public void executePayTask() {
    // PayTask.payV2 blocks until the Alipay flow returns, so it runs inside an Observable
    // subscribed on an IO thread, and the result is delivered on the main thread for the toast.
    Observable.<PayResultInfo>create(emitter -> {
      PayTask alipay = new PayTask(this);

      // For Alipay, data.orderInfo is a JSON object whose "orderInfo" member is the order string
      // passed to payV2. A JSON error thrown inside create goes to the observer's error path.
      JSONObject json = new JSONObject(data.orderInfo);
      Map<String, String> result = alipay.payV2(json.getString("orderInfo"), true);

      PayResultInfo payResult = new PayResultInfo(result);

      emitter.onNext(payResult);
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new ApiObserver<PayResultInfo>() {
          @Override public void onNext(PayResultInfo payResultInfo) {
            String resultInfo = payResultInfo.getResult();
            String resultStatus = payResultInfo.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
              // Both branches show the SDK's result text, but only success closes the page, so the
              // user can try again after a failure.
              showToast(resultInfo);
              finish();
            } else {
              showToast(resultInfo);
            }
          }
        });
  }
}
