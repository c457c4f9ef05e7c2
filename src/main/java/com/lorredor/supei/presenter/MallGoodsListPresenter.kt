/*
 * Fetches one page of mall goods for a catalog and hands it to the view. The page number comes
 * from mCurrentPage, and isRefresh decides whether the reply replaces or extends mGoodsList, so
 * both must hold the wanted values when the call is made. The request runs on an IO thread and the
 * reply is handled on the main thread.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.bean.SearchMallGoodsBean
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MallGoodsListPresenter : BasePresenter<MallGoodsListPresenter.IMallGoodsListView>() {
    /**
     * The goods of the pages loaded so far; a first page replaces them.
     */
    var mGoodsList: MutableList<SearchMallGoodsBean.ListBean> = ArrayList()

    fun executeMallGoodsList(catalogId: Int) {
        val params = HashMap<String, String>()
        params["page"] = mCurrentPage.toString()
        // The sort order is fixed at "1"; only page and catalogId vary between calls.
        params["sortType"] = "1"
        params["catalogId"] = catalogId.toString()
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.mallGoods(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfoV1<SearchMallGoodsBean>>() {
                // The goods go into mGoodsList; the view then gets type 0.
                override fun onNext(info: BaseInfoV1<SearchMallGoodsBean>) {
                    if (info.succeed() && isViewAttached) {
                        // When isRefresh is false the new page is appended, so loading page 2
                        // after page 1 leaves the goods of both pages in the list.
                        if (isRefresh) mGoodsList.clear()
                        mGoodsList.addAll(info.data.list)
                        view.onExecuteMallGoodsList(0)
                    }
                }
            })
    }

    interface IMallGoodsListView : IView {
        fun onExecuteMallGoodsList(type: Int)
    }
}
