/*
 * Hosts the mall's three bottom tabs, each backed by a fragment that the tab layout swaps into
 * fl_container. Titles, selected icons, unselected icons and fragments are matched by the same
 * index, so all four must keep one order and length. An int "type" extra of 1 opens the cart tab
 * directly, which is how the goods detail cart button arrives here. The back icon only finishes
 * the activity.
 */
package com.lorredor.supei.view.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorredor.supei.R
import com.lorredor.supei.model.entity.TabEntity
import com.lorredor.supei.view.base.SuPeiActivity
import com.lorredor.supei.view.fragment.MallCartFragment
import com.lorredor.supei.view.fragment.MallHomeFragment
import com.lorredor.supei.view.fragment.MallMyFragment
import com.evtevex.tablayout.listener.CustomTabEntity
import kotlinx.android.synthetic.main.activity_mall_main.*

@Route(path = "/SuiPei/MallMainActivity")
class MallMainActivity : SuPeiActivity<Nothing>() {
    // Entry i pairs with sIconIdArray[i], uIconIdArray[i] and fragments[i].
    val titleArray = arrayOf("首页", "购物车", "个人")

    // 被选中的图标数组
    val sIconIdArray = intArrayOf(
            R.drawable.ic_mall_home_on,
            R.drawable.ic_mall_cart_on,
            R.drawable.ic_mall_my_on)

    // 未被选中的图标数组
    val uIconIdArray = intArrayOf(
            R.drawable.ic_mall_home_off,
            R.drawable.ic_mall_cart_off,
            R.drawable.ic_mall_my_off)

    override fun usedStatusBarDarkFont(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mall_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var intent = getIntent()
        // Defaults to 0 when absent, leaving the first tab selected.
        var type=intent.getIntExtra("type",0)
        ARouter.getInstance().inject(this)

        // 创建一个存放 tba实体CustomTabEntity的集合
        val tabEntities = ArrayList<CustomTabEntity?>()
        // Both icon arrays need at least as many entries as titleArray, or indexing them throws.
        for (i in titleArray.indices) {
            // 创建存放tba实体，并存储在集合中
            tabEntities.add(TabEntity(titleArray[i], sIconIdArray[i], uIconIdArray[i]))
        }

        //存放Fragment的集合
        val fragments = ArrayList<Fragment>()
        //目前写死的3个Fragment
        fragments.add(MallHomeFragment.newInstance())
        fragments.add(MallCartFragment.newInstance())
        fragments.add(MallMyFragment.newInstance())
        //往CommonTabLayout中  添加  必要的参数 实现联动
        ctl_menu.setTabData(tabEntities, this, R.id.fl_container, fragments)
        // Runs after setTabData so that tab index 1, the cart fragment, already exists when
        // selected.
        if(type==1){
            ctl_menu.currentTab = 1
        }
        iv_back.setOnClickListener(View.OnClickListener { finish() })
    }

    companion object {
        @JvmStatic
        fun jumpTo() {
            ARouter.getInstance().build("/SuiPei/MallMainActivity").navigation()
        }
    }
}
