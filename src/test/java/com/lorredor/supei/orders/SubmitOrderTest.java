/*
 * Drives the mall "buy now" flow from a goods detail to MallOrderSubmitActivity and submits the
 * order, then checks the screen text, toasts, the server's balance and the orders read back
 * through the API. buyNow and submit are the shared steps: each test signs in, adds an address
 * with Orders.address() when one is needed before opening the submit screen, and may pick a pay
 * type before submitting. Balance payment is expected to pay the order; WeChat, Alipay and a short
 * balance leave it unpaid.
 */
package com.lorredor.supei.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.view.activity.AddressActivity;
import com.lorredor.supei.view.activity.order.MallOrderSubmitActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: submit a mall order from "buy now" and pay it. */
public class SubmitOrderTest extends AppTest {

    /** Goods detail of GOODSID → "buy now": the submit screen with its default address loaded. */
    private static Activity buyNow(int goodsId) throws Exception {
        Activity detail = Orders.goodsDetail(goodsId);
        Activity submit = Orders.click(detail, detail.findViewById(R.id.btn_buy));
        // Fails here if the buy button opened some other screen, rather than later at a missing
        // view.
        assertEquals(MallOrderSubmitActivity.class, submit.getClass());
        return submit;
    }

    private static void submit(Activity submit) throws Exception {
        submit.findViewById(R.id.tv_order_submit).performClick();
        AppDriver.run(submit, 1500);
    }

    @Test
    public void buyNowSubmitsAnOrderPaidFromTheBalance() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        // The deposit covers the 9.90 price, so paying from the balance leaves 50 − 9.90 = 40.10,
        // checked below.
        AppDriver.server().deposit(phone, 50);
        Activity submit = buyNow(1);
        String shown = AppDriver.texts(submit);
        assertTrue(shown, shown.contains("苏打饼干"));
        assertTrue(shown, shown.contains("张三 1381****5678"));
        assertTrue(shown, shown.contains("合计：¥9.90"));

        Orders.choosePayType(submit, submit.findViewById(R.id.tv_pay_type), Orders.BALANCE);
        assertEquals("余额支付", Orders.text(submit, R.id.tv_pay_type));
        ((EditText) submit.findViewById(R.id.et_order_remark)).setText("放门卫");
        submit(submit);

        assertTrue(submit.isFinishing());
        // The 0.001 delta absorbs double rounding of 40.10.
        assertEquals(40.10, AppDriver.server().balance(phone), 0.001);
        List<Order.OrderBean> orders = Orders.list("00");
        assertEquals(1, orders.size());
        // The test expects "04" for an order paid from the balance; the unpaid orders in the other
        // tests are "02".
        assertEquals("04", orders.get(0).getOrderStatus());
        assertEquals("9.90", orders.get(0).getOrderAmount());
        // The remark typed before submitting is read back from the order detail, so it must travel
        // with the order.
        assertEquals("放门卫", Orders.api().getDetailOrder(Orders.token(), orders.get(0).getOrderNo())
                .blockingFirst().getData().getOrderRemark());
    }

    @Test
    public void wechatAndAlipayLeaveTheOrderUnpaidAndOrderedGoodsLeaveTheCart() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        Map<String, String> cart = new HashMap<>();
        cart.put("goodsId", "3");
        cart.put("number", "1");
        // Goods 3 is put in the cart first so the test can check that ordering it empties the
        // cart.
        ApiFactory.getInstance().getSuPeiApiV1().mallCartAdd(Orders.token(), cart).blockingFirst();
        Activity submit = buyNow(3);

        // No pay type is chosen here; the success toast with the screen still open shows the order
        // was placed but not paid.
        submit(submit);
        assertEquals("订单提交成功", Orders.toast());
        assertFalse(submit.isFinishing());
        assertEquals(1, Orders.list("02").size());
        assertTrue(Orders.api().getDefaultAddress(Orders.token()).blockingFirst().succeed());
        assertTrue(ApiFactory.getInstance().getSuPeiApiV1().getCart(Orders.token()).blockingFirst().data.isEmpty());

        Orders.choosePayType(submit, submit.findViewById(R.id.tv_pay_type), Orders.ALIPAY);
        assertEquals("支付宝支付", Orders.text(submit, R.id.tv_pay_type));
        submit(submit);
        assertFalse(submit.isFinishing());
        assertEquals(2, Orders.list("02").size());
        // Nothing was deposited in this test, so a balance of 0 shows neither pay type took money.
        assertEquals(0, AppDriver.server().balance(phone), 0.001);
    }

    @Test
    public void withoutAnAddressOrEnoughBalanceNothingIsPaid() throws Exception {
        String phone = Accounts.signedIn();
        Activity submit = buyNow(1);
        assertTrue(submit.findViewById(R.id.ll_empty_address).isShown());
        submit(submit);
        // Without an address, submitting is refused with a toast and no order is created.
        assertEquals("请选择收货地址", Orders.toast());
        assertTrue(Orders.list("00").isEmpty());

        Orders.address();
        // 5 is below the 9.90 price, so the balance payment cannot go through: the balance stays 5
        // and the order stays "02".
        AppDriver.server().deposit(phone, 5);
        // A fresh submit screen is opened so that it loads the address just added.
        submit = buyNow(1);
        Orders.choosePayType(submit, submit.findViewById(R.id.tv_pay_type), Orders.BALANCE);
        submit(submit);
        assertFalse(submit.isFinishing());
        assertEquals(5, AppDriver.server().balance(phone), 0.001);
        assertEquals("02", Orders.list("00").get(0).getOrderStatus());
    }

    @Test
    public void tappingTheAddressPicksAnotherOneForTheOrder() throws Exception {
        Accounts.signedIn();
        Orders.address();
        Orders.address("李四", "13999998888", false);
        Activity submit = buyNow(1);
        Activity book = Orders.click(submit, submit.findViewById(R.id.rl_show_address));
        assertEquals(AddressActivity.class, book.getClass());
        View li = Orders.row((RecyclerView) book.findViewById(R.id.rv_address), "李四");
        li.findViewById(R.id.c_choose_address).performClick();
        assertTrue(book.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller by itself, so the
        // address book's result code and intent are delivered to the submit screen here.
        shadowOf(submit).receiveResult(new Intent(submit, AddressActivity.class),
                shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        AppDriver.run(submit, 1000);
        String shown = AppDriver.texts(submit);
        assertTrue(shown, shown.contains("李四 1399****8888"));

        submit(submit);
        // The only order listed must carry the picked delivery name in its detail.
        String no = Orders.list("00").get(0).getOrderNo();
        assertEquals("李四", Orders.api().getDetailOrder(Orders.token(), no).blockingFirst().getData()
                .getAddressBean().getDeliveryName());
    }
}
