/*
 * Connects the mall order screen to its model. The screen calls initMallCartData, getAddress or
 * orderSubmit, and each passes the call to MallOrderModelImpl with this presenter as the listener.
 * The model's results come back through the listener methods, and each one hands them straight to
 * the view. Both collaborators come in through the constructor, and every method logs and returns
 * when the object it would call is null.
 */
package com.lorredor.supei.presenter;

import android.util.Log;

import com.lorredor.supei.contract.MallOrderContract;
import com.lorredor.supei.model.MallOrderModelImpl;
import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.OrderSuccessBean;

import java.util.HashMap;
import java.util.List;

public class MallOrderPresenter implements MallOrderContract.MallOrderPresenter, MallOrderContract.MallOrderModel.OnOrderSubmitListener {
    private final String TAG = "MallOrderPresenter";

    private MallOrderContract.MallOrderView mallOrderView;
    private MallOrderModelImpl mallOrderModel;

    public MallOrderPresenter(MallOrderContract.MallOrderView mallOrderView, MallOrderModelImpl mallOrderModel) {
        this.mallOrderView = mallOrderView;
        this.mallOrderModel = mallOrderModel;
    }

    @Override
    public void initMallCartData() {
        if (mallOrderModel == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }

        // The only request here is for the default address; its result comes back through
        // getDefaultAddressInfo.
        mallOrderModel.getDefaultAddressInfo(this);
    }

    @Override
    public void getAddress(String addressId){
        if (mallOrderModel == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }
        // The result comes back through getAddressInfo.
        mallOrderModel.getAddressInfo(addressId, this);
    }

    @Override
    public void orderSubmit(HashMap<String, Object> params) {
        if (mallOrderModel == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }

        // The model reports back through getOrderSubmitResult, which passes the BaseInfo to the
        // view unchanged, so the view must check whether it succeeded.
        mallOrderModel.orderSubmit(params, this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMallCartInfoResult(List<Goods> mallCartResult) {
        if (mallOrderView == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }

        mallOrderView.setMallCartInfo(mallCartResult);
    }

    @Override
    public void getAddressInfo(AddressInfo addressInfo) {
        if (mallOrderView == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }

        mallOrderView.setAddressInfo(addressInfo);
    }

    @Override
    public void getOrderSubmitResult(BaseInfo<OrderSuccessBean> result) {
        if (mallOrderView == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }
        mallOrderView.orderSubmitResult(result);
    }

    @Override
    public void getDefaultAddressInfo(AddressInfo addressInfo) {
        if (mallOrderView == null) {
            Log.e(TAG, "mallOrderView is null");
            return;
        }
        mallOrderView.getDefaultAddressInfo(addressInfo);
    }
}
