/*
 * Submits an enrolment for an activity, then continues by the pay type the caller chose.
 * executeEnter sends the entity's fields and, on success, caches the response in data. For pay
 * type "01" it parses data.orderInfo as JSON into a WeChat PayReq and sends it through the app's
 * IWXAPI. For "02" it reports status 0 to the view, and for "03" it posts the enter-succeeded
 * event and reports status 2. executePayTask relies on that cached data: it pulls out the nested
 * orderInfo string, runs the Alipay PayTask off the main thread, and on success posts the same
 * event and reports status 1.
 */
package com.lorredor.supei.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.WXOrderInfo;
import com.lorredor.supei.model.entity.EnterEntity;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 进场
 */
public class EnterPresenter extends BasePresenter<EnterPresenter.IEnterView> {
    private static final String TAG = "EnterPresenter";

    /**
     * Response of the last successful submission; executePayTask reads orderInfo from it, so a
     * successful executeEnter must come first.
     */
    private SubmitDataInfo data;

    public void executeEnter(EnterEntity entity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activityId", entity.activityId);
        // Captured as final so the callback branches on the pay type chosen when the form was
        // submitted.
        final String payType = entity.payType;
        params.put("payType", payType);
        params.put("phone", entity.phone);
        params.put("regNumber", entity.regNumber);
        params.put("remark", entity.remark);
        params.put("sex", entity.sex);
        params.put("userName", entity.userName);

        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().enterActive(token, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<SubmitDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<SubmitDataInfo> submitDataInfoBaseInfo) {
                        // Any response that fails this test goes to the else branch, which shows
                        // the server's message.
                        if (submitDataInfoBaseInfo.succeed() && isViewAttached()) {
                            data = submitDataInfoBaseInfo.data;
                            if ("01".equals(payType) && submitDataInfoBaseInfo.succeed()) {
                                String orderInfo = data.orderInfo;
                                // For this pay type, orderInfo is a JSON string whose fields fill
                                // the WeChat request built below.
                                WXOrderInfo wxOrderInfo = ApiFactory.getInstance().getGson().fromJson(orderInfo, WXOrderInfo.class);
                                IWXAPI wxapi = SuPeiApp.getInstance().getWXAPI();

                                PayReq request = new PayReq();
                                request.appId = "YOUR_WECHAT_APP_ID";
                                request.partnerId = wxOrderInfo.mchId;
                                request.prepayId = wxOrderInfo.orderId;
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = wxOrderInfo.nonceStr;
                                request.timeStamp = wxOrderInfo.timeStamp;
                                request.sign = wxOrderInfo.sign;

                                // This branch reports no status to the view and posts no event.
                                wxapi.sendReq(request);
                            } else if ("02".equals(payType) && submitDataInfoBaseInfo.succeed()) {
                                // This branch only notifies the view with status 0; it posts no
                                // event and shows no toast.
                                getView().onExecuteEnter(0);
                            } else if ("03".equals(payType)) {
                                if (submitDataInfoBaseInfo.succeed()) {
                                    CommonEventBus.post(new CommonEvent<>("event_enter_succeed"));
                                    getView().onExecuteEnter(2);
                                }
                                showToast(submitDataInfoBaseInfo.message);
                            }
                        } else {
                            getView().showToast(submitDataInfoBaseInfo.message);
                        }
                    }
                });
    }

    public void executePayTask(Activity activity) {
        // payV2 blocks, so the emitter body runs on the IO scheduler and only the result is handed
        // to the main thread.
        Observable.create((ObservableEmitter<PayResultInfo> emitter) -> {
            PayTask alipay = new PayTask(activity);
            // Here data.orderInfo is a JSON object whose orderInfo member holds the string given
            // to Alipay; a parse error or a missing key throws inside the emitter, which routes it
            // to onError, so onNext never runs.
            final String orderInfoStr = new JSONObject(data.orderInfo).getString("orderInfo");
            Map<String, String> payResultMap =
                    alipay.payV2(orderInfoStr, true);
            PayResultInfo payResult = new PayResultInfo(payResultMap);
            emitter.onNext(payResult);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PayResultInfo>() {
                    @Override
                    public void onNext(PayResultInfo payResultInfo) {
                        final String msg = payResultInfo.getResult();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(payResultInfo.getResultStatus(), "9000")) {
                            showToast(msg);
                            CommonEventBus.post(new CommonEvent<>("event_enter_succeed"));
                            // Status 1 separates this payment path from the status 2 that
                            // executeEnter reports directly.
                            getView().onExecuteEnter(1);
                        } else {
                            showToast(msg);
                        }
                    }
                });

    }

    /**
     * status is 0, 1 or 2, as set by the branches above.
     */
    public interface IEnterView extends IView {
        void onExecuteEnter(int status);
    }
}
