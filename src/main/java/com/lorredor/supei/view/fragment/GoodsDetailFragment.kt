package com.lorredor.supei.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.CommentInfoV1
import com.lorredor.supei.model.bean.GoodsAttrInfo
import com.lorredor.supei.model.bean.GoodsImageInfo
import com.lorredor.supei.view.adapter.GoodsAttrAdapter
import com.lorredor.supei.view.adapter.GoodsCommentAdapter
import com.lorredor.supei.view.adapter.GoodsDetailAdapter
import com.evtevex.divider.RvItemDecoration
import com.evtevex.presenter.view.BaseFragment
import kotlinx.android.synthetic.main.fragment_goods_detail.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 商品详情
 * A simple [Fragment] subclass.
 * Use the [GoodsDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GoodsDetailFragment : BaseFragment<Nothing>() {

    // TODO: Rename and change types of parameters
    private var mode: Int? = 0
    private var param2: String? = null

    /**
     * 商品详情adapter
     */
    var mAdapter: GoodsDetailAdapter = GoodsDetailAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments mode keeps its default of 0, which selects the detail image mode.
        arguments?.let {
            mode = it.getInt(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_goods_detail
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The synthetic rv_goods_detail reference needs the inflated layout, so setup runs here
        // rather than in onCreate.
        onInitRecyclerView()
    }

    private fun onInitRecyclerView(){
        rv_goods_detail.layoutManager = LinearLayoutManager(mContext)
        rv_goods_detail.setHasFixedSize(true)
        // mode selects the list: 1 shows attributes with 1dp dividers, 2 shows comments,
        // and any other value, including 0 when no arguments were given, shows detail images with
        // 10dp white gaps.
        if (mode==1){
            rv_goods_detail.addItemDecoration(RvItemDecoration.Builder(mContext)
                .bgColor(R.color.activity_bg)
                .widthDp(1f)
                .setOrientation(RecyclerView.VERTICAL)
                .createLinear())
            rv_goods_detail.adapter = GoodsAttrAdapter()
        }else if (mode==2){
            rv_goods_detail.adapter = GoodsCommentAdapter()
        }else{
            rv_goods_detail.addItemDecoration(RvItemDecoration.Builder(mContext)
                .bgColor(R.color.c_ffffff)
                .widthDp(10f)
                .setOrientation(RecyclerView.VERTICAL)
                .createLinear())
            rv_goods_detail.adapter = mAdapter
        }
    }

    /**
     * 设置商品详情图集合数据
     */
    fun setList(list:Collection<GoodsImageInfo>){
        // mAdapter is attached only in the default mode; in modes 1 and 2 this data is stored but
        // never shown.
        mAdapter.setList(list)
    }

    /**
     * 设置商品属性数据
     */
    fun setGoodsAttrList(list:Collection<GoodsAttrInfo>){
        // Only takes effect when created with mode == 1; otherwise the list is silently ignored.
        if (rv_goods_detail.adapter is GoodsAttrAdapter){
            (rv_goods_detail.adapter as GoodsAttrAdapter).setList(list)
        }
    }

    /**
     * 设置商品评论数据
     */
    fun setGoodsCommentList(list:Collection<CommentInfoV1>){
        // Only takes effect when created with mode == 2; otherwise the list is silently ignored.
        if (rv_goods_detail.adapter is GoodsCommentAdapter){
            (rv_goods_detail.adapter as GoodsCommentAdapter).setList(list)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment GoodsDetailFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance() =
            GoodsDetailFragment().apply {

            }

        /**
         * @param mode 0为全部商品详情
         */
        @JvmStatic
        fun newInstance(mode: Int) =
            GoodsDetailFragment().apply {
                // Stored in the arguments bundle so the mode survives fragment recreation.
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, mode)
                }
            }

        @JvmStatic
        fun newInstance(param1: String, param2:String) =
            GoodsDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1.toInt())
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
