/*
 * Loads, adds and updates one delivery address through the v1 API for an attached view. Each call
 * reads the current user token, runs the request on the IO scheduler and handles the reply on the
 * main thread. The view learns which operation finished from one integer: 0 after an add, 1 after
 * a single address is loaded into dAddressInfo, and 2 after an update. Add and update also post
 * the address-added event on the common event bus. A failed reply, or a reply that arrives after
 * the view detaches, produces no callback.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.AddressInfo
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.entity.AddressEntity
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.model.CommonEvent
import com.evtevex.presenter.model.CommonEventBus
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class AddressAddPresenter : BasePresenter<AddressAddPresenter.IAddressAddView>() {
    /**
     * Filled by executeMallAddrId just before the view receives type 1, so it stays null until a
     * load succeeds.
     */
    var dAddressInfo: AddressInfo? = null

    interface IAddressAddView : IView {
        fun onExecuteAddressAdd(type: Int)
    }

    fun executeMallAddrId(id: Int) {
        // An id of 0 counts as no existing address, so nothing is requested and the view gets no
        // callback.
        if (id == 0) return
        val token = UserManager.getInstance(SuPeiApp.getInstance()).getToken()
        ApiFactory.getInstance().getSuPeiApiV1()
            .mallAddrId(token, id.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<AddressInfo>>() {
                override fun onNext(info: BaseInfoV1<AddressInfo>) {
                    if (info.succeed() && isViewAttached()) {
                        dAddressInfo = info.getData()!!
                        view.onExecuteAddressAdd(1)
                    }
                }
            })
    }

    /**
     * Sends every AddressEntity field as a string map. The id entry is what sets this apart from
     * executeAddressAdd.
     */
    fun executeAddressUpdate(addressInfo: AddressEntity) {
        val params = HashMap<String, String>()
        params["provinceId"] = addressInfo.provinceId
        params["cityId"] = addressInfo.cityId
        params["countyId"] = addressInfo.countyId
        params["id"] = addressInfo.id.toString()
        params["deliveryAddrInfo"] = addressInfo.deliveryAddrInfo
        params["deliveryName"] = addressInfo.deliveryName
        params["isDefault"] = addressInfo.isDefault
        params["sex"] = addressInfo.sex
        params["telPhoneNum"] = addressInfo.telPhoneNum
        val token = UserManager.getInstance(SuPeiApp.getInstance()).getToken()
        ApiFactory.getInstance().getSuPeiApiV1()
            .mallAddrUpdate(token,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<Any>>() {
                override fun onNext(info: BaseInfoV1<Any>) {
                    if (info.succeed() && isViewAttached()) {
                        // The add and update paths post the same event name, so listeners cannot
                        // tell the two apart.
                        CommonEventBus.post(CommonEvent("event_add_address_succeed"))
                        view.onExecuteAddressAdd(2)
                    }
                }
            })
    }

    fun executeAddressAdd(addressInfo: AddressEntity) {
        // Builds the same map as the update path but leaves out id, so the request names no
        // existing address.
        val params = HashMap<String, String>()
        params["provinceId"] = addressInfo.provinceId
        params["cityId"] = addressInfo.cityId
        params["countyId"] = addressInfo.countyId
        params["deliveryAddrInfo"] = addressInfo.deliveryAddrInfo
        params["deliveryName"] = addressInfo.deliveryName
        params["isDefault"] = addressInfo.isDefault
        params["sex"] = addressInfo.sex
        params["telPhoneNum"] = addressInfo.telPhoneNum
        val token = UserManager.getInstance(SuPeiApp.getInstance()).getToken()
        ApiFactory.getInstance().getSuPeiApiV1()
            .mallAddrAdd(token,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<Any>>() {
                override fun onNext(info: BaseInfoV1<Any>) {
                    if (info.succeed() && isViewAttached()) {
                        CommonEventBus.post(CommonEvent("event_add_address_succeed"))
                        view.onExecuteAddressAdd(0)
                    }
                }
            })
    }

}
