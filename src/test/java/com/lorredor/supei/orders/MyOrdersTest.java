/*
 * Checks the order list's status tabs against orders set up through the API: an unpaid order is
 * cancelled from the waiting-for-payment tab, a paid one confirmed from the waiting-for-receipt
 * tab, and server-side statuses show in the labels, pay button and detail screen. Orders.status
 * edits the server's stored order directly to reach statuses "03" and "06".
 */
package com.lorredor.supei.orders;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J22: my mall orders by status; cancel an unpaid one, confirm receipt of a shipped one. */
public class MyOrdersTest extends AppTest {

    @Test
    public void ordersListByStatusWhereUnpaidCancelAndShippedConfirm() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        AppDriver.server().deposit(phone, 100);
        // Goods 1 stays unpaid while goods 2 is paid from the 100 deposit, so the
        // waiting-for-payment tab shows exactly one card.
        String unpaid = Orders.submit(1, 1);
        String shipped = Orders.submit(2, 1);
        Orders.payByBalance(shipped);

        Activity orders = Orders.myOrders(R.id.tv_wait_pay);
        ListView list = orders.findViewById(R.id.order_list);
        assertEquals(1, list.getAdapter().getCount());
        View card = Orders.card(orders, "待付款");
        Orders.click(orders, card.findViewById(R.id.tv_cancel_order));
        assertEquals("订单已取消", Orders.toast());
        assertEquals(0, list.getAdapter().getCount());
        // Cancelling removes the order: it is absent even from the "00" list that Orders.order
        // searches.
        assertNull(Orders.order(unpaid));

        Orders.tab(orders, 2);
        card = Orders.card(orders, "待收货");
        assertNotNull(AppDriver.texts(orders), card);
        Orders.click(orders, card.findViewById(R.id.tv_confirm_receipt));
        assertEquals("已确认收货", Orders.toast());
        // Confirming receipt moves the paid order to "05" and empties the waiting-for-receipt tab.
        assertEquals("05", Orders.order(shipped).getOrderStatus());
        assertEquals(0, list.getAdapter().getCount());

        Orders.tab(orders, 3);
        assertNotNull(AppDriver.texts(orders), Orders.card(orders, "已完成"));
    }

    @Test
    public void aPaidOrderAwaitingDeliveryIsNotOfferedForPaymentAndAnUnknownStatusShowsNoLabel() throws Exception {
        Accounts.signedIn();
        Orders.address();
        String no = Orders.submit(1, 1);
        Orders.status(no, "03");
        Activity orders = Orders.myOrders(R.id.tv_all);
        View card = Orders.card(orders, "待收货");
        assertNotNull(AppDriver.texts(orders), card);
        // Status "03" shows as waiting for receipt, and its card offers no pay button.
        assertEquals(View.GONE, card.findViewById(R.id.tv_pay_now).getVisibility());
        ListView list = orders.findViewById(R.id.order_list);
        list.performItemClick(card, list.getPositionForView(card), 0);
        Activity detail = AppDriver.run(orders, 1000);
        assertTrue(AppDriver.texts(detail).contains("订单状态： 等待收货"));
        // Finishing the detail and running the app bring the order list back to the front before
        // the next tab tap.
        detail.finish();
        AppDriver.run(orders, 500);

        Orders.status(no, "06");
        Orders.tab(orders, 0);
        // Status "06" has no label, so the status text is empty.
        assertEquals("", Orders.text(list.getChildAt(0), R.id.status_txt));
    }
}
