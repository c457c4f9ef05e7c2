/*
 * Refund request screen for one order. It parses the order from the JSON intent extra
 * "mallCartData", lists its goods and shows time, status and amount. Two lazily built bottom
 * popups pick the goods state and refund type; each choice sets both a label and a code field.
 * Submitting validates the labels and the reason, then posts the request with the user's token and
 * closes the screen on success.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.bean.OrderGoods;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.adapter.OrderGoodsAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.dialog.PopupWindowRefund;
import com.lorredor.supei.view.widget.ExpandListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 维权选择
 */

public class ApplyRefundActivity  extends SuPeiActivity implements View.OnClickListener{

    @BindView(R.id.order_list)
    ExpandListView listView;
    @BindView(R.id.total_num_txt)
    TextView tvTotalNum;
    @BindView(R.id.ll_goods_state)
    LinearLayout llGoodsState;
    @BindView(R.id.ll_only_refund)
    LinearLayout llOnlyRefund;
    @BindView(R.id.tv_refund_amount)
    TextView tvRefund;
    @BindView(R.id.et_refund_reason)
    EditText etRefundReason;
    @BindView(R.id.tv_apply_refund)
    TextView tvApplyRefund;
    @BindView(R.id.order_time_txt)
    TextView tvOrderTime;
    @BindView(R.id.status_txt)
    TextView tvOrderStatus;
    @BindView(R.id.ll_outside)
    LinearLayout llOutSize;
    @BindView(R.id.tv_goods_state)
    TextView tvGoodsState;
    @BindView(R.id.tv_refund_type)
    TextView tvRefundType;

