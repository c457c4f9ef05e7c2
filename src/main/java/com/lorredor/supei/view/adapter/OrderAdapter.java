/*
 * Shows a list of orders, where each row carries the order's time, amount, status text, action
 * buttons and a nested list of its goods. showOrder picks which of the five buttons are visible
 * from the order's status code, and getView wires each button to the order at that position.
 * Cancel and confirm send a request with the user's token and, on success, notify the
 * OrderListener. Pay-now only checks the deadline and hands off to the listener, while
 * executePayTask runs the Alipay payment and posts an event on success.
 */
package com.lorredor.supei.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.bean.PayResultInfo;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.view.activity.CommentActivity;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.SelectServiceTypeActivity;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 订单列表适配器
 */
public class OrderAdapter extends BaseAdapter {
    /**
     * Rows shown by the list; addData appends to it and clear empties it, and both then call
     * notifyDataSetChanged.
     */
    private List<Order.OrderBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the results of row actions; it is set by setOnItemClickListener and is null until
     * then.
     */
    private OrderListener mOrderListener;

    public OrderAdapter(Context context) {
        this.mContext = context;
    }

    public void addData(List<Order.OrderBean> datas) {
        // A null batch is ignored and no refresh is triggered.
        if (datas == null) {
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we
     *                    want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to
     *                    convert this view to display the correct data, this method can create a
     *                    new
     *                    view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the view's tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.timeTxt = convertView.findViewById(R.id.order_time_txt);
            holder.payTxt = convertView.findViewById(R.id.total_num_txt);
            holder.statusTxt = convertView.findViewById(R.id.status_txt);
            holder.tvCancelOrder = convertView.findViewById(R.id.tv_cancel_order);
            holder.tvPayNow = convertView.findViewById(R.id.tv_pay_now);
            holder.tvConfirmReceipt = convertView.findViewById(R.id.tv_confirm_receipt);
            holder.tvToEvaluate = convertView.findViewById(R.id.tv_to_evaluate);
            holder.tvApplyForAfterSales = convertView.findViewById(R.id.tv_apply_for_after_sales);
            holder.goodsList = convertView.findViewById(R.id.goods_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order.OrderBean orderBean = mDatas.get(position);

        // Listeners are replaced on every bind because the row view is recycled. Each closure
        // captures this call's orderBean, so a tap acts on the order the row shows now.
        holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(orderBean.getOrderNo());
            }
        });

