/*
 * Loads the cart goods and a delivery address for a mall order, and submits the order. Every
 * method follows one pattern: it reads the user's token, calls a Retrofit service from the
 * ApiFactory singleton with the request run on the IO scheduler, and hands the parsed result to an
 * OnOrderSubmitListener on the Android main thread. The methods share no state and can be called
 * in any order. Each returns at once, and the listener is called later, only after a response
 * arrives.
 */
package com.lorredor.supei.model;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.contract.MallOrderContract;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.OrderSuccessBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class MallOrderModelImpl implements MallOrderContract.MallOrderModel {
    @Override
    public void getMallCartData(final OnOrderSubmitListener listener) {
        // The token is read again on every call, so a login change applies to the next request
        // without rebuilding this model.
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApiV1().getCart(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<Goods>>>() {
                    // Only onNext is overridden, so on a network or HTTP failure this code never
                    // calls the listener and the caller gets no result at all.
                    @Override
                    public void onNext(BaseInfo<List<Goods>> listBaseInfo) {
                        // The payload is forwarded without any status check, unlike the two
                        // address methods.
                        listener.onMallCartInfoResult(listBaseInfo.data);
                    }
                });
    }

    @Override
    public void getAddressInfo(String addrId, final OnOrderSubmitListener onAddressListener) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApiV1().mallAddrId(token,addrId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<AddressInfo>>() {
                    @Override
                    public void onNext(BaseInfoV1<AddressInfo> baseInfo) {
                        // A response whose succeed() is false is dropped, and the listener is
                        // never called for it.
                        if (baseInfo.succeed()){
                            AddressInfo data = baseInfo.getData();
                            onAddressListener.getAddressInfo(data);
                        }
                    }
                });
    }

    @Override
    public void orderSubmit(HashMap<String, Object> map, final OnOrderSubmitListener onOrderSubmitListener) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().orderSubmit(token,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<OrderSuccessBean>>() {
                    @Override
                    public void onNext(BaseInfo<OrderSuccessBean> baseInfo) {
                        // The whole wrapper is passed on, so the listener itself decides whether
                        // the order succeeded and reads the result.
                        onOrderSubmitListener.getOrderSubmitResult(baseInfo);
                    }
                });
    }

    @Override
    public void getDefaultAddressInfo(final OnOrderSubmitListener listener) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // Reads the account's default address from the non-V1 service, whereas getAddressInfo
        // looks one up by id through the V1 service.
        ApiFactory.getInstance().getSuPeiApi().getDefaultAddress(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<AddressInfo>>() {
                    @Override
                    public void onNext(BaseInfoV1<AddressInfo> baseInfo) {
                        if (baseInfo.succeed()){
                            AddressInfo addressInfo = baseInfo.getData();
                            listener.getDefaultAddressInfo(addressInfo);
                        }
                    }
                });
    }
}
