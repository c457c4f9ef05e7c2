/*
 * Sends the mall request with the current user's token and notifies the attached view only when
 * the response succeeds. The response body is neither kept nor passed on, so
 * onExecuteMallPresenter carries no data. A failed response or a detached view produces no
 * callback.
 */
package com.lorredor.supei.presenter;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 商城
 */
public class MallPresenter extends BasePresenter<MallPresenter.IMallPresenterView> {
    private static final String TAG = "MallPresenterPresenter";

    public void executeMall() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().mall(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        // The request runs on the IO scheduler and this check runs on the main
                        // thread, so the view callback is safe to touch the UI.
                        if (baseInfo.succeed() && isViewAttached()) {
                            getView().onExecuteMallPresenter();
                        }
                    }
                });
    }

    public interface IMallPresenterView extends IView {
        void onExecuteMallPresenter();
    }

}
