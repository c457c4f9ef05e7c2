/*
 * Creates a task from a TaskInfo and pays for it, using the same submit-then-pay flow as
 * OrderConfirmPresenter. Unlike that presenter, it posts "event_pt_add_succeed" on CommonEventBus
 * whenever the task is paid. executePTAddConfirm copies the task fields into a request map and
 * remembers payType in a field for the response handler. It stores the returned SubmitDataInfo in
 * data and branches on payType the same way, with "03" posting the event and reporting 2.
 * executePayTask must follow a submit whose data carries orderInfo; it runs the Alipay PayTask on
 * the io scheduler, and on the success status posts the event and reports 1.
 */
package com.lorredor.supei.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.bean.WXOrderInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.TextUtil;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;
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
 * 确认下单p层
 */
public class PTAddConfirmPresenter extends BasePresenter<PTAddConfirmPresenter.IPTAddConfirmView> {
    private static final String TAG = "PTAddConfirmPresenter";

    /**
     * Both fields are overwritten by each submit. The response handler reads payType from this
     * field, so with two submits in flight, the earlier response is handled with the later pay
     * type.
     */
    private SubmitDataInfo data;
    private String payType;

    public void executePTAddConfirm(TaskInfo info) {
        HashMap<String, Object> map = new HashMap<>();

        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        payType=info.payType;
        map.put("payType", info.payType);
        // remark is optional and left out of the map when empty; every other field is put in the
        // map as it is.
        if (!TextUtil.isEmpty(info.remark)) {
            map.put("remark", info.remark);
        }
        map.put("taskAmt", info.taskAmt);
        map.put("taskBeginTime", info.taskBeginTime);
        map.put("taskDetail", info.taskDetail);
        map.put("taskEndTime", info.taskEndTime);
        map.put("taskName", info.taskName);
        map.put("taskType", info.taskType);

        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.ptAdd(authorization, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<SubmitDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<SubmitDataInfo> baseInfo) {
                        if (isViewAttached()) {
                            // data is replaced on every response while the view is attached,
                            // whether the response succeeded or not.
                            data = baseInfo.data;
                            // Failed "01" and "02" responses match no branch and show nothing;
                            // only "03" toasts the message on failure as well.
                            if ("01".equals(payType) && baseInfo.succeed()) {
                                String jsonStrData = data.orderInfo;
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
                                api.sendReq(request);

                            } else if ("02".equals(payType) && baseInfo.succeed()) {
                                getView().onExecutePTAddConfirm(0);
                            } else if ("03".equals(payType)) {
                                if (baseInfo.succeed()) {
                                    // Posted only on success; the same event name is posted after
                                    // an Alipay success in executePayTask.
                                    CommonEventBus.post(new CommonEvent<>("event_pt_add_succeed"));
                                    getView().onExecutePTAddConfirm(2);
                                }
                                showToast(baseInfo.message);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse errors show the exception message as a short toast,
                        // after the base handling runs.
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    public void executePayTask(Activity activity) {
        Observable.create((ObservableOnSubscribe<PayResultInfo>) emitter -> {

            // As in the submit handler, data.orderInfo is parsed as JSON and its "orderInfo" field
            // is the string passed to payV2. A null data or bad JSON throws inside create and goes
            // to onError.
            JSONObject jsonObject = new JSONObject(this.data.orderInfo);
            String orderInfo = jsonObject.getString("orderInfo");

            PayTask aliPay = new PayTask(activity);
            // payV2 waits for the Alipay flow to end, so it runs on the io scheduler, and the
            // result map is wrapped in PayResultInfo for the main thread.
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
                            //发布消息
                            CommonEventBus.post(new CommonEvent<>("event_pt_add_succeed"));
                            // Reports 1 only for the success status; other statuses toast the
                            // result text and leave the view unchanged.
                            getView().onExecutePTAddConfirm(1);
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            //支付失败
                            showToast(result);
                        }
                    }
                });
    }

    /**
     * 确认下单
     */
    public interface IPTAddConfirmView extends IView {
        void onExecutePTAddConfirm(int result);
    }
}
