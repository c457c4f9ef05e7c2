/*
 * Pages through a task list for the attached view and keeps the rows gathered so far in mDataList,
 * which getDataList exposes. Each request sends the current page, the sort type and the task type.
 * The task type given to executeDelivery is remembered so that paging through executePageRequest
 * and re-sorting through setSortType reuse it. When a successful response arrives, the list is
 * cleared first if the base class reports a refresh, the new rows are appended, and the view is
 * notified.
 */
package com.lorredor.supei.presenter;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.ListPageInfo;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IPageDataPresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代送快递
 */
public class DeliveryPresenter extends BasePresenter<DeliveryPresenter.IDeliveryView> implements
        IPageDataPresenter<TaskInfo> {
    private static final String TAG = "DeliveryPresenter";

    /**
     * getDataList returns this same instance each time, so a view holding it sees the new rows
     * after each notification.
     */
    private List<TaskInfo> mDataList = new ArrayList<>();
    private String mTaskType;
    /**
     * Sent as sortType on every request; it is 1 until setSortType changes it.
     */
    private int sortType = 1;

    /**
     * Reissues the query with the last task type, from the first page.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        resetCurrentPage();
        executeDelivery(mTaskType);
    }

    @Override
    public void executePageRequest() {
        // The base class's paging step runs before the request, so the request uses the page state
        // it leaves behind.
        super.executePageRequest();
        executeDelivery(mTaskType);
    }

    public void executeDelivery(String taskType) {
        // Remembered so paging and re-sorting can repeat the same filter without the caller
        // passing it again.
        mTaskType = taskType;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", mCurrentPage);
        params.put("sortType", sortType);
        params.put("taskType", taskType);

        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().ptQuery(token, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<ListPageInfo>>() {
                    @Override
                    public void onNext(BaseInfo<ListPageInfo> listPageInfoBaseInfo) {
                        if (listPageInfoBaseInfo.succeed() && isViewAttached()) {
                            // On a refresh, the old rows are cleared so this page replaces them;
                            // otherwise the page is appended after the rows already held.
                            if (isRefresh()) {
                                mDataList.clear();
                            }
                            // A failed response leaves both the list and the view untouched.
                            mDataList.addAll(listPageInfoBaseInfo.data.list);
                            getView().onExecuteDelivery();
                        }
                    }
                });
    }

    @Override
    public List<TaskInfo> getDataList() {
        return mDataList;
    }

    public interface IDeliveryView extends IView {
        void onExecuteDelivery();
    }
}
