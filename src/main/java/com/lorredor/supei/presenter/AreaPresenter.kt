/*
 * Loads a list of areas for a parent id and a type, stores them in the data list and tells the
 * attached view when they are ready. executeArea sends the request on an IO thread and handles the
 * reply on the main thread, so data is only changed on the main thread.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.AreaInfo
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class AreaPresenter : BasePresenter<AreaPresenter.IAreaPresenterView>() {
    var data: MutableList<AreaInfo> = ArrayList()
    fun executeArea(cId: Int, type: String) {
        val paramsMap: MutableMap<String, String> = HashMap()
        // A cId of 0 leaves the key out, so the request then carries only type.
        if (cId != 0) {
            paramsMap["cId"] = cId.toString()
        }
        paramsMap["type"] = type
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.area(token, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseInfoV1<MutableList<AreaInfo>>>() {
                    override fun onNext(info: BaseInfoV1<MutableList<AreaInfo>>) {
                        if (info.succeed() && isViewAttached) {
                            // The old list is replaced only when the reply succeeds and a view is
                            // attached; otherwise data keeps its previous items.
                            data.clear()
                            data.addAll(info.data!!)
                            view.onExecuteArea()
                        }
                    }
                })
    }

    interface IAreaPresenterView : IView {
        fun onExecuteArea()
    }
}
