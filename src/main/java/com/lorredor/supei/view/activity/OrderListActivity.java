/*
 * Shows the user's orders under five status tabs. onInitView reads the "orderType" extra and maps
 * it to a tab index. It then builds the tab grid and the order list, and asks OldListPresenter to
 * load that type. The presenter answers through getOrderData, which replaces the list contents.
 * mOrderType holds the current status code, so tab clicks and the cancel and confirm-receipt
 * callbacks all reload whichever tab is current. Tapping an order opens its detail page by order
 * number, and the continue-pay callback opens PayActivity with order, time and money extras.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lorredor.supei.R;
import com.lorredor.supei.contract.OldListContract;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.presenter.OldListPresenter;
import com.lorredor.supei.view.activity.order.DetailOrderActivity;
import com.lorredor.supei.view.adapter.OrderAdapter;
import com.lorredor.supei.view.adapter.TabItemAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中心-订单列表页
 */
public class OrderListActivity extends SuPeiActivity implements OldListContract.MallOrderView {


  //查询所有订单
  private static final String ALL_ORDERS = "00";
  //查询待支付订单
  private static final String WAIT_ORDERS = "02";
  //待收货
  private static final String WAIT_FOR_RECEIVING_ORDERS = "04";
  //查询已完成订单
  private static final String COMPLETE_ORDERS = "05";
  //查询退款订单
  private static final String REFUND_ORDERS = "08";

  /**
   * Status code of the list being shown, reused by every reload. If the extra is not one of the
   * five codes, tab 0 is highlighted but this field keeps the extra's value, so reloads still ask
   * for that value until a tab is tapped.
   */
  private String mOrderType;

  /**
   * Tab index derived from mOrderType; only initTab reads it, once, to highlight the starting tab.
   */
  private int mSelection;
  private OldListPresenter oldListPresenter;
  private OrderAdapter mOrderAdapter;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onInitView(getString(R.string.my_order));
  }

  @Override protected void onInitView(String title) {
    super.onInitView(title);
    mOrderType = getIntent().getStringExtra("orderType");
    /**
     * 由传入的订单类型得到选中的标签
     */
    mSelection = getSelection(mOrderType);
    // initTab must run before any data arrives, because it creates mOrderAdapter, which
    // getOrderData fills.
    initTab();
    oldListPresenter = new OldListPresenter(this);
    oldListPresenter.initOrderData(mOrderType);
  }

  /**
   * orderType must not be null, since a switch on a null String throws NullPointerException;
   * unknown codes fall back to tab 0. For example "04" gives 2 and "03" gives 0.
   */
  private int getSelection(String orderType) {
    switch (orderType) {
      case ALL_ORDERS:
        return 0;
      case WAIT_ORDERS:
        return 1;
      case WAIT_FOR_RECEIVING_ORDERS:
        return 2;
      case COMPLETE_ORDERS:
        return 3;
      case REFUND_ORDERS:
        return 4;
      default:
        return 0;
    }
  }

  /**
   * 初始化导航栏
   */
  private void initTab() {
    final TabItemAdapter tabItemAdapter = new TabItemAdapter(this);
    List<String> list = new ArrayList<>();
    list.add("全部");
    list.add("待付款");
    list.add("待收货");
    list.add("已完成");
    list.add("退款");
    tabItemAdapter.addData(list);

    // Highlights the tab for the incoming type before the grid is attached.
    tabItemAdapter.setSelection(mSelection);
    tabItemAdapter.setStyle(R.layout.item_order_tab, getColor(R.color.lable_txt_color_33));
    GridView tabList = findViewById(R.id.tab_list);
    tabList.setAdapter(tabItemAdapter);
    tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must match the label order above and getSelection, so position 2 means "04"
        // both here and there.
        tabItemAdapter.setSelection(position);
        switch (position) {
          case 0:
            mOrderType = ALL_ORDERS;
            oldListPresenter.initOrderData(mOrderType);
            break;
          case 1:
            mOrderType = WAIT_ORDERS;
            oldListPresenter.initOrderData(mOrderType);
            break;
          case 2:
            //待收货
            mOrderType = WAIT_FOR_RECEIVING_ORDERS;
            oldListPresenter.initOrderData(mOrderType);
            break;
          case 3:
            mOrderType = COMPLETE_ORDERS;
            oldListPresenter.initOrderData(mOrderType);
            break;
          case 4:
            //退款
            mOrderType = REFUND_ORDERS;
            oldListPresenter.initOrderData(mOrderType);
            break;
        }
      }
    });

    ListView orderList = findViewById(R.id.order_list);
    mOrderAdapter = new OrderAdapter(this);
    orderList.setAdapter(mOrderAdapter);
    orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(OrderListActivity.this, DetailOrderActivity.class);
        // The adapter's items are Order.OrderBean; only the order number is passed on.
        intent.putExtra("orderNo", ((Order.OrderBean) mOrderAdapter.getItem(position)).getOrderNo());
        startActivity(intent);
      }
    });
    mOrderAdapter.setOnItemClickListener(new OrderAdapter.OrderListener() {
      @Override
      public void cancelOrder() {
        // Cancelling or confirming receipt changes an order's status, so the current tab is
        // reloaded with mOrderType rather than edited in place.
        oldListPresenter.initOrderData(mOrderType);
      }

      @Override
      public void confirmReceipt() {
        oldListPresenter.initOrderData(mOrderType);
      }

      @Override
      public void continuePay(String order, long time, String money) {
        Intent intent = new Intent(OrderListActivity.this, PayActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("time", time);
        intent.putExtra("money", money);
        startActivity(intent);
      }
    });
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_order_list;
  }

  @Override public void getOrderData(Order response) {
    // Clearing first makes each response replace the list instead of appending to it, so switching
    // tabs never mixes statuses.
    mOrderAdapter.clear();
    List<Order.OrderBean> responseList = response.getList();
    mOrderAdapter.addData(responseList);
  }

}
