/*
 * Loads the activity list data and caches it for the attached view. executeHDQuery sends the
 * user's token; when a successful response arrives while the view is attached, it stores the data
 * and calls onExecuteHDQuery, after which the view reads the data with getData.
 */
package com.lorredor.supei.presenter;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.ActiveDataInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 活动列表数据
 */
public class HDQueryPresenter extends BasePresenter<HDQueryPresenter.IHDQueryView> {
    private static final String TAG = "HDQueryPresenter";

    /**
     * Null until the first successful response; each later success replaces it.
     */
    private ActiveDataInfo data;

    public ActiveDataInfo getData() {
        return data;
    }

    public void executeHDQuery() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().activeQuery(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<ActiveDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<ActiveDataInfo> activeDataInfoBaseInfo) {
                        // A failed response, or one arriving after the view detached, leaves the
                        // previous data in place and the view is not notified.
                        if (activeDataInfoBaseInfo.succeed() && isViewAttached()) {
                            data = activeDataInfoBaseInfo.data;
                            getView().onExecuteHDQuery();
                        }
                    }
                });
    }

    public interface IHDQueryView extends IView {
        void onExecuteHDQuery();
    }
}
