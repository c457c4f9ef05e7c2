/*
 * Fetches task details for a view and sends finish, cancel and submit requests for tasks and
 * orders. Every request reads the current token from UserManager, runs on the RxJava io scheduler
 * and delivers its result on the Android main thread. Only a succeeding response with a
 * still-attached view updates the stored detail or calls onExecuteTaskDetail, and the integer
 * passed tells the view which request completed. After a status-0 callback, the view is expected
 * to read the loaded detail through getData.
 */
package com.lorredor.supei.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.OrderBean;
import com.lorredor.supei.model.bean.TaskDetailData;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class TaskDetailPresenter extends BasePresenter<TaskDetailPresenter.ITaskDetailView> {

    private static final String TAG = "TaskDetailPresenter";
    /**
     * Null until the first successful detail response, and left unchanged when a later request
     * fails.
     */
    private TaskDetailData data;
    public TaskDetailData getData() {
        return data;
    }
    /**
     * The task id is sent as a string built by concatenation, so 42 becomes "42".
     */
    public void executeTaskDetail(int taskId){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().getTask(token, "" + taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<TaskDetailData>>() {
                    @Override
                    public void onNext(BaseInfo<TaskDetailData> d) {
                        if (d.succeed() && isViewAttached()){
                            // The detail is stored before the callback so the view can read it
                            // from getData inside onExecuteTaskDetail.
                            data = d.data;
                            getView().onExecuteTaskDetail(0);
                        }
                    }
                });
    }

    /**
     * Uses the getCenterTask endpoint but fills the same field and sends the same status 0 as
     * executeTaskDetail, so whichever response arrives last is what getData returns.
     */
    public void executeTaskMyDetail(int taskId){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().getCenterTask(token, "" + taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<TaskDetailData>>() {
                    @Override
                    public void onNext(BaseInfo<TaskDetailData> d) {
                        if (d.succeed() && isViewAttached()){
                            data = d.data;
                            getView().onExecuteTaskDetail(0);
                        }
                    }
                });
    }
    /**
     * 完成任务订单
     * @param orderId  订单id
     */
    public void finishTask(long orderId){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // The order id goes both as a separate argument and inside the request body.
        OrderBean bean = new OrderBean();
        bean.setOrderId(orderId);
        ApiFactory.getInstance().getSuPeiApi().finishTask(token, orderId, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        // The server message is toasted before the success check, so failures show
                        // it as well.
                        ToastUtils.showShort(baseInfo.message);
                        if (baseInfo.succeed() && isViewAttached()){
                            getView().onExecuteTaskDetail(3);
                        }
                    }
                });
    }
    /**
     * 取消任务订单
     * @param orderId  订单id
     */
    public void cancelTask(long orderId){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        OrderBean bean = new OrderBean();
        bean.setOrderId(orderId);
        ApiFactory.getInstance().getSuPeiApi().cancelTask(token, orderId, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        ToastUtils.showShort(baseInfo.message);
                        if (baseInfo.succeed() && isViewAttached()){
                            // Reports the same status 3 as finishTask, so the view cannot tell a
                            // cancel from a finish by status alone.
                            getView().onExecuteTaskDetail(3);
                        }
                    }
                });
    }

    public void ptSubmit(int taskId){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // The request body is a map with the single key "taskId".
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("taskId", taskId);
        ApiFactory.getInstance().getSuPeiApi().ptSubmit(token, hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo d) {
                        if (d.succeed() && isViewAttached()){
                            getView().onExecuteTaskDetail(1);
                            // Posted only on success and after the view has been told, so other
                            // subscribers listening for this event string learn of the submit as
                            // well.
                            CommonEventBus.post(new CommonEvent("event_pt_submit_succeed"));
                        }
                        // Runs whether or not the submit succeeded, and after the success
                        // handling.
                        showToast(d.message);
                    }
                });
    }

    /**
     * The status values sent by this presenter are 0 after a detail load, 1 after a submit, and 3
     * after a finish or cancel.
     */
    public interface ITaskDetailView extends IView{
        void onExecuteTaskDetail(int status);
    }
}
