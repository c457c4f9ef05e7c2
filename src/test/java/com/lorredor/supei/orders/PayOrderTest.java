/*
 * Pays an unpaid order from its card: the pay screen shows the total and a running countdown, and
 * choosing the balance row then confirming finishes the screen, takes the amount from the wallet
 * and moves the order to status "04".
 */
package com.lorredor.supei.orders;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.PayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23: pay an unpaid order from my orders, counting down to its timeout. */
public class PayOrderTest extends AppTest {

    @Test
    public void payNowCountsDownAndPaysFromTheBalance() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        AppDriver.server().deposit(phone, 20);
        String no = Orders.submit(2, 1);

        Activity orders = Orders.myOrders(R.id.tv_all);
        Activity pay = Orders.click(orders, Orders.card(orders, "待付款").findViewById(R.id.tv_pay_now));
        assertEquals(PayActivity.class, pay.getClass());
        String shown = AppDriver.texts(pay);
        assertTrue(shown, shown.contains("总计： ￥15.50"));
        String left = Orders.text(pay, R.id.rushBuyCountDownTimerView);
        // The remaining time is expected between 00:29:00 and 00:30:59, and after two seconds of
        // running the text must differ.
        assertTrue(left, left.matches("00:(29|30):\\d\\d"));
        AppDriver.run(pay, 2000);
        assertTrue(!left.equals(Orders.text(pay, R.id.rushBuyCountDownTimerView)));

        ((RecyclerView) pay.findViewById(R.id.rv_pay_type)).getChildAt(Orders.BALANCE).performClick();
        // Orders.BALANCE is position 2 in the pay-type list, clicked just before confirming.
        pay.findViewById(R.id.tv_tv_confirm_order).performClick();
        AppDriver.run(pay, 1000);
        assertTrue(pay.isFinishing());
        // 20 deposited minus the 15.50 total leaves 4.50.
        assertEquals(4.50, AppDriver.server().balance(phone), 0.001);
        assertEquals("04", Orders.order(no).getOrderStatus());
    }
}
