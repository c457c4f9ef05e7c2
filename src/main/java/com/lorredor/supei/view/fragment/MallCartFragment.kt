/*
 * Shows the shopping cart and keeps its total in step with the selected rows. Each resume asks
 * MallCartPresenter to load the cart, and its onGetCart callback fills MallCartAdapter2 from
 * mPresenter.data and clears the selection. Row checks go through checkSingle and 全选 goes through
 * checkAll, and each returned amount is shown in tv_total_amount with two decimals. A row's delete
 * button calls cartDel with that row's goodsId, and the settle button hands mPresenter.data to
 * MallOrderSubmitActivity as JSON.
 */
package com.lorredor.supei.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.galhttprequest.LogUtil
import com.lorredor.supei.R
import com.lorredor.supei.presenter.MallCartPresenter
import com.lorredor.supei.utils.GsonUtil
import com.lorredor.supei.view.activity.order.MallOrderSubmitActivity
import com.lorredor.supei.view.adapter.MallCartAdapter2
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseFragment
import com.evtevex.utils.NumUtils
import com.evtevex.utils.UIUtils
import kotlinx.android.synthetic.main.fragment_mall_cart.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 购物车
 * A simple [Fragment] subclass.
 * Use the [MallCartFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@CreatePresenter(MallCartPresenter::class)
class MallCartFragment : BaseFragment<MallCartPresenter>(),MallCartPresenter.MallCartView {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_mall_cart
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Null until onActivityCreated, which creates it before onInitRecyclerView attaches it to the
     * list.
     */
    private var mAdapter: MallCartAdapter2? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onInitTitle()
        mAdapter = MallCartAdapter2(object : MallCartAdapter2.OnCartCheckedChangeListener{
            override fun onCartCheckedChange(isChecked: Boolean) {
                // The total comes from the presenter, which receives the row's new check state,
                // and is formatted by NumUtils.formatByTwo.
                var totalAmount = mPresenter.checkSingle(isChecked)
                tv_total_amount.text = NumUtils.formatByTwo(totalAmount)
            }

            override fun changeNum(num: Int) {

            }
        })
        mAdapter!!.setOnSlidListener(object: MallCartAdapter2.onSlidingViewClickListener{
             override fun onItemClick(view: View, position: Int) {

            }

            override fun onDeleteBtnClick(view: View, position: Int) {
                // Reads goodsId from the adapter's current data at the clicked position, so that
                // position must still be inside data.
                mPresenter.cartDel(mAdapter!!.data[position].goodsId)
            }

        })
        // Must run after mAdapter is assigned above, because onInitRecyclerView attaches whatever
        // mAdapter holds at that moment.
        onInitRecyclerView()
        cb_check_all.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, b: Boolean) {
                var totalAmount = mPresenter.checkAll(b)
                tv_total_amount.text = NumUtils.formatByTwo(totalAmount)
                //数据源变更，刷新列表
                mAdapter?.notifyDataSetChanged()
            }
        })

        tv_settle_accounts.setOnClickListener{
            var intent: Intent = Intent()
            intent.setClass(requireActivity(),MallOrderSubmitActivity::class.java)
            // Serializes the presenter's full data list, checked and unchecked rows alike, to JSON
            // under the extra key mallCartData.
            intent.putExtra("mallCartData",GsonUtil.beanToJson(mPresenter.data))
            requireActivity().startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("MMMMMMM请求")
        // Runs on every resume, so coming back from another screen reloads the cart and onGetCart
        // resets the selection and total.
        mPresenter.executePageRequest()
    }

    private fun onInitTitle(){
        var rightView = TextView(mContext)
        rightView.text = "编辑"
        // Starts GONE, so the title bar shows no edit action unless its visibility is changed.
        rightView.visibility = View.GONE
        rightView.setTextColor(UIUtils.getColor(R.color.c_000000))
        rightView.textSize = 15f
        rightView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                showToast("编辑")
            }
        })
        title_common.addRightView(rightView)
    }

    private fun onInitRecyclerView(){
        rv_mall_cart.layoutManager = LinearLayoutManager(mContext)
        rv_mall_cart.setHasFixedSize(true)


            // A plain let without ?. also runs when mAdapter is null, so the list simply gets
            // whatever mAdapter holds. Here it is already created.
            mAdapter.let {
                rv_mall_cart.adapter = it
            }
    }

    override fun onGetCart() {
        // Presenter callback after the cart loads; it replaces the whole list with
        // mPresenter.data, whose rows come unchecked, so 全选 and the total follow them.
        mAdapter?.setList(mPresenter.data)
        // If 全选 was checked, this fires its listener, which calls checkAll(false) and redraws. If
        // it was already unchecked, nothing fires, so the next line sets the total directly.
        cb_check_all.isChecked = false
        // Uses the same call that an unchecked row makes, so the total shown after loading matches
        // the no-selection state.
        tv_total_amount.text = NumUtils.formatByTwo(mPresenter.checkSingle(false))

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment MallCartFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance() =
            MallCartFragment().apply {
            }

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MallCartFragment().apply {
                // onCreate reads both strings back into param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
