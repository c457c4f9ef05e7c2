/*
 * Loads the user-center data for a view and keeps the last successful result so the view can read
 * it. A page request first runs the base presenter's behaviour and then this load. The request
 * runs on the io scheduler, delivers on the main thread, and notifies the view only when the
 * response succeeds and the view is still attached.
 */
package com.lorredor.supei.presenter;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.CenterDataInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UserCenterPresenter extends BasePresenter<UserCenterPresenter.IUserCenterView> {

    private static final String TAG = "UserCenterPresenter";
    /**
     * Null until a successful response arrives; a failed request keeps the previous value.
     */
    private CenterDataInfo mCenterDataInfo;
    public CenterDataInfo getCenterDataInfo() {
        return mCenterDataInfo;
    }

    @Override
    public void executePageRequest() {
        // The base behaviour runs before the center request is started.
        super.executePageRequest();
        executeUserCenter();
    }

    public void executeUserCenter(){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().center(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<CenterDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<CenterDataInfo> d) {
                        if (d.succeed() && isViewAttached()){
                            // Stored before the callback so the view can read it through
                            // getCenterDataInfo during onExecuteUserCenter.
                            mCenterDataInfo = d.data;
                            getView().onExecuteUserCenter();
                        }
                    }
                });
    }
    public interface IUserCenterView extends IView{
        void onExecuteUserCenter();
    }
}
