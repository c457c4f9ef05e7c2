/*
 * Loads one mall product's detail into data and can add that product to the cart.
 * executeMallGoodsDetail must succeed before executeMallCartAdd, because the cart request is built
 * from data's goodsInfo. Both replies reach the view through onExecuteMallGoodsDetail, with type 0
 * after the detail loads and type 1 after a cart add. Requests run on an IO thread and replies are
 * handled on the main thread.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.bean.GoodsDetailData
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MallGoodsDetailPresenter : BasePresenter<MallGoodsDetailPresenter.IMallGoodsDetailView>() {
    var data: GoodsDetailData? = null
    fun executeMallGoodsDetail(goodsId: Int) {
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.mallGoodsId(token, goodsId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<GoodsDetailData>>() {
                override fun onNext(info: BaseInfoV1<GoodsDetailData>) {
                    if (info.succeed() && isViewAttached) {
                        data = info.data
                        view.onExecuteMallGoodsDetail(0)
                    }
                }
            })
    }

    fun executeMallCartAdd() {
        // Throws a NullPointerException if no detail has been loaded yet, since data starts as
        // null.
        val goodsInfo = data!!.goodsInfo
        val params = HashMap<String, String>()
        params["goodsId"] = goodsInfo.goodsId.toString()
        params["goodsImg"] = goodsInfo.goodsImg
        params["goodsName"] = goodsInfo.goodsName
        // Each add sends a fixed quantity of one; the other fields are copied from the loaded
        // detail.
        params["number"] = "1"
        params["saleAmount"] = goodsInfo.saleAmount.toString()
        params["subtitleGoodsName"] = goodsInfo.subtitleGoodsName
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.mallCartAdd(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<*>>() {
                override fun onNext(info: BaseInfoV1<*>) {
                    if (info.succeed() && isViewAttached) {
                        // The server's message is shown as a toast before the view is told that
                        // the add worked.
                        showToast(info.message)
                        view.onExecuteMallGoodsDetail(1)
                    }
                }
            })
    }

    interface IMallGoodsDetailView : IView {
        fun onExecuteMallGoodsDetail(type: Int)
    }
}
