/*
 * Lets the user pick a province, city and county in turn and hands the result back over the event
 * bus. On start the presenter loads top-level areas (parent 0, level "1"). Each tap on a row in
 * the vertical list fills or overwrites the matching slot in the horizontal selected strip, then
 * asks the presenter for the next level's children. The presenter reports back through
 * onExecuteArea, which swaps the list for the presenter's data. The title-bar button needs all
 * three slots filled, posts an AddressEntity and closes the screen.
 */
package com.lorredor.supei.view.activity

import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.model.entity.AddressEntity
import com.lorredor.supei.presenter.AreaPresenter
import com.lorredor.supei.view.adapter.AreaAdapter
import com.lorredor.supei.view.adapter.AreaSelectedAdapter
import com.evtevex.divider.RvItemDecoration
import com.evtevex.presenter.model.CommonEvent
import com.evtevex.presenter.model.CommonEventBus
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseActivity
import com.evtevex.utils.UIUtils
import kotlinx.android.synthetic.main.activity_area.*

@CreatePresenter(AreaPresenter::class)
class AreaActivity : BaseActivity<AreaPresenter>()
        , AreaPresenter.IAreaPresenterView {

    // Holds the rows of the level currently being browsed; its contents are replaced after each
    // presenter load.
    private var mAreaAdapter = AreaAdapter()

    // Holds the chosen areas in level order: index 0 province, 1 city, 2 county.
    private var mAdapter = AreaSelectedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        onInitTitle()
        onInitRecyclerView()

        // Starts the chain at the top level: parent id 0 and level "1".
        mPresenter.executeArea(0,"1")
    }


    private fun onInitRecyclerView() {
        rv_area_selected.run {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            addItemDecoration(
                RvItemDecoration.Builder(mContext)
                    .bgColor(R.color.c_ffffff)
                    .widthDp(10f)
                    .setOrientation(LinearLayout.HORIZONTAL)
                    .createLinear()
            )
            adapter = mAdapter
        }

        rv_area.run {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            addItemDecoration(
                RvItemDecoration.Builder(mContext)
                    .bgColor(R.color.activity_bg)
                    .widthDp(1f)
                    .setOrientation(LinearLayout.VERTICAL)
                    .createLinear()
            )
            adapter = mAreaAdapter
        }

        mAreaAdapter.setOnItemClickListener { _, _, position ->
            val item = mAreaAdapter.data[position]

            // The slot index is the level minus one, assuming the earlier slots are already
            // filled. For example, with one province chosen, tapping a level "2" item finds size 1
            // < 2 and appends it at index 1. Tapping another city later finds size 2 and
            // overwrites index 1.
            when (item.areaType) {
                "1" -> {
                    if (mAdapter.data.size < 1) {
                        mAdapter.data.add(item)
                    } else {
                        mAdapter.data[0] = item
                    }
                }
                "2" -> {
                    if (mAdapter.data.size < 2) {
                        mAdapter.data.add(item)
                    } else {
                        mAdapter.data[1] = item
                    }
                }
                "3" -> {
                    if (mAdapter.data.size < 3) {
                        mAdapter.data.add(item)
                    } else {
                        mAdapter.data[2] = item
                    }
                }
            }
            // Rebuilds the whole strip because a tap can either append or overwrite a slot.
            mAdapter.notifyDataSetChanged()

            // Level "3" is the last one, so no further load is requested. Level "1" maps to "2",
            // and any other level maps to "3". The tapped item's id becomes the parent for that
            // next load.
            if (item.areaType != "3") {
                val tempAreaType = when (item.areaType) {
                    "1" -> {
                        "2"
                    }
                    else -> {
                        "3"
                    }
                }
                mPresenter.executeArea(item.areaId, tempAreaType)
            }
        }
    }

    private fun onInitTitle() {
        val rightTitle = TextView(mContext)
        rightTitle.text = "完成"
        rightTitle.setTextColor(UIUtils.getColor(R.color.c_000000))
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        rightTitle.setOnClickListener {
            // Fewer than three selections means the address is incomplete; a toast is shown and
            // nothing is posted.
            if (mAdapter.data.size < 3) {
                showToast("请选择完整的省市区!")
                return@setOnClickListener
            }
            // Names are joined in slot order with no separator, for example province, then city,
            // then county.
            var tempAreaName = ""
            mAdapter.data.forEach {
                tempAreaName += it.areaName
            }

            val addressEntity = AddressEntity()
            addressEntity.areaText = tempAreaName
            addressEntity.provinceId = mAdapter.data[0].areaId.toString()
            addressEntity.cityId = mAdapter.data[1].areaId.toString()
            addressEntity.countyId = mAdapter.data[2].areaId.toString()
            // Receivers pick this up by the "event_area" key. The screen is finished only after
            // the post.
            CommonEventBus.post(CommonEvent<AddressEntity>("event_area", addressEntity))
            this@AreaActivity.finish()
        }

        title_view.addRightView(rightTitle)
    }

    // Called by the presenter once an area load finishes; setList replaces the previous level's
    // rows rather than appending to them.
    override fun onExecuteArea() {
        mAreaAdapter.setList(mPresenter.data)
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(title_view)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_area
    }

    companion object {
        /**
         * The route path ARouter resolves to this screen; jumpTo navigates to it without extras.
         */
        const val AREAACTIVITY = "/SuiPei/AreaActivity"

        @JvmStatic
        fun jumpTo() {
            ARouter.getInstance().build(AREAACTIVITY).navigation()
        }
    }
}
