package com.lorredor.supei.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.OrderListActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Steps the order tests share: setup through the app's own API calls, and screen helpers. */
final class Orders {

    /** Positions in the pay-type lists (R.array.array_text_pay_type). */
    static final int WECHAT = 0, ALIPAY = 1, BALANCE = 2;

    private Orders() {
    }

    static ISuPeiApi api() {
        return ApiFactory.getInstance().getSuPeiApi();
    }

    static String token() {
        return UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    }

    /** Gives the signed-in user a default delivery address: 张三, 13812345678. */
    static void address() {
        address("张三", "13812345678", true);
    }

    /** Adds a delivery address for the signed-in user (same area and street for all). */
    static void address(String name, String phone, boolean isDefault) {
        Map<String, String> form = new HashMap<>();
        form.put("provinceId", "61");
        form.put("cityId", "6101");
        form.put("countyId", "610113");
        form.put("deliveryAddrInfo", "科技路1号");
        form.put("deliveryName", name);
        form.put("isDefault", isDefault ? "1" : "0");
        form.put("sex", "0");
        form.put("telPhoneNum", phone);
        ApiFactory.getInstance().getSuPeiApiV1().mallAddrAdd(token(), form).blockingFirst();
    }

    /** Orders NUMBER of goods GOODSID to the default address; returns the order number (unpaid). */
    static String submit(int goodsId, int number) {
        return submit(goodsId, number, "");
    }

    static String submit(int goodsId, int number, String remark) {
        int addressId = ApiFactory.getInstance().getSuPeiApi().getDefaultAddress(token()).blockingFirst().getData().getId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("goodsInfo", "[{\"number\":\"" + number + "\",\"goodsId\":" + goodsId + "}]");
        map.put("orderRemark", remark);
        map.put("payType", "03");
        return api().orderSubmit(token(), map).blockingFirst().data.getOrderNo();
    }

    /** Pays order NO from the wallet (the user needs the money on the stand-in). */
    static void payByBalance(String no) {
        if (!api().payNow(token(), no, "03").blockingFirst().succeed()) throw new IllegalStateException("not paid");
    }

    /** An order paid from the wallet and received: complete ("05"). */
    static String received(int goodsId, int number) {
        String no = submit(goodsId, number);
        payByBalance(no);
        api().confirmReceipt(token(), no).blockingFirst();
        return no;
    }

    /** Puts order NO in STATUS on the stand-in, as the shop's side would move it on. */
    static void status(String no, String status) {
        Map<String, ?> orders = ReflectionHelpers.getField(ReflectionHelpers.getField(AppDriver.server(), "store"), "orders");
        ReflectionHelpers.setField(orders.get(no), "status", status);
    }

    /** The signed-in user's orders with STATUS as the server lists them now. */
    static List<Order.OrderBean> list(String status) {
        return api().getOrderData(token(), status).blockingFirst().getData().getList();
    }

    static Order.OrderBean order(String no) {
        for (Order.OrderBean o : list("00")) if (o.getOrderNo().equals(no)) return o;
        return null;
    }

    /** The goods detail screen of GOODSID, opened as its route does, loaded. */
    static Activity goodsDetail(int goodsId) throws Exception {
        Intent intent = new Intent(AppDriver.app(), MallGoodsDetailActivity.class).putExtra("goods_id", goodsId);
        return AppDriver.run(AppDriver.start(intent), 1000);
    }

    /** The order list opened from the mall's "my" tab by the entry ENTRYID (tv_all, tv_wait_pay, ...). */
    static Activity myOrders(int entryId) throws Exception {
        Activity mall = AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), MallMainActivity.class)), 500);
        ((ViewGroup) mall.findViewById(R.id.ctl_menu)).getChildAt(2).performClick();
        AppDriver.run(mall, 300);
        Activity list = click(mall, mall.findViewById(entryId));
        assertEquals(OrderListActivity.class, list.getClass());
        return list;
    }

    /** The card of the order list showing TEXT. */
    static View card(Activity orders, String text) {
        return row(orders.findViewById(R.id.order_list), text);
    }

    /** Taps the tab at POSITION of the order list and lets it load. */
    static void tab(Activity orders, int position) throws Exception {
        AdapterView<?> tabs = orders.findViewById(R.id.tab_list);
        View item = tabs.getChildAt(position);
        tabs.performItemClick(item, position, position);
        AppDriver.run(orders, 1000);
    }

    /** Clicks VIEW and follows the app until it settles; returns the screen in front. */
    static Activity click(Activity front, View view) throws Exception {
        view.performClick();
        return AppDriver.run(front, 1000);
    }

    /** Opens the pay-type dialog by tapping TYPEVIEW, picks the row at POSITION and confirms. */
    static void choosePayType(Activity front, View typeView, int position) throws Exception {
        typeView.performClick();
        AppDriver.run(front, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_pay_type);
        rows.getChildAt(position).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppDriver.run(front, 300);
    }

    /** The first child of LIST that holds a TextView showing TEXT. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (contains(child, text)) return child;
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The text of the latest toast (the app's ToastUtils shows its own view in a Toast). */
    static String toast() {
        return AppDriver.toast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
