/*
 * Loads one market item's detail and lets the user like or unlike it, comment on it, or pull it
 * off the shelf. Each action is an authenticated call that runs on the io scheduler, with its
 * result handled on the main thread. executeMarketDetail caches the response in data and remembers
 * the id in marketId. like and marketComment reuse that id to reload the detail after they
 * succeed, so the view learns of the change through onExecuteMarketDetail. marketComment also
 * reads data.id, so a detail load must have succeeded before a comment is sent.
 */
package com.lorredor.supei.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 营销详情p层
 */
public class MarketDetailPresenter extends BasePresenter<MarketDetailPresenter.IMarketDetailView> {
    private static final String TAG = "MarketDetailPresenter";

    /**
     * Last detail that loaded successfully. It is null until executeMarketDetail's first
     * successful response and is replaced on each later one.
     */
    private MarketDataInfo data;

    public MarketDataInfo getData() {
        return data;
    }

    /**
     * Id of the item currently shown, set by executeMarketDetail and outMarket. The refresh after
     * a like or comment reloads this id, not the dataId passed to like.
     */
    private int marketId;

    public void like(boolean isLike, int dataId) {
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        // true calls the like endpoint and false calls the unlike endpoint. Both success handlers
        // are the same: they toast the server message and reload the detail.
        if (isLike) {
            api.like(authorization,dataId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            if (baseInfo.succeed() && isViewAttached()) {
                                showToast(baseInfo.message);
                                executeMarketDetail(marketId);
                            }
                        }
                    });
        } else {
            api.unlike(authorization,dataId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            if (baseInfo.succeed() && isViewAttached()) {
                                showToast(baseInfo.message);
                                executeMarketDetail(marketId);
                            }
                        }
                    });

        }
    }

    public void executeMarketDetail(int dataId) {
        // Stored before the request, so later refreshes target this item even if this response
        // fails.
        this.marketId = dataId;
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.getByMarketId(authorization, dataId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<MarketDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<MarketDataInfo> baseInfo) {
                        // A failed response or a detached view leaves data untouched, and the view
                        // is not notified.
                        if (baseInfo.succeed() && isViewAttached()) {
                            data = baseInfo.data;
                            getView().onExecuteMarketDetail();
                        }
                    }
                });
    }

    public void outMarket(int dataId, Activity activity) {
        this.marketId = dataId;
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.marketPullshelf(authorization, dataId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        if (baseInfo.succeed() && isViewAttached()) {
                            // The activity is captured by the observer and finished only on
                            // success while the view is still attached; otherwise it stays open.
                            activity.finish();
                        }
                    }
                });
    }


    public void marketComment(String commentContent, int parCommentId) {

        // Null or empty text is rejected locally with a toast, and no request is made.
        if(TextUtils.isEmpty(commentContent)){
            showToast("请输入评论内容!");
              return;
        }

        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("commentContent", commentContent);
        // data must already hold a loaded detail, because the comment is attached to that item's
        // id.
        map.put("dataId", data.id);
        // Zero means no parent, so the key is left out: parCommentId 0 sends only commentContent
        // and dataId, while 15 also sends parCommentId=15 as a reply.
        if(parCommentId!=0) {
            map.put("parCommentId", parCommentId);
        }
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.marketComment(authorization, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        if (baseInfo.succeed() && isViewAttached()) {
                            executeMarketDetail(marketId);
                            showToast(baseInfo.message);
                        }

                    }
                });
    }


    /**
     * 详情
     */
    public interface IMarketDetailView extends IView {
        void onExecuteMarketDetail();
    }
}
