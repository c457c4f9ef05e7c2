/*
 * Personal-center panel showing the user's shop orders. On creation it loads status "00" into the
 * list, and it reloads the same status after a cancel or a confirmed receipt. Continuing a payment
 * opens PayActivity, and tapping a row opens the order detail. Five shortcut views each open
 * OrderListActivity with a different order-type code.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.OrderListActivity;
import com.lorredor.supei.view.activity.PayActivity;
import com.lorredor.supei.view.activity.order.DetailOrderActivity;
import com.lorredor.supei.view.adapter.OrderAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class MyMallFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by the list, the item-action callbacks and the load callback. It is created in init
     * before the first load.
     */
    private OrderAdapter mOrderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_mall, null);
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.more_btn).setOnClickListener(this);
        view.findViewById(R.id.ll_wait_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_wait_receipt).setOnClickListener(this);
        view.findViewById(R.id.ll_complete).setOnClickListener(this);
        view.findViewById(R.id.ll_refund).setOnClickListener(this);
        ListView mOrderList = view.findViewById(R.id.order_list);
        // The adapter is assigned before initOrderData runs, so the load callback always finds it
        // set.
        mOrderList.setAdapter(mOrderAdapter = new OrderAdapter(getActivity()));

        // The first load uses status "00", the same code the "more" shortcut sends to the full
        // list.
        initOrderData("00");

        // After a cancel or a confirmed receipt, the list is reloaded from the server with status
        // "00", so it shows the order's new state.
        mOrderAdapter.setOnItemClickListener(new OrderAdapter.OrderListener() {
            @Override
            public void cancelOrder() {
                initOrderData("00");
            }

            @Override
            public void confirmReceipt() {
                initOrderData("00");
            }

            // Passes the order number, time and amount to PayActivity under the keys order, time
            // and money.
            @Override
            public void continuePay(String orderno,long time,String orderPrice) {
                Intent mIntent = new Intent(getActivity(), PayActivity.class);
                mIntent.putExtra("order", orderno);
                mIntent.putExtra("time", time);
                mIntent.putExtra("money", orderPrice);
                startActivity(mIntent);
            }
        });

        // Reads the row's OrderBean from the adapter by position and sends only its order number
        // to the detail screen.
        mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent = new Intent(getActivity(), DetailOrderActivity.class);
                Order.OrderBean mOrderBean = (Order.OrderBean) mOrderAdapter.getItem(i);
                mIntent.putExtra("orderNo", mOrderBean.getOrderNo());
                startActivity(mIntent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each shortcut maps to one order-type code: more is "00", waiting for payment "02",
        // waiting for receipt "04", complete "05" and refund "08".
        switch (view.getId()) {
            case R.id.more_btn:
                jumpToOrderList("00");
                break;
            case R.id.ll_wait_pay:
                jumpToOrderList("02");
                break;
            case R.id.ll_wait_receipt:
                jumpToOrderList("04");
                break;
            case R.id.ll_complete:
                jumpToOrderList("05");
                break;
            case R.id.ll_refund:
                jumpToOrderList("08");
                break;
        }
    }

    /**
     * The code travels in the orderType extra, and OrderListActivity uses it to choose which
     * orders to show.
     */
    private void jumpToOrderList(String orderType) {
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), OrderListActivity.class);
        mIntent.putExtra("orderType", orderType);
        startActivity(mIntent);
    }

    //请求数据
    public void initOrderData(String status) {

        // Requests orders with the given status code. The call runs on an IO thread and the result
        // is delivered on the main thread.
        UserManager mUserManager = UserManager.getInstance(SuPeiApp.getInstance());
        String token = mUserManager.getToken();

        ApiFactory.getInstance().getSuPeiApi().getOrderData(token,
                status)
                .subscribeOn(Schedulers.io()) //异步操作
                .observeOn(AndroidSchedulers.mainThread()) //主线程更新数据

                .subscribe(new ApiObserver<BaseInfoV1<Order>>() {
                    @Override
                    public void onNext(BaseInfoV1<Order> mOrderBaseInfoV1) {

                        // On success, the adapter is cleared before new rows are added. A reload
                        // therefore replaces the list instead of appending, for example after a
                        // cancel.
                        if (mOrderBaseInfoV1 != null && mOrderBaseInfoV1.succeed()) {
                            mOrderAdapter.clear();
                            List<Order.OrderBean> orderBeanList = mOrderBaseInfoV1.getData().getList();
                            mOrderAdapter.addData(orderBeanList);

                        }
                    }
                });

    }

}
