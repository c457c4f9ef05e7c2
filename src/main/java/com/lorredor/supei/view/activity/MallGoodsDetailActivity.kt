/*
 * Shows one mall product's detail page. The goods id comes in as a route extra, is injected in
 * onCreate, and is passed to the presenter, which answers through onExecuteMallGoodsDetail. That
 * callback fills the image banner and the price, sales and subtitle text. It gives the detail list
 * to the first tab fragment and the attribute list to the second, then appends a checked one-unit
 * Goods to list1. Click handling reads that shared list1: the buy button sends it as JSON to the
 * order submit screen, and the cart button opens the mall main screen on its cart tab.
 */
package com.lorredor.supei.view.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.Goods
import com.lorredor.supei.model.entity.TabEntity
import com.lorredor.supei.presenter.MallGoodsDetailPresenter
import com.lorredor.supei.utils.GsonUtil
import com.lorredor.supei.view.activity.order.MallOrderSubmitActivity
import com.lorredor.supei.view.fragment.GoodsDetailFragment
import com.lorredor.supei.view.imageloader.GlideImageLoaderV1
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseActivity
import com.evtevex.tablayout.listener.CustomTabEntity
import com.evtevex.xmbanner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_mall_goods_detail.*

@Route(path = MallGoodsDetailActivity.MALLGOODSDETAIL)
@CreatePresenter(MallGoodsDetailPresenter::class)
class MallGoodsDetailActivity : BaseActivity<MallGoodsDetailPresenter>(), MallGoodsDetailPresenter.IMallGoodsDetailView, View.OnClickListener {
    // The order must match tabList index by index, because onExecuteMallGoodsDetail casts index 0
    // and index 1 to GoodsDetailFragment and fills them with the detail list and the attribute
    // list.
    private val fragments = mutableListOf<Fragment>(GoodsDetailFragment.newInstance(), GoodsDetailFragment.newInstance(1), GoodsDetailFragment.newInstance())
    private val tabList = mutableListOf<CustomTabEntity>(TabEntity("详情"), TabEntity("参数"), TabEntity("评价"))
    // @JvmField makes goodsId a plain field that the injector class can assign directly; it stays
    // 0 when no "goods_id" extra is sent, as with the no-argument jumpTo().
    @JvmField
    var goodsId = 0
    var goods = Goods()
    // Gets one entry per handled load callback, and the buy button serializes the whole list, so
    // the order screen sees every entry added so far.
    val list1: MutableList<Goods> = ArrayList()
    override fun getLayoutResId(): Int {
        return R.layout.activity_mall_goods_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter call below, otherwise goodsId would still hold its default
        // 0.
        ARouter.getInstance().inject(this)
        // Assigning flags replaces every existing paint flag with strike-through alone.
        tv_goods_amount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        btn_cart_add.setOnClickListener(this)
        btn_buy.setOnClickListener(this)
        tv_cart.setOnClickListener(this)
        // Binds the three tabs to the three fragments shown in fl_content; both lists must keep
        // the same length and order.
        ctl_type.setTabData(tabList, this, R.id.fl_content, fragments)
        mPresenter.executeMallGoodsDetail(goodsId)
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(title_view)
                .statusBarDarkFont(true)
                .init()
    }

    // Only a type other than 1 fills the views; with type 1 the callback changes nothing and list1
    // gets no entry.
    override fun onExecuteMallGoodsDetail(type: Int) {
        if (type != 1) {
            xm_goods_images.setImages(mPresenter.data?.goodsImages).setImageLoader(GlideImageLoaderV1()).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {}
            }).start()
            val goodsInfo = if (mPresenter.data != null) mPresenter.data!!.goodsInfo else null

            // Falls back to empty text when either goodsInfo or its name is null.
            tv_goods_name.setText(if (goodsInfo == null || goodsInfo!!.goodsName == null) "" else goodsInfo.goodsName)
            tv_sale_amount.text = goodsInfo?.saleAmount.toString()
            tv_goods_amount.text = "¥" + goodsInfo?.goodsAmount.toString()
            tv_sales_volume.text = goodsInfo?.salesVolume.toString() + "人已买"
            tv_subtitle_goods_name.text = goodsInfo?.subtitleGoodsName.toString()
            // The cast relies on index 0 of fragments holding a GoodsDetailFragment.
            val goodsDetailFragment = fragments[0] as GoodsDetailFragment
            if (mPresenter.data != null && mPresenter.data!!.goodsInfo != null && mPresenter.data!!.goodsInfo.goodsDetail != null)
                goodsDetailFragment.setList(mPresenter.data!!.goodsInfo.goodsDetail)
            val goodsDetailFragment1 = fragments[1] as GoodsDetailFragment
            if (mPresenter.data != null && mPresenter.data!!.goodsAttr != null)
                goodsDetailFragment1.setGoodsAttrList(mPresenter.data!!.goodsAttr)

            // This local shadows the goods property, which this method leaves untouched.
            val goods = Goods()
            goods.goodsName = if (goodsInfo != null) goodsInfo!!.goodsName else null
            goods.setChecked(true)
            goods.setGoodsId(goodsInfo!!.goodsId)
            goods.setGoodsAmount((goodsInfo!!.goodsAmount))
            goods.setGoodsImg(goodsInfo!!.goodsImg)
            goods.setNumber("1")
            goods.setSaleAmount((goodsInfo!!.saleAmount))
            goods.setSalesVolume((goodsInfo!!.salesVolume))
            // 副标题
            goods.setSubtitleGoodsName(goodsInfo!!.subtitleGoodsName)
            list1.add(goods)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cart_add -> mPresenter.executeMallCartAdd()
            R.id.btn_buy -> {
                val intent0 = Intent()
                intent0.setClass(this, MallOrderSubmitActivity::class.java)
                // The list goes out as JSON under "mallCartData"; if no load has filled list1 yet,
                // an empty list is sent.
                intent0.putExtra("mallCartData", GsonUtil.beanToJson(list1))
                startActivity(intent0)
            }
            R.id.tv_cart -> {
                val intent = Intent()
                intent.setClass(this, MallMainActivity::class.java)
                // A type of 1 makes MallMainActivity select tab index 1, its cart tab.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    companion object {
        const val MALLGOODSDETAIL = "/SuiPei/MallGoodsDetail"
        /**
         * This key must equal the "goods_id" extra that the injector reads into goodsId.
         */
        private const val GOODS_ID = "goods_id"
        @JvmStatic
        fun jumpTo() {
            ARouter.getInstance().build(MALLGOODSDETAIL).navigation()
        }

        @JvmStatic
        fun jumpTo(goodsId: Int) {
            ARouter.getInstance().build(MALLGOODSDETAIL).withInt(GOODS_ID, goodsId).navigation()
        }
    }
}
