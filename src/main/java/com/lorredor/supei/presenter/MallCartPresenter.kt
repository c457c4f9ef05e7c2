/*
 * Keeps the shopping cart in the data list and works out the total price of the checked items.
 * executePageRequest fetches the cart and replaces data, and cartDel deletes one item and fetches
 * the cart again on success. The two check methods walk data and sum saleAmount times number over
 * the checked items. Network replies are handled on the main thread, where the list is changed.
 */
package com.lorredor.supei.presenter

import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.BaseInfo
import com.lorredor.supei.model.bean.Goods
import com.lorredor.supei.model.http.ApiObserver
import com.lorredor.supei.model.user.UserManager
import com.evtevex.presenter.presenter.BasePresenter
import com.evtevex.presenter.presenter.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MallCartPresenter : BasePresenter<MallCartPresenter.MallCartView>() {
    var data: MutableList<Goods> = ArrayList()
    override fun executePageRequest() {
        super.executePageRequest()
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.getCart(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfo<MutableList<Goods>>>() {
                override fun onNext(t: BaseInfo<MutableList<Goods>>) {
                    super.onNext(t)
                    if (t.succeed() && isViewAttached) {
                        data.clear()
                        // Clearing first makes data mirror the latest cart reply rather than
                        // piling up items from earlier fetches.
                        data.addAll(t.data)
                        view.onGetCart()
                    }
                }
            })
    }

    interface MallCartView : IView {
        fun onGetCart()
    }

    fun cartDel(goodId: Int) {
        super.executePageRequest()
        val token = UserManager.getInstance(SuPeiApp.getInstance()).token
        ApiFactory.getInstance().suPeiApiV1.delCart(token, goodId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseInfo<Boolean>>() {
                override fun onNext(t: BaseInfo<Boolean>) {
                    super.onNext(t)
                    if (t.succeed()) {
                        //删除成功重新请求数据
                        executePageRequest()
                    }
                }
            })
    }

    /**
     * Sets every item's isChecked to the flag and returns the sum; for items 2.5 × 2 and 1.0 × 3,
     * checking all gives 8.0 and unchecking gives 0.0.
     */
    fun checkAll(isChecked: Boolean): Double {
        var amount = 0.0
        data.forEach {
            it.isChecked = isChecked
            if (it.isChecked) {
                amount += it.saleAmount * it.number.toInt()
            }
        }
        return amount
    }

    /**
     * Recomputes the total from each item's current isChecked flag without changing any flag,
     * using the same per-item product as checkAll.
     */
    fun checkSingle(checked: Boolean): Double {
        var amount = 0.0
        data.forEach {
            if (it.isChecked) {
                amount += it.saleAmount * it.number.toInt()
            }
        }
        return amount
    }
}
