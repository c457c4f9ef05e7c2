/*
 * Shows a two-pane goods catalogue: parent catalogues in a vertical list and the selected parent's
 * goods in a three-column grid. On create, ARouter injects catalogId from the launching intent,
 * the lists are wired, and the presenter starts loading. The presenter reports through
 * onExecuteGoodsCatalog with a type code that decides which adapter is refilled.
 * mAdapter.mPosition is the shared selection index, read both by the click handler and by the type
 * 2 callback. Tapping a goods cell opens its detail screen.
 */
package com.lorredor.supei.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.CatalogInfo
import com.lorredor.supei.model.bean.GoodsInfoV1
import com.lorredor.supei.presenter.GoodsCatalogPresenter
import com.lorredor.supei.view.adapter.ChildCatalogAdapter
import com.lorredor.supei.view.adapter.GoodsCatalogAdapter
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseActivity
import kotlinx.android.synthetic.main.activity_goods_catalog.*

/**
 * 商品目录
 */

@CreatePresenter(GoodsCatalogPresenter::class)
class GoodsCatalogActivity : BaseActivity<GoodsCatalogPresenter>(),
        GoodsCatalogPresenter.IGoodsCatalogView {

    // @JvmField exposes a plain field so the generated autowired injector can assign it. It keeps
    // 0 when the "catalogId" extra is absent.
    @JvmField
    var catalogId:Int=0

    var mAdapter =
            GoodsCatalogAdapter()
    var mChildCatalogAdapter =
            ChildCatalogAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the presenter call so that catalogId is already filled in when loading
        // starts.
        ARouter.getInstance().inject(this)

        onInitRecyclerView()

        mPresenter.executeGoodsCatalog()

    }

    private fun onInitRecyclerView() {
        rv_catalog.run {
            layoutManager = LinearLayoutManager(mContext)
            setHasFixedSize(true)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the already selected row does nothing. Otherwise the whole list is
                // rebound so that both the old and new selection redraw.
                if (position != mAdapter.mPosition) {
                    mAdapter.mPosition = position
                    mAdapter.notifyDataSetChanged()

                    // The grid is fed from the chosen parent's own goodsInfo list, not from a
                    // fresh presenter load.
                    mChildCatalogAdapter.setList((mAdapter.data[mAdapter.mPosition] as CatalogInfo).goodsInfo)

                }
            }
        })

        rv_goods_info.run {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = mChildCatalogAdapter
        }
        mChildCatalogAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The goods id from the tapped cell is handed to the detail screen.
                MallGoodsDetailActivity.jumpTo((mChildCatalogAdapter.data[position] as GoodsInfoV1).goodsId)
            }
        })
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(title_view)
                .statusBarDarkFont(true)
                .init()
    }

    override fun onExecuteGoodsCatalog(type: Int) {
        // Type 0 fills only the parent list. Type 1 fills only the grid. Type 2 fills the parent
        // list from mChildCatalogList and then the grid from the entry at mPosition, so that list
        // must have an entry at that index.
        when (type) {
            0 -> {//父目录
                mAdapter.setList(mPresenter.mCatalogInfoList)
            }
            1 -> {//子目录
                mChildCatalogAdapter.setList(mPresenter.mChildCatalogList)

                // Replays the grid's layout animation so that the new goods animate in.
                rv_goods_info.scheduleLayoutAnimation()
            }
            2 -> {
                mAdapter.setList(mPresenter.mChildCatalogList)
                mChildCatalogAdapter.setList((mAdapter.data[mAdapter.mPosition] as CatalogInfo).goodsInfo)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_goods_catalog
    }

    companion object {
        const val GOODSCATALOGACTIVITY = "/SuiPei/GoodsCatalogActivity"
        /**
         * Must equal the extra name that the autowired injector reads into catalogId.
         */
        private const val CATALOG_ID="catalogId"

        @JvmStatic
        fun jumpTo() {
            ARouter.getInstance().build(GOODSCATALOGACTIVITY).navigation()
        }

        @JvmStatic
        fun jumpTo(catalogId: Int) {
            // For example, jumpTo(5) puts catalogId=5 into the intent, and inject in onCreate
            // copies 5 into the field.
            ARouter.getInstance().build(GOODSCATALOGACTIVITY).withInt(CATALOG_ID,catalogId).navigation()
        }
    }
}
