/*
 * Fetches mall order data for an order status and hands a successful result to a view passed in at
 * construction, without the attach checks of BasePresenter. Both requests use the stored user
 * token and run on the io scheduler, with results delivered on the main thread.
 */
package com.lorredor.supei.presenter;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.contract.OldListContract;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OldListPresenter implements OldListContract.MallOrderPresenter {

    private final String TAG = "OldListPresenter";

    /**
     * Set once by the constructor and never cleared, so results keep going to this view for the
     * presenter's lifetime.
     */
    private OldListContract.MallOrderView mMallOrderView;

    public OldListPresenter(OldListContract.MallOrderView view) {
        mMallOrderView = view;
    }


    /**
     * Sends orderStatus unchanged with the user's token. Only a successful response reaches the view.
     */
    @Override
    public void initOrderData(String orderStatus) {
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        // The presenter keeps no copy of orderStatus, so each call is independent of earlier ones.
        api.getOrderData(authorization, orderStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<Order>>() {
                    @Override
                    public void onNext(BaseInfoV1<Order> orderBaseInfoV1) {

                        // A null view is skipped; otherwise the response's getData result is
                        // passed as is to getOrderData.
                        if(orderBaseInfoV1.succeed() && mMallOrderView !=null && orderBaseInfoV1 !=null) {
                            mMallOrderView.getOrderData(orderBaseInfoV1.getData());
                        }

                    }
                });
    }


    /**
     * 获取退款订单
     */
    @Override
    public void getRefundList() {
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.getRefundList(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 baseInfoV1) {
                           if(!baseInfoV1.succeed()){
                               return;
                           }
                       }

                });
    }
}
