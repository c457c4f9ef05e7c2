/*
 * Keeps the user's address list in step with the server. executeAddress fetches the list into data
 * and notifies the view with type 0. mallAddrDel deletes one entry and then fetches the list
 * again. Requests run on the IO scheduler and their results are handled on the main thread.
 * Nothing happens if the reply fails or the view has detached.
 */
package com.lorredor.supei.presenter

import android.util.Log

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.AddressInfo
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class AddressPresenter : BasePresenter<AddressPresenter.IAddressView>() {

    companion object {
        private const val TAG = "AddressPresenter"
    }

    /**
     * The same list instance is kept and refilled in place, so anything holding this reference
     * sees each reload.
     */
    var data: MutableList<AddressInfo> = mutableListOf()

    interface IAddressView : IView {
        fun onExecuteAddress(type: Int)
    }

    fun mallAddrDel(id: Int) {
        val token = UserManager.getInstance(SuPeiApp.getInstance()).getToken()
        ApiFactory.getInstance().getSuPeiApiV1()
            .mallAddrDel(token, id.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<Any>>() {
                override fun onNext(t: BaseInfoV1<Any>?) {
                    if (t?.succeed() == true && isViewAttached()) {
                        // The list is fetched again rather than edited locally, so the view
                        // updates only after both calls succeed.
                        executeAddress()
                    }
                }
            })
    }

    fun executeAddress() {
        val token = UserManager.getInstance(SuPeiApp.getInstance()).getToken()
        ApiFactory.getInstance().getSuPeiApiV1()
            .mallAddr(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<List<AddressInfo>>>() {
                override fun onNext(t: BaseInfoV1<List<AddressInfo>>?) {
                    if (t?.succeed() == true && isViewAttached()) {
                        Log.i(TAG, "onNext: ${t?.getData()}")
                        // Clearing first replaces the old entries instead of appending the new
                        // ones after them as duplicates.
                        data.clear()
                        data.addAll(t?.getData()!!)
                        view.onExecuteAddress(0)
                    }
                }
            })
    }

}
