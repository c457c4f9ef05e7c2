/*
 * Sends a caller-built map to the same ptAdd endpoint that PTAddConfirmPresenter uses, with the
 * stored user token, and tells the attached view when the server reports success. There is no pay
 * type handling and no stored state. A failed response or a detached view produces no callback.
 */
package com.lorredor.supei.presenter;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 下单p层
 */
public class PostDeliveryPresenter extends BasePresenter<PostDeliveryPresenter.IPostDeliveryView> {
    private static final String TAG = "PostDeliveryPresenter";


    /**
     * The map is passed to the API as given; the caller decides every field, and nothing is
     * checked here.
     */
    public void executePostDelivery(HashMap<String, Object> map) {
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.ptAdd(authorization, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        if (baseInfo.succeed() && isViewAttached()) {
                            getView().onExecutePostDelivery();
                        }

                    }
                });
    }


    /**
     * 下单
     */
    public interface IPostDeliveryView extends IView {
        void onExecutePostDelivery();
    }
}
