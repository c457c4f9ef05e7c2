/*
 * Shows the user's avatar and nickname, taken from UserManager, and routes taps on the profile
 * entries. The address entry opens AddressActivity. Five order entries open OrderListActivity,
 * each with its own orderType code. The customer-service entry places a phone call directly, but
 * asks for CALL_PHONE first if it isn't yet granted. The answer to that request comes back through
 * onRequestPermissionsResult, which then places the same call or shows a toast.
 */
package com.lorredor.supei.view.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorredor.supei.R
import com.lorredor.supei.model.user.UserManager
import com.lorredor.supei.utils.TextUtil
import com.lorredor.supei.view.activity.AddressActivity
import com.lorredor.supei.view.activity.OrderListActivity
import com.evtevex.presenter.view.BaseFragment
import kotlinx.android.synthetic.main.fragment_mall_my.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MallMyFragment : BaseFragment<Nothing>(), View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val instance = UserManager.getInstance(mContext)
        val userData = instance.userData
        // The avatar loads only when the URL is non-empty, cropped to a circle. Otherwise iv_head
        // keeps whatever its layout sets.
        if (!TextUtil.isEmpty(userData.userHeadPortrait)) {
            Glide.with(mContext)
                    .load(userData.userHeadPortrait)
                    .apply(RequestOptions().circleCrop())
                    .into(iv_head)
        }
        tv_name.text = userData.userNickname

        // Every clickable view registers this fragment as its listener, so onClick's when on the
        // view id decides what happens.
        iiv_custom_service.setOnClickListener(this)
        iiv_my_address.setOnClickListener(this)

        tv_all.setOnClickListener(this)
        tv_wait_pay.setOnClickListener(this)
        tv_wait_receipt.setOnClickListener(this)
        tv_complete.setOnClickListener(this)
        tv_refund.setOnClickListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
                MallMyFragment().apply {
                }

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MallMyFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_mall_my

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iiv_custom_service -> {
                // When the permission is already granted, the call goes out at once with no
                // request.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 must match the check in onRequestPermissionsResult, or the
                    // call after the grant never happens. Asked by the fragment, so the answer
                    // comes back to this fragment's onRequestPermissionsResult.
                    requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
                } else {
                    callPhone("01234567890")
                }
            }
            R.id.iiv_my_address -> {
                AddressActivity.jumpTo()
            }
            R.id.tv_all -> {
                /**
                 * 跳转的是我的订单列表
                 */
                jumpToOrderList("00")
            }
            // Each order entry passes a different fixed code through jumpToOrderList. tv_all uses
            // "00", and the others use "02", "04", "05" and "08".
            R.id.tv_wait_pay -> {
                jumpToOrderList("02")
            }
            R.id.tv_wait_receipt -> {
                jumpToOrderList("04")
            }
            R.id.tv_complete -> {
                jumpToOrderList("05")
            }
            R.id.tv_refund -> {
                jumpToOrderList("08")
            }
        }
    }

    /**
     * The code is sent as the "orderType" string extra, and a new OrderListActivity is started
     * from the host activity.
     */
    private fun jumpToOrderList(orderType: String) {
        startActivity(Intent().also {
            it.setClass(requireActivity(), OrderListActivity::class.java)
            it.putExtra("orderType", orderType)
        })
    }

    /**
     * Only request code 1 is handled, and results for any other code are ignored. grantResults can
     * be empty when the request is interrupted, so the length is checked before index 0 is read.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone("01234567890")
            } else {
                ToastUtils.showLong("你禁止了拨打电话的权限")
            }
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, and it needs CALL_PHONE
     * granted. Both callers reach it only after that check or grant.
     */
    fun callPhone(phoneNum: String) {
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)))
    }
}
