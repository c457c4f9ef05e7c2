/*
 * Shows the user's delivery addresses in a vertical list and lets each row be chosen, deleted or
 * opened for editing. onCreate wires the add button and sets up the RecyclerView with 10dp
 * dividers in the activity background color. It then asks AddressPresenter to load. The presenter
 * answers through onExecuteAddress, which replaces the adapter rows with mPresenter.data. Deletion
 * is handed to the presenter's mallAddrDel, and an EventBus event named event_add_address_succeed
 * triggers another load. Choosing a row returns its id to the caller and closes the screen.
 */
package com.lorredor.supei.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.AddressInfo
import com.lorredor.supei.presenter.AddressPresenter
import com.lorredor.supei.view.adapter.AddressAdapter
import com.evtevex.divider.RvItemDecoration
import com.evtevex.presenter.model.CommonEvent
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseActivity
import com.evtevex.titleview.TitleView
import org.greenrobot.eventbus.Subscribe

/**
 * 我的地址列表
 */
@CreatePresenter(AddressPresenter::class)
class AddressActivity : BaseActivity<AddressPresenter>(), AddressPresenter.IAddressView {

    var mAdapter = AddressAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            // No id is passed, so the editor starts with id 0, which is its add mode.
            AddressAddActivity.jumpTo()
        }
        onInitRecyclerView()
        mPresenter.executeAddress()
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_address;
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this).titleBar(findViewById(R.id.title_view)).statusBarDarkFont(true).init()
    }

    private fun onInitRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_address).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_address).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_address).addItemDecoration(
            RvItemDecoration.Builder(mContext)
                .bgColor(R.color.activity_bg)
                .widthDp(10f)
                .setOrientation(DividerItemDecoration.VERTICAL)
                .createLinear())
        findViewById<RecyclerView>(R.id.rv_address).adapter = mAdapter
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Looks up the tapped row by its position i. Only the three child views below are
                // handled; a click on any other child view is ignored.
                val info = mAdapter.data[i] as AddressInfo
                when (view.id) {
                    R.id.c_choose_address ->{
                        // Reuses the intent that started this screen as the result and adds
                        // addressId to it. The caller then gets result code 200 with the chosen
                        // id, and finish() returns to it.
                        val intent = intent
                        intent.putExtra("addressId",info.id)
                        setResult(200,intent);
                        finish()
                    }
                    R.id.iv_del ->{
                        mPresenter.mallAddrDel(info.id)
                    }
                    R.id.iv_edit ->{
                        // Passing the row id makes the editor start with a non-zero id, which is
                        // its edit mode.
                        AddressAddActivity.jumpTo(info.id)
                    }
                }
            }
        })
    }

    @Subscribe
    fun onEvent(event: CommonEvent<*>) {
        LogUtils.i("onEvent:" + event.what)
        // Only the event_add_address_succeed name triggers a fresh executeAddress; every other
        // event is just logged.
        when (event.what) {
            "event_add_address_succeed" -> {
                mPresenter.executeAddress()
            }
        }
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun onExecuteAddress(type: Int) {
        // The type argument is ignored, so every callback replaces the whole list with the
        // presenter's current data.
        mAdapter.setList(mPresenter.data)
    }

    companion object {
        @JvmStatic
        fun jumpTo() {
            val postcard: Postcard =
                ARouter.getInstance().build("/SuiPei/AddressActivity")
            postcard.navigation()
        }
    }
}
