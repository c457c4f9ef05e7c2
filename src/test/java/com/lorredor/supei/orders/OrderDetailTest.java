/*
 * Opens an order's detail from its card after paying for two of goods 2 with a remark, and checks
 * each expected line of text on the detail screen.
 */
package com.lorredor.supei.orders;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.order.DetailOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24: the detail of an order, opened from its card in my orders. */
public class OrderDetailTest extends AppTest {

    @Test
    public void cardOpensTheOrderWithAddressGoodsAmountRemarkAndNumber() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        AppDriver.server().deposit(phone, 50);
        String no = Orders.submit(2, 2, "放门卫");
        // Paying from the 50 deposit puts the card under the waiting-for-receipt tab.
        Orders.payByBalance(no);

        Activity orders = Orders.myOrders(R.id.tv_wait_receipt);
        ListView list = orders.findViewById(R.id.order_list);
        View card = Orders.card(orders, "待收货");
        list.performItemClick(card, list.getPositionForView(card), 0);
        Activity detail = AppDriver.run(orders, 1000);
        assertEquals(DetailOrderActivity.class, detail.getClass());
        String shown = AppDriver.texts(detail);
        // Two at 15.50 give the 31.00 total; the phone is masked to 1381****5678; the payment
        // method shows its raw code 03; the order time comes from the server's order.
        for (String s : new String[] {"订单状态： 等待收货", "张三 1381****5678", "科技路1号", "原味蛋糕", "共计2件商品",
                "总计： ￥31.00", "放门卫", "订单编号    " + no, "下单时间    " + Orders.order(no).getOrderTime(),
                "支付方式    03"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
    }
}
