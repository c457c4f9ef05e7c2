/*
 * Shows the checkout screen for cart goods, sends the order, then starts payment. In onCreate, the
 * JSON cart list from the intent goes to setMallCartInfo, which keeps the checked goods, shows the
 * totals and builds the goodsInfo JSON. The submit button sends that JSON together with the
 * address, remark and pay type to the presenter. orderSubmitResult then calls payNow, which stores
 * a SubmitDataInfo in data before pay() passes it to the WeChat or Alipay SDK. The address fields
 * are filled from the presenter's default address or from AddressActivity's result, and mAddressId
 * stays 0 until one arrives.
 */
package com.lorredor.supei.view.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.contract.MallOrderContract;
import com.lorredor.supei.model.MallOrderModelImpl;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.OrderSuccessBean;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.WXOrderInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.presenter.MallOrderPresenter;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.view.activity.AddressActivity;
import com.lorredor.supei.view.adapter.OrderGoodsListAdapter;
import com.lorredor.supei.view.dialog.ChoosePayTypeDialog;
import com.evtevex.presenter.view.BaseActivity;
import com.evtevex.utils.NumUtils;
import com.evtevex.utils.TVUtil;
import com.evtevex.utils.UIUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */

public class MallOrderSubmitActivity extends BaseActivity implements MallOrderContract.MallOrderView {
    /**
     * Route path used by ARouter to open this screen.
     */
    public static final String MALLORDERSUBMITACTIVITY = "/SuiPei/MallOrderSubmitActivity";
    private static final String TAG = MallOrderSubmitActivity.class.getSimpleName();