    /**
     * Created on the first click of the matching row and reused afterwards, so their listeners are
     * attached only once.
     */
    private PopupWindowRefund popupWindowState;
    private PopupWindowRefund popupWindowRefund;
    /**
     * Parsed from the intent extra in onInitView. It stays null if the extra is missing.
     */
    private Order.OrderBean orderBean;
    /**
     * "01" means goods not received and "02" means received. It is set only by the goods-state
     * popup.
     */
    private String goodsState;
    private String  refundType;  //01:只退款  02:退货并且退款

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is passed to the base class before the order data is read.
        onInitView("申请退款");
    }

    @Override
    protected void onInitView(String title) {
        super.onInitView(title);
        String mallCartData = getIntent().getStringExtra("mallCartData");
        if(mallCartData == null){
            showToast("数据传递失败");
            // The early return also skips wiring the click listeners, so with no extra the buttons
            // do nothing.
            return;
        }
        orderBean = GsonUtil.jsonToBean(mallCartData, Order.OrderBean.class);
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(mContext);
        adapter.addData(orderBean.getGoodsOrder());
        listView.setAdapter(adapter);
        // Opens the goods detail page for the tapped item. A goodsId that is not an integer is
        // caught and only printed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    MallGoodsDetailActivity.jumpTo(Integer.parseInt(((OrderGoods) orderBean.getGoodsOrder().get(position)).getGoodsId()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        tvOrderTime.setText(orderBean.getOrderTime());
        // Maps status codes to labels. Both "03" and "04" show 待收货, and any other code leaves the
        // label as the layout set it.
        if ("02".equals(orderBean.getOrderStatus())){
            tvOrderStatus.setText("待付款");
        }else if ("03".equals(orderBean.getOrderStatus())){
            tvOrderStatus.setText("待收货");
        }else if ("04".equals(orderBean.getOrderStatus())){
            tvOrderStatus.setText("待收货");
        }else if("05".equals(orderBean.getOrderStatus())){
            tvOrderStatus.setText("已完成");
        }
        tvTotalNum.setText(orderBean.getOrderAmount());
        // The refund shown is always the full order amount, with two leading spaces and a yuan
        // sign.
        tvRefund.setText("  ￥" + orderBean.getOrderAmount());
        llGoodsState.setOnClickListener(this);
        llOnlyRefund.setOnClickListener(this);
        tvApplyRefund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_goods_state:  //货物状状态
                // Dims the window before showing the popup at the bottom of llOutSize. The popup's
                // dismiss listener restores full opacity.
                if (popupWindowState != null) {
                    setBackgroundAlpha(0.5f);
                    popupWindowState.showAtLocation(llOutSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else {
                    setPopupWindowSate();
                    setBackgroundAlpha(0.5f);
                    popupWindowState.showAtLocation(llOutSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.ll_only_refund:  // 只退款
                if (popupWindowRefund != null) {
                    setBackgroundAlpha(0.5f);
                    popupWindowRefund.showAtLocation(llOutSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else {
                    setPopupWindow();
                    setBackgroundAlpha(0.5f);
                    popupWindowRefund.showAtLocation(llOutSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_apply_refund:   //申请退款
                // Validation reads the label text, not the code fields. A label still showing
                // "请选择" means that no choice was made. Checks run in order: goods state, refund
                // type, then a non-empty reason.
                if ("请选择".equals(tvGoodsState.getText().toString())){
                    ToastUtils.showLong("请选择货品状态");
                    return;
                }
                if ("请选择".equals(tvRefundType.getText().toString())){
                    ToastUtils.showLong("请选择退款方式");
                    return;
                }
                if (TextUtil.isEmpty(etRefundReason.getText().toString())){
                    ToastUtils.showLong("请填写退款理由");
                    return;
                }
                applyRefund();
                break;
        }
    }

    private void applyRefund(){
        // Only the first goods item's id is sent. refundAmount is the whole order amount, and the
        // status and type codes come from the popup choices.
        HashMap<String, Object> map= new HashMap<>();
        map.put("goodsId",((OrderGoods) orderBean.getGoodsOrder().get(0)).getGoodsId());
        map.put("goodsStatus",goodsState);
        map.put("orderNo",orderBean.getOrderNo());
        map.put("refundAmount",orderBean.getOrderAmount());
        map.put("refundReason",etRefundReason.getText().toString());
        map.put("refundType",refundType);
        // The token from UserManager authenticates the request.
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // The request runs on the IO scheduler, and results are delivered on the main thread so
        // the toasts and finish() can touch the UI.
        ApiFactory.getInstance().getSuPeiApi().applyRefund(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 o) {
                        if (o == null){
                            ToastUtils.showLong("网络错误");
                        }
                        // On success it shows the arrival notice and closes the screen. Otherwise
                        // it shows the server message.
                        if (o.succeed()){
                            ToastUtils.showLong("申请成功，退款金额将在7个工作日到账");
                            ApplyRefundActivity.this.finish();
                        }else {
                            ToastUtils.showLong(o.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the goods-state popup. The first option maps to code "01" and the second to "02".
     */
    private void setPopupWindowSate(){
        popupWindowState = new PopupWindowRefund(this, "未收到货物", "已收到货物", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGoodsState.setText("未收到货物");
                goodsState = "01";
                // dismiss fires the OnDismissListener below, which undoes the dimming.
                popupWindowState.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGoodsState.setText("已收到货物");
                goodsState = "02";
                popupWindowState.dismiss();
            }
        });
        // Covers every way the popup closes, including an option click, so the alpha is always
        // reset to 1.0.
        popupWindowState.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Builds the refund-type popup: 只退款 maps to "01" and 退货并且退款 to "02". Dimming and restore work
     * as for the goods-state popup.
     */
    public void setPopupWindow(){
        popupWindowRefund = new PopupWindowRefund(this, "只退款", "退货并且退款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRefundType.setText("只退款");
                refundType = "01";
                popupWindowRefund.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRefundType.setText("退货并且退款");
                refundType = "02";
                popupWindowRefund.dismiss();

            }
        });
        popupWindowRefund.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the whole window's alpha. 0.5 dims the screen behind a popup, and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

}
