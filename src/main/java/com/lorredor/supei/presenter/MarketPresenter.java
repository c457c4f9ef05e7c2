/*
 * Loads a market list in two steps for one type. executeMarket fetches with a third argument of 1
 * into data, then on success chains executeTopMarket, which fetches with 2 into topData and only
 * then calls onExecuteMarket. The view is therefore notified only once both requests succeed. A
 * failure at either step leaves the previous lists in place and logs the error.
 */
package com.lorredor.supei.presenter;

import com.galhttprequest.LogUtil;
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

import java.util.List;

public class MarketPresenter extends BasePresenter<MarketPresenter.IMarketView> {
    private static final String TAG = "MarketPresenter";

    /**
     * Both lists are null until their first successful response; the view should read them only
     * after onExecuteMarket.
     */
    private List<MarketDataInfo> data;
    private List<MarketDataInfo> topData;

    public List<MarketDataInfo> getData() {
        return data;
    }

    public List<MarketDataInfo> getTopData() {
        return topData;
    }

    public void executeMarket(int type) {
        LogUtil.d("MMMMMMMM" + type);
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.get(authorization, type, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<MarketDataInfo>>>() {
                    @Override
                    public void onNext(BaseInfo<List<MarketDataInfo>> baseInfo) {
                        if (baseInfo.succeed() && isViewAttached()) {
                            data = baseInfo.data;
                            // The second request starts only after the first succeeds, so topData
                            // is never fetched when the main list fails.
                            executeTopMarket(type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base ApiObserver.onError before adding the log line.
                        super.onError(e);
                        LogUtil.d("MMMMMError" + e.toString());
                    }
                });
    }

    /**
     * Can also be called directly to refresh topData alone; it still calls onExecuteMarket on
     * success.
     */
    public void executeTopMarket(int type) {
        String authorization = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ISuPeiApi api = ApiFactory.getInstance().getSuPeiApi();
        api.get(authorization, type, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<MarketDataInfo>>>() {
                    @Override
                    public void onNext(BaseInfo<List<MarketDataInfo>> baseInfo) {
                        if (baseInfo.succeed() && isViewAttached()) {
                            topData = baseInfo.data;
                            // Called here rather than in executeMarket, so after executeMarket the
                            // view sees data and topData from the same round.
                            getView().onExecuteMarket();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d("MMMMMError" + e.toString());
                    }
                });
    }


    /**
     * 列表
     */
    public interface IMarketView extends IView {
        void onExecuteMarket();
    }
}
