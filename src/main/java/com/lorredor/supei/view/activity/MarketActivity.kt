/*
 * Shows a market screen with a horizontal strip of top entries and a grid of market entries, both
 * filled from MarketPresenter. The activity asks the presenter for a market type (0 or 1) through
 * executeMarket, and onExecuteMarket then copies getData into the grid adapter and getTopData into
 * the strip adapter. marketType holds the selected tab, so onResume and the grid adapter's refresh
 * callback reload the same list. Tapping an entry in either list opens MarketDetailActivity with
 * its id, and the other buttons open the post and notify screens.
 */
package com.lorredor.supei.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.MarketDataInfo
import com.lorredor.supei.presenter.MarketPresenter
import com.lorredor.supei.view.adapter.MarketAdapter
import com.lorredor.supei.view.adapter.msg.TopMarkerAdapter
import com.lorredor.supei.view.base.SuPeiActivity
import com.evtevex.presenter.presenter.CreatePresenter

@CreatePresenter(value = MarketPresenter::class)
class MarketActivity : SuPeiActivity<MarketPresenter>(), MarketPresenter.IMarketView, View.OnClickListener {

  private var mMarketAdapter: MarketAdapter? = null
  private var mHMarketAdapter: TopMarkerAdapter? = null
  /**
   * Type last picked by a tab, 0 for jiuwu_btn and 1 for jingxuan_btn, reused by every reload so
   * it keeps the current tab.
   */
  var marketType = 0

  override fun getLayoutResId(): Int {
    return R.layout.activity_market
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    onInitView(getString(R.string.market_list))
    // Starts with type 0, matching the initial marketType and the tab highlighted by
    // onSelectJiuwu.
    mPresenter!!.executeMarket(0)
  }

  override fun onInitImmersionBar() {
    ImmersionBar.with(this)
        .titleBar(findViewById<RelativeLayout>(R.id.title_bar))
        .statusBarDarkFont(true)
        .init()
  }

  override fun onInitView(title: String) {
    super.onInitView(title)
    findViewById<View>(R.id.post_btn).setOnClickListener(this)
    val readyAPPRecyclerView: RecyclerView = findViewById(R.id.topRecyclerView)
    mHMarketAdapter = TopMarkerAdapter()
    readyAPPRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
    readyAPPRecyclerView.adapter = mHMarketAdapter

    val gridView: GridView = findViewById(R.id.market_item_list)
    // refresh reloads whatever type marketType holds when the adapter calls it, not the type at
    // creation time.
    mMarketAdapter = MarketAdapter(this, true, object : MarketAdapter.ActCallBack{
      override fun refresh() {
        mPresenter!!.executeMarket(marketType)
      }
    })
    gridView.adapter = mMarketAdapter
    gridView.onItemClickListener = object : AdapterView.OnItemClickListener{
      override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The grid's items must be MarketDataInfo or this cast throws ClassCastException.
        val info = mMarketAdapter!!.getItem(position) as MarketDataInfo
        MarketDetailActivity.jumpTo(mContext, info.id)
      }
    }
    findViewById<View>(R.id.right_img_btn).setOnClickListener(this)
    findViewById<View>(R.id.jiuwu_btn).setOnClickListener(this)
    findViewById<View>(R.id.jingxuan_btn).setOnClickListener(this)
    // Same detail navigation as the grid, so both lists open the detail screen by entry id.
    mHMarketAdapter!!.setOnItemClickListener { adapter, view, position ->
      val info = mHMarketAdapter!!.getItem(position) as MarketDataInfo
      MarketDetailActivity.jumpTo(mContext, info.id)
    }
  }

  private fun jumpToMarket() {
    val intent = Intent()
    intent.setClass(this, MarketDetailActivity::class.java)
    startActivity(intent)
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.jiuwu_btn -> {
        // marketType is set before the request so later reloads from onResume or refresh use the
        // newly chosen tab.
        onSelectJiuwu()
        marketType = 0
        mPresenter!!.executeMarket(0)
      }
      R.id.jingxuan_btn -> {
        onSelectJingxuan()
        marketType = 1
        mPresenter!!.executeMarket(1)
      }
      R.id.post_btn -> {
        jumpToAdd()
      }
      R.id.right_img_btn -> {
        jumpToNotify()
      }
      else -> {
      }
    }
  }

  private fun jumpToAdd() {
    val intent = Intent()
    intent.setClass(this, PostMarketActivity::class.java)
    startActivity(intent)
  }

  private fun jumpToNotify() {
    val intent = Intent()
    intent.setClass(this, NotifyActivity::class.java)
    startActivity(intent)
  }

  /**
   * The chosen tab gets the darker color, the 18 size and a visible underline, and the other gets
   * the lighter color, 15 size and a hidden underline. Sizes are passed as px because getDimension
   * already returns pixels.
   */
  private fun onSelectJiuwu() {
    getTextView(R.id.jiuwu_txt).setTextColor(resources.getColor(R.color.lable_txt_color_33))
    getTextView(R.id.jiuwu_txt).setTextSize(TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(R.dimen.txt_size_18))
    getTextView(R.id.jiuwu_line).visibility = View.VISIBLE
    getTextView(R.id.jingxuan_txt).setTextColor(resources.getColor(R.color.lable_txt_color_7d))
    getTextView(R.id.jingxuan_txt).setTextSize(TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(R.dimen.txt_size_15))
    getTextView(R.id.jingxuan_line).visibility = View.INVISIBLE
  }

  /**
   * Mirror of onSelectJiuwu with the two tabs swapped.
   */
  private fun onSelectJingxuan() {
    getTextView(R.id.jingxuan_txt).setTextColor(resources.getColor(R.color.lable_txt_color_33))
    getTextView(R.id.jingxuan_txt).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt_size_18))
    getTextView(R.id.jingxuan_line).visibility = View.VISIBLE
    getTextView(R.id.jiuwu_txt).setTextColor(resources.getColor(R.color.lable_txt_color_7d))
    getTextView(R.id.jiuwu_txt).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.txt_size_15))
    getTextView(R.id.jiuwu_line).visibility = View.INVISIBLE
  }

  /**
   * Both adapters are created in onInitView during onCreate, so they exist before any result
   * arrives here.
   */
  override fun onExecuteMarket() {
    LogUtils.d("MMMMMMM" + mPresenter!!.getData())
    mMarketAdapter!!.setData(mPresenter!!.getData())
    mHMarketAdapter!!.setNewData(mPresenter!!.getTopData())
  }

  override fun onResume() {
    super.onResume()
    // Reloads the selected tab each time the screen comes back, such as after the detail, post or
    // notify screens.
    if (mPresenter != null) {
      mPresenter!!.executeMarket(marketType)
    }
  }
}
