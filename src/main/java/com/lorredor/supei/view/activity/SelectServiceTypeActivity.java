/*
 * Shows one order, passed as JSON in the "mallCartData" extra: its goods list, order time, status
 * text and amount. It offers two actions, a refund request and a customer-service phone call.
 * onInitView parses the order into orderBean, which the refund action later turns back into JSON
 * for ApplyRefundActivity. The phone popup is built on first use and then reused. Showing it dims
 * the window to half alpha, and its dismiss listener restores full alpha. A call needs CALL_PHONE:
 * if it is missing, the activity requests it with code 1, and onRequestPermissionsResult places
 * the call once it is granted.
 */
package com.lorredor.supei.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.bean.OrderGoods;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.view.adapter.OrderGoodsAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.dialog.PopupWindowDiaPhone;
import com.lorredor.supei.view.widget.ExpandListView;

public class SelectServiceTypeActivity extends SuPeiActivity implements View.OnClickListener {
  /**
   * Null until the first customer-service click, which creates it through setPopupWindow; later
   * clicks reuse it.
   */
  private PopupWindowDiaPhone popupWindowDiaPhone;

  @BindView(R.id.status_txt)
  TextView tvOrderStatus;
  @BindView(R.id.order_time_txt)
  TextView tvOrderTime;
  @BindView(R.id.order_list)
  ExpandListView listView;
  @BindView(R.id.total_num_txt)
  TextView tvTotalNum;
  @BindView(R.id.ll_refund)
  LinearLayout llRefund;
  @BindView(R.id.ll_customer_service)
  LinearLayout llCustomerService;
  @BindView(R.id.ll_outside)
  LinearLayout llOutSize;
  /**
   * Set only when the extra is present; it stays null if the extra is missing.
   */
  private Order.OrderBean orderBean;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_select_service_type;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onInitView("选择服务类型");
  }

  @Override
  protected void onInitView(String title) {
    super.onInitView(title);
    String mallCartData = getIntent().getStringExtra("mallCartData");
    // A missing extra only shows a toast and returns before any setup, so the refund and
    // customer-service rows get no click listeners.
    if (mallCartData == null) {
      showToast("数据传递失败");
      return;
    }
    orderBean = GsonUtil.jsonToBean(mallCartData, Order.OrderBean.class);
    OrderGoodsAdapter adapter = new OrderGoodsAdapter(mContext);
    adapter.addData(orderBean.getGoodsOrder());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The goods id string is parsed as an int. A non-numeric id or a failed cast is caught and
        // only logged, so the tap does nothing.
        try {
          MallGoodsDetailActivity.jumpTo(
              Integer.parseInt(((OrderGoods) orderBean.getGoodsOrder().get(position)).getGoodsId()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    tvOrderTime.setText(orderBean.getOrderTime());
    // "03" and "04" show the same label, and any other code leaves the status view with the
    // layout's own text.
    if ("02".equals(orderBean.getOrderStatus())) {
      tvOrderStatus.setText("待付款");
    } else if ("03".equals(orderBean.getOrderStatus())) {
      tvOrderStatus.setText("待收货");
    } else if ("04".equals(orderBean.getOrderStatus())) {
      tvOrderStatus.setText("待收货");
    } else if ("05".equals(orderBean.getOrderStatus())) {
      tvOrderStatus.setText("已完成");
    }
    tvTotalNum.setText(orderBean.getOrderAmount());
    llRefund.setOnClickListener(this);
    llCustomerService.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_refund:
        Intent intent = new Intent();
        intent.setClass(mContext, ApplyRefundActivity.class);
        intent.putExtra("mallCartData", GsonUtil.beanToJson(orderBean));
        startActivity(intent);
        break;
      case R.id.ll_customer_service:
        // Both branches dim the window and then show the popup at the bottom centre of llOutSize's
        // window; the else branch first creates the popup.
        if (popupWindowDiaPhone != null) {
          setBackgroundAlpha(.5f);
          popupWindowDiaPhone.showAtLocation(llOutSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
          setPopupWindow();
          setBackgroundAlpha(.5f);
          popupWindowDiaPhone.showAtLocation(llOutSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        break;
    }
  }

  /**
   * 拨打电话
   */
  public void callPhone(String phone) {
    // The CALL action dials the number directly rather than opening the dialer, which is why
    // CALL_PHONE is checked before every call.
    Intent phoneIntent = new Intent("android.intent.action.CALL");
    phoneIntent.setData(Uri.parse("tel:" + phone));
    //启动
    startActivity(phoneIntent);
  }

  /**
   * 创建客服电话弹窗
   */
  public void setPopupWindow() {
    // Permission is checked each time the popup button is pressed, so a grant given later in
    // Settings takes effect without rebuilding the popup.
    popupWindowDiaPhone = new PopupWindowDiaPhone(this, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(SelectServiceTypeActivity.this,
            Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
          // Request code 1 must match the case handled in onRequestPermissionsResult, or the call
          // is never placed after the grant.
          ActivityCompat.requestPermissions(SelectServiceTypeActivity.this,
              new String[] { Manifest.permission.CALL_PHONE }, 1);
        } else {
          callPhone("02900000000");
        }
      }
    });
    popupWindowDiaPhone.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        /**
         * 当PopupWindow关闭时重置
         */
        setBackgroundAlpha(1f);
      }
    });
  }

  /**
   * 当PopupWindow显示或关闭时调用这个方法
   * 给窗口设置透明度
   *
   * @param alpha 要设置的透明度
   */
  public void setBackgroundAlpha(float alpha) {
    // The alpha applies to this activity's whole window: 0.5 while the popup is shown and 1 once
    // it is dismissed.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = alpha;
    getWindow().setAttributes(lp);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 1:
        // An empty grantResults array, which arrives when the request is interrupted, is treated
        // the same as a denial.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          callPhone("02900000000");
        } else {
          ToastUtils.showLong("你禁止了拨打电话的权限");
        }
        break;
      default:
        break;
    }
  }
}