        holder.tvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deadline string goes through dateToStampL, and a deadline that cannot be
                // parsed gives 0. That is before now, so the order is reported as timed out. A
                // deadline ten minutes ahead passes 600000 ms as the remaining time.
                long nowTime = System.currentTimeMillis();
                long timeOut = dateToStampL(orderBean.getOrderTimeOut());
                if (timeOut < nowTime) {
                    ToastUtils.showLong("订单已超时");
                    return;
                }
                // The remaining time is timeOut minus now, which is never negative here because
                // earlier deadlines have already returned above.
                payContinue(orderBean.getOrderNo(), timeOut - nowTime, orderBean.getOrderAmount());

            }
        });

        holder.tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReceipt(orderBean.getOrderNo());
            }
        });

        holder.tvToEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CommentActivity.class);
                // The whole order is serialized to JSON under the mallCartData extra for the
                // comment screen.
                intent.putExtra("mallCartData", GsonUtil.beanToJson(orderBean));
                mContext.startActivity(intent);
            }
        });

        holder.tvApplyForAfterSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SelectServiceTypeActivity.class);
                // Sends the same JSON extra as the evaluate button, this time to the service-type
                // screen.
                intent.putExtra("mallCartData", GsonUtil.beanToJson(orderBean));
                mContext.startActivity(intent);
            }
        });

        // Time and amount are shown as the order holds them, with the amount placed after a space
        // and the yuan sign.
        holder.timeTxt.setText(orderBean.getOrderTime());//订单创建时间
        holder.payTxt.setText(" ￥" + orderBean.getOrderAmount());//订单金额
        showOrder(holder, orderBean);//订单状态

        //属于订单的商品
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(mContext);
        // A new goods adapter is built on every bind, and it receives the order's status and the
        // order itself along with its goods.
        adapter.addData(orderBean.getGoodsOrder());
        adapter.setOrderStatus(orderBean.getOrderStatus());
        adapter.setOrderBean(orderBean);
        // Setting a fresh adapter on each bind keeps the nested list from showing the goods of the
        // order the row held before.
        holder.goodsList.setAdapter(adapter);
        holder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The goods id is parsed as an int; a non-numeric id, or any other exception, is
                // printed and the tap is ignored.
                try {
                    MallGoodsDetailActivity.jumpTo(Integer.parseInt(orderBean.getGoodsOrder().get(i).getGoodsId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(String orderNo) {
        // Reads the token, sends the request on the io scheduler and handles the reply on the main
        // thread, so the toast and the listener call happen there.
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .confirmReceipt(token, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 baseInfoV1) {
                        // Only a successful reply shows the server's message and tells the
                        // listener; otherwise onNext does nothing further here.
                        if (baseInfoV1.succeed()) {
                            ToastUtils.showLong(baseInfoV1.getMessage());
                            if (mOrderListener != null) {
                                mOrderListener.confirmReceipt();
                            }
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderNo) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .cancelOrder(token, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 baseInfoV1) {
                        // As in confirmReceipt, the listener is told only after a successful
                        // reply.
                        if (baseInfoV1.succeed()) {
                            ToastUtils.showLong(baseInfoV1.getMessage());
                            if (mOrderListener != null) {
                                mOrderListener.cancelOrder();
                            }
                        }
                    }
                });
    }

    /**
     * 继续结算支付
     */
    private void payContinue(String orderNo, long time, String orderAmount) {
        // Passes the order number, the remaining milliseconds and the amount straight to the
        // listener, which must already be set.
        mOrderListener.continuePay(orderNo, time, orderAmount);
    }

    /*
     * 用支付宝返回来的订单信息字符串，继续调用支付宝
     */
    private void pay(SubmitDataInfo submitDataInfo) {
        executePayTask(submitDataInfo);
    }

    /**
     * Public entry point for paying with a SubmitDataInfo. It returns at once, and the outcome
     * arrives later in onNext.
     */
    public void executePayTask(SubmitDataInfo submitDataInfo) {
        // The payment runs on the io scheduler so it stays off the main thread, and the result
        // comes back on the main thread. Paying requires mContext to be an Activity, because of
        // the cast below.
        Observable.create((ObservableOnSubscribe<PayResultInfo>) emitter -> {
            // 调起支付宝支付并返回结果
            PayTask alipay = new PayTask((Activity) mContext);
            // submitDataInfo.orderInfo holds a JSON object whose orderInfo field is the string
            // passed to payV2. A malformed object throws inside the lambda, and that reaches the
            // observer as an error instead of a result.
            JSONObject jsonObject = new JSONObject(submitDataInfo.orderInfo);
            String orderInfo = jsonObject.getString("orderInfo");
            Map<String, String> result = alipay.payV2(orderInfo, true);
            emitter.onNext(new PayResultInfo(result));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PayResultInfo>() {
                    @Override
                    public void onNext(PayResultInfo payResultInfo) {
                        payResultInfo.getResult();
                        // Only the status string decides the outcome; any other status causes
                        // nothing here.
                        String resultStatus = payResultInfo.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功
                            CommonEventBus.post(new CommonEvent<String>("event_enter_succeed"));
                        }
                    }
                });
    }

    /**
     * 订单状态
     *
     * @param holder
     * @param orderBean
     */
    private void showOrder(ViewHolder holder, Order.OrderBean orderBean) {
        // Every branch sets all five buttons because the holder may come from a row with another
        // status. Codes "03" and "04" are handled alike.
        switch (orderBean.getOrderStatus()) {
            case "02"://待付款
                holder.statusTxt.setText("待付款");
                holder.statusTxt.setTextColor(mContext.getColor(R.color.order_common_status_color));

                holder.tvCancelOrder.setVisibility(View.VISIBLE);
                holder.tvPayNow.setVisibility(View.VISIBLE);
                holder.tvConfirmReceipt.setVisibility(View.GONE);
                holder.tvToEvaluate.setVisibility(View.GONE);
                holder.tvApplyForAfterSales.setVisibility(View.GONE);
                break;
            case "03"://待收货
                holder.statusTxt.setText("待收货");
                holder.statusTxt.setTextColor(mContext.getColor(R.color.order_common_status_color));

                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvPayNow.setVisibility(View.GONE);
                holder.tvConfirmReceipt.setVisibility(View.VISIBLE);
                holder.tvToEvaluate.setVisibility(View.GONE);
                holder.tvApplyForAfterSales.setVisibility(View.GONE);
                break;
            case "04"://待收货
                holder.statusTxt.setText("待收货");
                holder.statusTxt.setTextColor(mContext.getColor(R.color.order_common_status_color));

                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvPayNow.setVisibility(View.GONE);
                holder.tvConfirmReceipt.setVisibility(View.VISIBLE);
                holder.tvToEvaluate.setVisibility(View.GONE);
                holder.tvApplyForAfterSales.setVisibility(View.GONE);
                break;
            case "05"://已完成
                holder.statusTxt.setText("已完成");
                holder.statusTxt.setTextColor(mContext.getColor(R.color.order_common_status_color));

                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvPayNow.setVisibility(View.GONE);
                holder.tvConfirmReceipt.setVisibility(View.GONE);
                // A completed order offers evaluation unless its comment state is "2".
                if (orderBean.getCommentStat().equals("2")){
                    holder.tvToEvaluate.setVisibility(View.GONE);
                }else {
                    holder.tvToEvaluate.setVisibility(View.VISIBLE);
                }
                holder.tvApplyForAfterSales.setVisibility(View.GONE);
                break;
            // Unknown codes get the same buttons as "02" and no status text.
            default:
                holder.statusTxt.setText("");
                holder.tvCancelOrder.setVisibility(View.VISIBLE);
                holder.tvPayNow.setVisibility(View.VISIBLE);
                holder.tvConfirmReceipt.setVisibility(View.GONE);
                holder.tvToEvaluate.setVisibility(View.GONE);
                holder.tvApplyForAfterSales.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we
     *                 want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an order when the list is cleared and reloaded.
        return position;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return mDatas.size();
    }

    private class ViewHolder {
        private TextView timeTxt;
        private TextView payTxt;
        private TextView statusTxt;
        private TextView tvCancelOrder;
        private TextView tvPayNow;
        private TextView tvConfirmReceipt;
        private TextView tvToEvaluate;
        private TextView tvApplyForAfterSales;
        private ListView goodsList;
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OrderListener listener) {
        // Despite its name, this stores the OrderListener used by the cancel, confirm and pay
        // actions, not an item-click listener.
        mOrderListener = listener;
    }

    /**
     * 订单单个操作后监听处理
     */
    public interface OrderListener {
        /**
         * Called after a successful cancel; the adapter itself does not remove the row.
         */
        void cancelOrder();

        void confirmReceipt();

        /**
         * time is the number of milliseconds left before the order's deadline, and orderAmount is
         * the amount string as the order holds it.
         */
        void continuePay(String orderNo, long time, String orderAmount);
    }

    /**
     * Parses a deadline in "yyyy-MM-dd HH:mm:ss" form, in the device's default time zone, into
     * epoch milliseconds. Text that fails to parse returns 0.
     */
    public static long dateToStampL(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
        }
        // A null result also maps to 0, so the pay button treats it as a deadline that has already
        // passed.
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

}
