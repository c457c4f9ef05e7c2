/*
 * Fetches the mall home data and keeps it in data for the view to read. executePageRequest sends
 * the request on an IO thread, then on the main thread stores the reply and calls onExecuteMall.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.BaseInfo
import com.lorredor.supei.model.bean.MallHomeDataV1
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MallHomePresenter : BasePresenter<MallHomePresenter.IMallHomeView>() {
    var data :MallHomeDataV1? = null
    /**
     * Unlike the override in MallCartPresenter, this one does not call super.executePageRequest()
     * first.
     */
    override fun executePageRequest() {
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.mallV1(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :ApiObserver<BaseInfo<MallHomeDataV1>>(){
                    override fun onNext(t: BaseInfo<MallHomeDataV1>) {
                        super.onNext(t)
                        if (t.succeed() && isViewAttached) {
                            // The whole object is replaced each time; a failed reply or a detached
                            // view leaves the previous value in place.
                            data = t.data
                            view.onExecuteMall()
                        }
                    }
                })
    }
    interface IMallHomeView : IView {
        fun onExecuteMall()
    }
}
