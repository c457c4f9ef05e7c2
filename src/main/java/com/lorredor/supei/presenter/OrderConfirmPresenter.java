/*
 * Submits a market order with a chosen pay type and then starts the matching payment.
 * executeOrderConfirm posts marketId, payType and a quantity of 1, and stores the returned
 * SubmitDataInfo in data. It then branches on payType: "01" builds a WeChat PayReq from the order
 * info, "02" tells the view 0, and "03" tells the view 2 on success and toasts the message.
 * executePayTask reads that stored data, so it must run after a submit whose response carried
 * orderInfo. It runs the Alipay PayTask off the main thread and tells the view 1 on a 9000 status.
 */
package com.lorredor.supei.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.WXOrderInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单确认p层
 */
public class OrderConfirmPresenter extends BasePresenter<OrderConfirmPresenter.IOrderConfirmView> {
    private static final String TAG = "OrderConfirmPresenter";

    /**
     * Response of the latest submit. It is assigned even when the response reports failure, as
     * long as the view is attached.
     */
    private SubmitDataInfo data;

    public SubmitDataInfo getData() {
        return data;
    }

   public void executeOrderConfirm(int dataId, String payType) {
       HashMap<String, Object> map = new HashMap<>();
       map.put("marketId",dataId);
       map.put("payType",payType);
       // txnNum is always 1, so every order submitted here is for a single unit.
       map.put("txnNum",1);
         String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.submitMarketOrder(authorization,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<SubmitDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<SubmitDataInfo> baseInfo) {
                        if (isViewAttached()) {
                            data = baseInfo.data;
                            // The pay type tests come before succeed(), so a failed "01" or "02"
                            // response falls through every branch silently, while "03" still
                            // toasts the server message.
                            if ("01".equals(payType) && baseInfo.succeed()) {
                                String jsonStrData = data.orderInfo;
                                // orderInfo is a JSON string mapped onto WXOrderInfo; its orderId
                                // becomes the prepay id and its mchId the partner id.
                                WXOrderInfo orderInfo = ApiFactory.getInstance().getGson().fromJson(jsonStrData, WXOrderInfo.class);
                                IWXAPI api = SuPeiApp.getInstance().getWXAPI();
                                PayReq request = new PayReq();
                                request.appId = "YOUR_WX_APP_ID";
                                request.partnerId = orderInfo.mchId;
                                request.prepayId = orderInfo.orderId;
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = orderInfo.nonceStr;
                                request.timeStamp = orderInfo.timeStamp;
                                request.sign = orderInfo.sign;
                                // The request is only handed to the WeChat SDK here; for "01" the
                                // view gets no callback from this method.
                                api.sendReq(request);

                            } else if("02".equals(payType) && baseInfo.succeed()) {
                                  getView().onExecuteOrderConfirm(0);
                            }else if("03".equals(payType)){
                                if (baseInfo.succeed()) {
                                      getView().onExecuteOrderConfirm(2);
                                }
                                showToast(baseInfo.message);
                            }



                        }
                    }
                });
    }


    public void executePayTask(Activity activity) {
        Observable.create((ObservableOnSubscribe<PayResultInfo>) emitter -> {

            // data.orderInfo is itself JSON, and its "orderInfo" field holds the string the Alipay
            // SDK expects. A null data or a missing field throws inside create and reaches the
            // observer's onError instead of onNext.
            JSONObject jsonObject = new JSONObject(this.data.orderInfo);
            String orderInfo = jsonObject.getString("orderInfo");

            PayTask aliPay = new PayTask(activity);
            // payV2 waits for the Alipay flow to finish, which is why the whole block runs on the
            // io scheduler; true asks the SDK to show its loading indicator.
            Map<String, String> result = aliPay.payV2(orderInfo, true);
            emitter.onNext(new PayResultInfo(result));

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PayResultInfo>() {
                    @Override
                    public void onNext(PayResultInfo payResultInfo) {
                        String result = payResultInfo.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResultInfo.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            //支付成功
                            showToast(result);
                            // Result 1 is sent only for the success status; any other status just
                            // toasts the result text.
                            getView().onExecuteOrderConfirm(1);

                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            //支付失败
                            showToast(result);
                        }
                    }
                });
    }

    /**
     * 确认
     */
    public interface IOrderConfirmView extends IView {
        void onExecuteOrderConfirm(int result);
    }
}
