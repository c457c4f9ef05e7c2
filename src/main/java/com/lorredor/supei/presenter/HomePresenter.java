/*
 * Fetches the home page data with the current user's token and hands it to the attached view. A
 * successful response with the view attached replaces indexData and triggers onExecuteHome, after
 * which the view reads the data through getIndexData.
 */
package com.lorredor.supei.presenter;

import com.galhttprequest.LogUtil;
import com.google.gson.Gson;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.IndexData;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 首页数据
 */
public class HomePresenter extends BasePresenter<HomePresenter.IHomeView> {
    private static final String TAG = "HomePresenter";

    /**
     * Null until the first successful response; each later success replaces it.
     */
    private IndexData indexData;

    public IndexData getIndexData() {
        return indexData;
    }

    /**
     * Sends the token so that the market rows carry this user's like status.
     */
    public void executeHome() {
        ApiFactory.getInstance().getSuPeiApi().index(UserManager.getInstance(SuPeiApp.getInstance()).getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<IndexData>>() {
                    @Override
                    public void onNext(BaseInfo<IndexData> baseInfo) {
                        // Every response, including failures and ones arriving after the view
                        // detached, is serialized to JSON and logged before the success check.
                        LogUtil.d("MMMM" + new Gson().toJson(baseInfo));
                        // A failure or a detached view keeps the previous indexData and skips the
                        // view callback.
                        if (baseInfo.succeed() && isViewAttached()) {
                            indexData = baseInfo.data;
                            getView().onExecuteHome();
                        }
                    }
                });
    }

    public interface IHomeView extends IView {
        void onExecuteHome();
    }

}
