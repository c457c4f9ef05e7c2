/*
 * Builds the mall home screen: a banner plus four lists for catalog entries, flash-sale time
 * slots, the goods of the chosen slot, and a vertical goods list. onActivityCreated sets up every
 * RecyclerView and then asks the presenter to load the page. When the presenter calls back
 * onExecuteMall, the fragment reads the presenter's data and hands each part to its adapter. The
 * time-slot list drives the flash-goods list: FlashSaleAdapter's change callback replaces the
 * goods shown with those of the picked slot. Taps on items open category or goods-detail screens,
 * and the search button opens search.
 */
package com.lorredor.supei.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.FlashSaleInfo
import com.lorredor.supei.presenter.MallHomePresenter
import com.lorredor.supei.view.activity.CategoryActivity
import com.lorredor.supei.view.activity.MallGoodsDetailActivity
import com.lorredor.supei.view.activity.SearchMallActivity
import com.lorredor.supei.view.adapter.FlashGoodsAdapter
import com.lorredor.supei.view.adapter.FlashSaleAdapter
import com.lorredor.supei.view.adapter.HostGoodsListAdapter
import com.lorredor.supei.view.adapter.MallCatalogAdapter
import com.lorredor.supei.view.imageloader.GlideImageLoader
import com.evtevex.divider.RvItemDecoration
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseFragment
import com.evtevex.xmbanner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_mall_home.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

@CreatePresenter(MallHomePresenter::class)
class MallHomeFragment : BaseFragment<MallHomePresenter>(), MallHomePresenter.IMallHomeView, View.OnClickListener {

    private var param1: String? = null
    private var param2: String? = null
    private var mAdapter=FlashSaleAdapter()
    private var mFlashGoodsAdapter=FlashGoodsAdapter()
    private var mHostGoodsListAdapter=HostGoodsListAdapter()
    var mMallCatalogAdapter = MallCatalogAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * onInitRecyclerView runs before executePageRequest, so adapters and listeners are attached
     * before onExecuteMall can deliver any data.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onInitRecyclerView()
        mPresenter.executePageRequest()
        search_btn.setOnClickListener(this)
    }

    override fun onExecuteMall() {
        // If the presenter's data is still null, the banner gets null images through the ?. chain.
        xb_mall.setImages(mPresenter.data?.bannerList)
                .setImageLoader(GlideImageLoader())
                .setDelayTime(4000)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                    }
                })
                .start()

        // If data or flashSale is null, or the list is empty, the ?. chain and firstOrNull both
        // give null, so the flash-goods adapter gets null too.
        val flashSale = mPresenter.data?.flashSale
        mAdapter.setList(flashSale)
        // Goods of the first flash sale slot are shown initially
        mFlashGoodsAdapter.setList(flashSale?.firstOrNull()?.goodsInfo)

        mHostGoodsListAdapter.setList(mPresenter.data?.hostGoodsList)

        mMallCatalogAdapter.setList(mPresenter.data?.catalogList)
    }

    private fun onInitRecyclerView() {
        // Four columns per row, so for example 10 catalog entries fill rows of 4, 4 and 2.
        rv_catalog.layoutManager = GridLayoutManager(mContext, 4)
        rv_catalog.setHasFixedSize(true)
        rv_catalog.adapter = mMallCatalogAdapter
        // position indexes the adapter's current data, the catalogList last passed in
        // onExecuteMall. That entry's catalogId goes to CategoryActivity as the "catalogId" extra.
        mMallCatalogAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent().also {
                it.setClass(requireActivity(), CategoryActivity::class.java)
                it.putExtra("catalogId", mMallCatalogAdapter.data[position].catalogId)
            })
        }
        rv_time_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false)
        rv_time_list.setHasFixedSize(true)
        // This callback is the only link between the two flash lists. Without it, rv_flash keeps
        // showing the first slot's goods.
        mAdapter.mOnItemChangeListener = object :FlashSaleAdapter.OnItemChangeListener{
            override fun onItemChange(item: FlashSaleInfo) {
                mFlashGoodsAdapter.setList(item.goodsInfo)
            }
        }
        rv_time_list.adapter=mAdapter
        rv_flash.layoutManager=LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
        rv_flash.setHasFixedSize(true)
        // The horizontal divider is 15 dp wide, and first and last dividers are on, so the row
        // also gets a gap before its first item and after its last.
        rv_flash.addItemDecoration(RvItemDecoration.Builder(mContext)
                .bgColor(R.color.c_ffffff)
                .widthDp(15F)
                .showFirstDivider(true)
                .showLastDiveder(true)
                .setOrientation(RecyclerView.HORIZONTAL)
                .createLinear())
        rv_flash.adapter=mFlashGoodsAdapter
        mFlashGoodsAdapter.setOnItemClickListener { _, _, i ->
            MallGoodsDetailActivity.jumpTo(mFlashGoodsAdapter.data[i].goodsId)
        }
        rv_hostGoodsList.layoutManager=LinearLayoutManager(mContext)
        rv_hostGoodsList.setHasFixedSize(true)
        // The vertical list has no first or last divider, so gaps appear only between items.
        rv_hostGoodsList.addItemDecoration(RvItemDecoration.Builder(mContext)
                .bgColor(R.color.activity_bg)
                .widthDp(15F)
                .showFirstDivider(false)
                .showLastDiveder(false)
                .setOrientation(RecyclerView.VERTICAL)
                .createLinear())
        rv_hostGoodsList.adapter=mHostGoodsListAdapter
        mHostGoodsListAdapter.setOnItemClickListener { _, _, i ->
            MallGoodsDetailActivity.jumpTo(mHostGoodsListAdapter.data[i].goodsId)
        }
    }

    /**
     * Both factories build the fragment. Only the second one attaches a Bundle with the two string
     * arguments that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
                MallHomeFragment().apply {
                }

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MallHomeFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_mall_home

    /**
     * Only search_btn is registered with this listener. Its tap starts SearchMallActivity from the
     * host activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_btn -> {
                requireActivity().startActivity(Intent().also {
                    it.setClass(requireActivity(),SearchMallActivity::class.java)
                })
            }
        }
    }
}
