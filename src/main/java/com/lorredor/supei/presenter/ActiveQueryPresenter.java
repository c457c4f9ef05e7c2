/*
 * Loads one activity's detail for the attached view and lets the user comment on it or like and
 * unlike it, with each successful action reloading the detail. executeActiveQuery stores the
 * requested id in mActiveId. When a successful response arrives and the view is still attached, it
 * caches the result in data and notifies the view, which reads it with getData. The comment and
 * like callbacks rerun the query with mActiveId, so executeActiveQuery must be called first;
 * marketComment also reads data.activeId, so a query must already have succeeded. Requests run on
 * the IO scheduler and results arrive on the Android main thread.
 */
package com.lorredor.supei.presenter;

import android.text.TextUtils;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 活动详情
 */
public class ActiveQueryPresenter extends BasePresenter<ActiveQueryPresenter.IActiveQueryView> {
    private static final String TAG = "ActiveQueryPresenter";

    /**
     * Last detail that loaded successfully; null until the first query succeeds, then replaced on
     * each later success.
     */
    private ActiveInfo data;

    public ActiveInfo getData() {
        return data;
    }

    /**
     * Id of the most recent request, reused by the comment and like callbacks to reload the same
     * detail.
     */
    private int mActiveId;

    public void executeActiveQuery(int activeId) {
        // Stored before the request goes out, so a later reload targets this id even if this
        // response fails.
        mActiveId = activeId;
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().activeQueryById(token, activeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<ActiveInfo>>() {
                    @Override
                    public void onNext(BaseInfo<ActiveInfo> activeDataInfoBaseInfo) {
                        // A failed response, or one arriving after the view detached, is dropped
                        // and data keeps its previous value.
                        if (activeDataInfoBaseInfo.succeed() && isViewAttached()) {
                            data = activeDataInfoBaseInfo.data;
                            getView().onExecuteActiveQuery();
                        }
                    }
                });
    }

    public void marketComment(String commentContent) {
        // Null or empty text shows a toast and returns without sending any request.
        if (TextUtils.isEmpty(commentContent)) {
            showToast("请输入评论内容!");
            return;
        }
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("commentContent", commentContent);
        // The comment is tied to the id in the cached detail, that is, the id from the last
        // successful query, not to mActiveId.
        map.put("dataId", data.activeId);
        ApiFactory.getInstance().getSuPeiApi().activeComment(token, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        if (baseInfo.succeed() && isViewAttached()) {
                            showToast(baseInfo.message);
                            // Reloading after success lets the view show the new comment.
                            executeActiveQuery(mActiveId);
                        }
                    }
                });
    }

    /**
     * The like flag chooses between the like and unlike endpoints; activeId is what the server
     * receives, while the reload afterwards uses mActiveId.
     */
    public void like(boolean like, int activeId) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi suPeiApi = ApiFactory.getInstance().getSuPeiApi();
        if (like) {
            suPeiApi.like(token, activeId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            if (baseInfo.succeed() && isViewAttached()) {
                                showToast(baseInfo.message);
                                executeActiveQuery(mActiveId);
                            }
                        }
                    });
        } else {
            suPeiApi.unlike(token, activeId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            if (baseInfo.succeed() && isViewAttached()) {
                                showToast(baseInfo.message);
                                executeActiveQuery(mActiveId);
                            }
                        }
                    });
        }
    }

    /**
     * Called on the main thread after data has been replaced.
     */
    public interface IActiveQueryView extends IView {
        void onExecuteActiveQuery();
    }

}
