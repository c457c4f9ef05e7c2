/*
 * Loads goods catalogs in two levels: a top list into mCatalogInfoList and the children of one
 * catalog into mChildCatalogList. Calling executeGoodsCatalog() without arguments fetches the top
 * list and notifies the view with type 0. It then chains a second request for the first entry's
 * children, which notifies with type 2. Both requests run on an IO thread and deliver on the main
 * thread, so the two lists are only written there.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.bean.CatalogInfo
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class GoodsCatalogPresenter : BasePresenter<GoodsCatalogPresenter.IGoodsCatalogView>() {

    var mCatalogInfoList: MutableList<CatalogInfo> = ArrayList()
    var mChildCatalogList: MutableList<CatalogInfo> = ArrayList()

    fun executeGoodsCatalog() {
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        // The parameterless overload always asks with -1 as the catalog id, while the other
        // overload passes the chosen catalog's id.
        ApiFactory.getInstance().suPeiApiV1.goodsCatalog(token, -1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiObserver<BaseInfoV1<MutableList<CatalogInfo>>>(){
                override fun onNext(info: BaseInfoV1<MutableList<CatalogInfo>>) {
                    if (info.succeed() && isViewAttached) {
                        mCatalogInfoList.clear()
                        mCatalogInfoList.addAll(info.data!!)
                        // The view is told before the child request starts, so mChildCatalogList
                        // may still hold the previous children when it redraws for type 0.
                        view.onExecuteGoodsCatalog(0)
                        // An empty top list starts no child request, and mChildCatalogList keeps
                        // whatever it held before.
                        if (mCatalogInfoList.isNotEmpty()) {
                            executeGoodsCatalog(mCatalogInfoList[0].catalogId)
                        }
                    }
                }
            })
    }
    fun executeGoodsCatalog(catalogId:Int) {
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.goodsCatalog(token, catalogId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiObserver<BaseInfoV1<MutableList<CatalogInfo>>>(){
                override fun onNext(info: BaseInfoV1<MutableList<CatalogInfo>>) {
                    if (info.succeed() && isViewAttached) {
                        mChildCatalogList.clear()
                        mChildCatalogList.addAll(info.data!!)
                        view.onExecuteGoodsCatalog(2)
                    }
                }
            })
    }

    interface IGoodsCatalogView : IView {
        fun onExecuteGoodsCatalog(type:Int)
    }
}