    /**
     * Opens the screen by route path only.
     */
    public static void jumpTo() {
        ARouter.getInstance().build(MALLORDERSUBMITACTIVITY).navigation();
    }

    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.rv_mall_order_list)
    RecyclerView rvMallOrderList;
    @BindView(R.id.txt_open)
    TextView tvOpen;
    @BindView(R.id.tv_order_submit)
    TextView tvOrderSubmit;
    @BindView(R.id.tv_show_name)
    TextView tvShowName;
    @BindView(R.id.tv_show_detail_address)
    TextView tvShowDetailAddress;
    @BindView(R.id.ll_empty_address)
    LinearLayout llEmptyAddress;
    @BindView(R.id.rl_show_address)
    RelativeLayout rlShowAddress;

    @BindView(R.id.tv_sale_goods_number)
    TextView tvSaleGoodsNum;
    @BindView(R.id.tv_sale_goods_original_price)
    TextView tvSaleGoodsOriginalPrice;
    @BindView(R.id.tv_sale_goods_price)
    TextView tvSaleGoodsPrice;
    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.et_order_remark)
    EditText etOrderRemark;

    /**
     * All checked goods, used when the list is expanded.
     */
    private List<Goods> orderGoodsList = new ArrayList<>();
    private OrderGoodsListAdapter orderGoodsListAdapter;
    /**
     * First two checked goods, filled only when there are more than two; it is the adapter's
     * collapsed list.
     */
    private List<Goods> hideOrderGoodsList = new ArrayList<>();
    private ChoosePayTypeDialog choosePayTypeDialog;
    /**
     * Pay type code, matching the codes in showChoosePayType: "01" is WeChat (the default), "02"
     * Alipay and "03" balance.
     */
    private String mPayType = "01";
    private MallOrderContract.MallOrderPresenter mallOrderPresenter;
    private int mAddressId;
    /**
     * Checked goods taken from the cart; this list drives the totals and the submitted goodsInfo.
     */
    private List<Goods> mMallCartInfo = new ArrayList<>();
    /**
     * JSON array of {number, goodsId} built by getOrderGoodsInfo and sent with the order.
     */
    private String mGoodsInfo;
    private String orderNo;
    /**
     * Payment data from payNow, read by pay() and executePayTask().
     */
    private SubmitDataInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();

        // The presenter gets this view, so its callbacks (setMallCartInfo, getDefaultAddressInfo,
        // orderSubmitResult) come back to this activity.
        mallOrderPresenter = new MallOrderPresenter(this, new MallOrderModelImpl());
        mallOrderPresenter.initMallCartData();

        String mallGoodsInfo = getIntent().getStringExtra("mallCartData");
        // Without the extra, nothing is listed and no goodsInfo is built.
        if (mallGoodsInfo == null) {
            showToast("数据传递失败");
            return;
        }
        setMallCartInfo(GsonUtil.jsonToList(mallGoodsInfo, Goods.class));
    }

    private void initRecyclerView() {
        rvMallOrderList.setLayoutManager(new LinearLayoutManager(mContext));
        orderGoodsListAdapter = new OrderGoodsListAdapter(this, hideOrderGoodsList);
        rvMallOrderList.setAdapter(orderGoodsListAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mall_order_submit;
    }

    @OnClick({R.id.tv_order_submit, R.id.tv_pay_type, R.id.txt_open, R.id.ll_empty_address, R.id.rl_show_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_type:
                // A new dialog is built on each tap; the chosen code is stored and shown by
                // showChoosePayType.
                choosePayTypeDialog = new ChoosePayTypeDialog(this, new ChoosePayTypeDialog.GetPayTypeListener() {
                    @Override
                    public void getPayType(String payType) {
                        showChoosePayType(payType);
                    }
                });
                choosePayTypeDialog.show();
                break;
            case R.id.txt_open:
                // With two or fewer goods the collapsed list is empty, so a tap always expands to
                // the full list.
                if (hideOrderGoodsList.size() < 2) {
                    tvOpen.setText("点击收起");
                    orderGoodsListAdapter.setOpenList(orderGoodsList);
                    return;
                }
                // The label text itself holds the state: "展开更多" means the list is collapsed now.
                if (tvOpen.getText().toString().equals("展开更多")) {
                    tvOpen.setText("点击收起");
                    orderGoodsListAdapter.setOpenList(orderGoodsList);
                } else {
                    tvOpen.setText("展开更多");
                    orderGoodsListAdapter.setHideList(hideOrderGoodsList);
                }
                break;
            case R.id.ll_empty_address:
            case R.id.rl_show_address:
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(this, AddressActivity.class), 100);
                break;
            case R.id.tv_order_submit:
                // The body sends addressId (0 if no address was set), the goodsInfo JSON, the
                // remark text and the pay type code.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("addressId", mAddressId);
                hashMap.put("goodsInfo", mGoodsInfo);
                hashMap.put("orderRemark", etOrderRemark.getText().toString());
                hashMap.put("payType", mPayType);
                mallOrderPresenter.orderSubmit(hashMap);
                break;
        }
    }

    private void showChoosePayType(String type) {
        mPayType = type;
        // An unknown code is still stored in mPayType but leaves the label unchanged.
        if ("01".equals(type)) {
//            微信支付
            tvPayType.setText(UIUtils.getString(R.string.text_pay_wechat));
            TVUtil.drawableLeft(tvPayType, R.drawable.pay_wechat);
        } else if ("02".equals(type)) {
//            支付宝支付
            tvPayType.setText(UIUtils.getString(R.string.text_pay_alipay));
            TVUtil.drawableLeft(tvPayType, R.drawable.pay_ali);
        } else if ("03".equals(type)) {
//            余额支付
            tvPayType.setText(UIUtils.getString(R.string.text_pay_yuxia));
            TVUtil.drawableLeft(tvPayType, R.drawable.ic_pay_yuxia);
        }
    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void setMallCartInfo(List<Goods> data) {
        orderGoodsList.clear();

        // A null list clears the shown goods and leaves the totals untouched.
        if (data == null) return;

        for (int i = 0; i < data.size(); i++) {
            // Only goods flagged isChecked in the cart are ordered.
            if (data.get(i).isChecked) {
                mMallCartInfo.add(data.get(i));
            }
        }

//        展示合计金额
        showAmount();

        orderGoodsList.addAll(mMallCartInfo);
        // Example: with 5 checked goods, hideOrderGoodsList gets items 0 and 1 and the adapter
        // starts collapsed; with 2, the adapter gets all of them at once.
        if (mMallCartInfo.size() > 2) {
            hideOrderGoodsList.addAll(mMallCartInfo.subList(0, 2));
        } else {
            orderGoodsListAdapter.setOpenList(orderGoodsList);
        }

        orderGoodsListAdapter.notifyDataSetChanged();

//        获取订单中商品信息
        getOrderGoodsInfo(mMallCartInfo);
    }

    private void getOrderGoodsInfo(List<Goods> data) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            Goods goods = data.get(i);
            JSONObject jsonObject = new JSONObject();

            try {
                // number is copied as returned by getNumber(), the same value showAmount parses as
                // an int.
                jsonObject.put("number", goods.getNumber());
                jsonObject.put("goodsId", goods.goodsId);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mGoodsInfo = jsonArray.toString();
    }

    /**
     * Sums the quantities and the saleAmount × quantity of the checked goods, then writes them
     * into the summary views. Example: items at 12.5 × 2 and 3 × 1 give num 3 and amount 28.
     */
    private void showAmount() {
        double amount = 0;
        int num = 0;
        for (int i = 0; i < mMallCartInfo.size(); i++) {
            // getNumber() must parse as an int, or parseInt throws NumberFormatException.
            num += Integer.parseInt(mMallCartInfo.get(i).getNumber());
            amount += mMallCartInfo.get(i).saleAmount * Integer.parseInt(mMallCartInfo.get(i).getNumber());
        }

        tvSaleGoodsNum.setText(num + "");
        tvSaleGoodsOriginalPrice.setText("¥" + NumUtils.formatByTwo(amount));
        tvSaleGoodsPrice.setText("¥" + NumUtils.formatByTwo(amount));

        String str = "合计：" + "¥" + NumUtils.formatByTwo(amount);
        SpannableString spannableString = new SpannableString(str);
        // 金额部分高亮并放大
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF5E2D"));
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(18, true);
        // Index 3 skips the three characters of "合计：", so only the "¥" and the amount are colored
        // and enlarged to 18dp.
        spannableString.setSpan(span, 3, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textSize, 3, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAmount.setText(spannableString);
    }

    @Override
    public void setAddressInfo(AddressInfo data) {
        showAddressInfo(data);
    }

    private void showAddressInfo(AddressInfo data) {
        // The address is ignored unless it has a name and a phone number; the "empty address" view
        // then stays as it was.
        if (data == null) return;
        if (TextUtils.isEmpty(data.getDeliveryName())) return;
        if (TextUtils.isEmpty(data.getTelPhoneNum())) return;

        mAddressId = data.getId();
        llEmptyAddress.setVisibility(View.GONE);
        rlShowAddress.setVisibility(View.VISIBLE);

        String userName = data.getDeliveryName() + " ";
        String telphone = data.getTelPhoneNum();
        // Masks the middle digits and needs a number of at least 11 characters, e.g. "12345678901"
        // becomes "1234****8901".
        String telphoneStar = telphone.substring(0, 4) + "****" +
                telphone.substring(7, 11);

        tvShowName.setText(userName + telphoneStar);
        tvShowDetailAddress.setText(data.getProvinceName() + data.getCityName() +
                data.getCountyName() + data.getDeliveryAddrInfo());
    }

    @Override
    public void getDefaultAddressInfo(AddressInfo data) {
        showAddressInfo(data);
    }

    /**
     * Shows the server message first; payment starts only when an order object came back.
     */
    @Override
    public void orderSubmitResult(BaseInfo<OrderSuccessBean> data) {
        if (data == null) return;
        ToastUtils.showLong(data.message);
        if (data.data == null) return;
        orderNo = data.data.getOrderNo();
        payNow(data.data.getOrderNo());
    }

    /**
     * Asks the API for payment parameters for the order and the current pay type, on an io thread.
     * The result is handled on the main thread and stored in data before pay() runs; a response
     * that is not succeed() stops the flow silently.
     */
    private void payNow(String orderNo) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi()
                .payNow(token, orderNo, mPayType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<SubmitDataInfo>>() {
                    @Override
                    public void onNext(BaseInfoV1<SubmitDataInfo> response) {
                        if (response.succeed()) {
                            data = response.getData();
                            pay();
                        }
                    }
                });

    }

    private void pay() {
        // WeChat: data.orderInfo is parsed as WXOrderInfo, and its fields fill a PayReq handed to
        // the WeChat SDK; its prepayId comes from the orderId field.
        if ("01".equals(mPayType)) {
            WXOrderInfo wxOrderInfo = ApiFactory.getInstance().getGson().fromJson(data.orderInfo, WXOrderInfo.class);
            IWXAPI iwxapi = SuPeiApp.getInstance().getWXAPI();
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = wxOrderInfo.mchId;
            req.prepayId = wxOrderInfo.orderId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxOrderInfo.nonceStr;
            req.timeStamp = wxOrderInfo.timeStamp;
            req.sign = wxOrderInfo.sign;
            iwxapi.sendReq(req);//发送调起微信的请求
        } else if ("02".equals(mPayType)) {
            executePayTask();

        } else if ("03".equals(mPayType)) {
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from AddressActivity is handled; the presenter then loads that
        // address, and the result reaches setAddressInfo.
        if (requestCode == 100) {
            if (resultCode == 200) {
                // 0 is used if the result carries no addressId.
                int id = data.getIntExtra("addressId", 0);
                mAddressId = id;
                mallOrderPresenter.getAddress(String.valueOf(id));
            }
        }
    }

    /**
     * Alipay: data.orderInfo is a JSON object whose "orderInfo" string goes to PayTask.payV2. That
     * blocking call runs on an io thread, and its result map is handled on the main thread.
     */
    public void executePayTask() {
        Observable.create((ObservableEmitter<PayResultInfo> emitter) -> {
            PayTask payTask = new PayTask(this);
            // A JSONException thrown here is delivered to the observer as an error, so onNext is
            // not called.
            Map<String, String> result = payTask.payV2(new JSONObject(data.orderInfo).getString("orderInfo"), true);
            PayResultInfo payResultInfo = new PayResultInfo(result);
            emitter.onNext(payResultInfo);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PayResultInfo>() {
            @Override
            public void onNext(PayResultInfo payResultInfo) {
                String resultInfo = payResultInfo.getResult();
                String resultStatus = payResultInfo.getResultStatus();
                // Only status "9000" closes the screen; any other status shows the message and
                // keeps the user on checkout.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(resultInfo);
                    finish();
                } else {
                    showToast(resultInfo);
                }
            }
        });
    }

}
