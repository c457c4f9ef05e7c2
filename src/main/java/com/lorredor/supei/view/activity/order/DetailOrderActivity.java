/*
 * Loads one order by the "orderNo" extra and fills the order detail screen. onCreate reads the
 * number and calls getDetailOrder with the stored token. On the main thread, showOrderDetail
 * writes the status, the masked recipient, the address, the goods list, the item count, the total
 * and the order fields into the views assigned by DetailOrderActivity_ViewBinding. Tapping a goods
 * row opens that product's detail page by its numeric goods id.
 */
package com.lorredor.supei.view.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.OrderDetailBean;
import com.lorredor.supei.model.bean.OrderGoods;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.adapter.OrderGoodsAdapter;
import com.lorredor.supei.view.widget.ExpandListView;
import com.evtevex.presenter.view.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <h4>
 * 订单详情
 * </h4>
 */
public class DetailOrderActivity extends BaseActivity {

    private String orderNo;
    /**
     * Holds the goods rows behind the list view; the click handler reads from this list, so a
     * tapped position maps to the same row the adapter was given.
     */
    private List<OrderGoods> list = new ArrayList<>();
    private OrderGoodsAdapter orderGoodsAdapter;

    @BindView(R.id.goods_list)
    ExpandListView listView;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_show_name)
    TextView tvShowName;
    @BindView(R.id.tv_show_detail_address)
    TextView tvShowDetailAddress;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;

    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo = getIntent().getStringExtra("orderNo");
        orderGoodsAdapter = new OrderGoodsAdapter(this);
        getOrderDetail(orderNo);
    }

    /**
     * Requests the detail on the io scheduler and handles the result on the main thread, where the
     * views may be changed; a null response is skipped.
     */
    private void getOrderDetail(String orderNumber) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().getDetailOrder(token,orderNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<OrderDetailBean>>() {
                    @Override
                    public void onNext(BaseInfoV1<OrderDetailBean> v) {
                        if (v != null)
                            showOrderDetail(v);
                    }
                });
    }

    private void showOrderDetail(BaseInfoV1<OrderDetailBean> v) {
        // The data, its goods list and its address are used without null checks, so the response
        // must carry all three.
        OrderDetailBean data = v.getData();
        tvOrderStatus.setText(getOrderStatus(data.getOrderStatus()));
        showAddress(data);

        // Appends rather than replaces, so rows from an earlier call would stay in the list.
        list.addAll(data.getList());
        orderGoodsAdapter.addData(list);
        listView.setAdapter(orderGoodsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A goods id that is not a number makes parseInt throw; the catch prints the error
                // and no page opens.
                try {
                    MallGoodsDetailActivity.jumpTo(Integer.parseInt(list.get(position).getGoodsId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        orderGoodsAdapter = new OrderGoodsAdapter(mContext);
        orderGoodsAdapter.addData(list);

        tvOrderNumber.setText(getOrderGoodsNum(data));
        tvTotalPrice.setText("总计： ￥" + data.getOrderAmount());


        tvTips.setText(data.getOrderRemark());
        tvOrderNo.setText("订单编号    " + data.getOrderNo());
        tvOrderTime.setText("下单时间    " + data.getOrderTime());
        tvPayType.setText("支付方式    " + data.getPayType());
    }

    /**
     * Sums goodsCount over the rows; for example, counts "2" and "3" give "共计5件商品". A non-numeric
     * count ends the loop at that row and the sum so far is shown, so "2", "x", "3" gives 2.
     */
    private String getOrderGoodsNum(OrderDetailBean data) {
        List<OrderGoods> list = data.getList();
        int num = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                num += Integer.parseInt(list.get(i).getGoodsCount());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "共计" + num + "件商品";

    }

    private void showAddress(OrderDetailBean data) {
        OrderDetailBean.AddressBean addressBean = data.getAddressBean();
        String name = addressBean.getDeliveryName() + " ";
        String phoneNum = addressBean.getTelPhoneNum();
        // Keeps the first four characters and the characters at indexes 7 to 10; for example,
        // 12345678901 becomes 1234****8901. A number shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        String finalNum = phoneNum.substring(0, 4) + "****" + phoneNum.substring(7, 11);
        tvShowName.setText(name + finalNum);
        // Province, city, county and street text are joined with no separator.
        tvShowDetailAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getCountyName() + addressBean.getDeliveryAddrInfo());
    }

    /**
     * "02" means awaiting payment, "03" and "04" awaiting receipt. Any other code yields an empty
     * label, and a null code throws NullPointerException from the string switch.
     */
    private String getOrderStatus(String status) {
        String orderStatus = "";
        switch (status) {
            case "02":
                orderStatus = "订单状态： 等待支付";
                break;
            case "03":
            case "04":
                orderStatus = "订单状态： 等待收货";
                break;
            case "05":
                orderStatus = "订单状态： 已完成";
                break;
            default:
                break;
        }
        return orderStatus;
    }

}
