/*
 * Checks the mall's "my" tab: the user name shown for the signed-in account and the order-list
 * shortcuts. my() opens the mall and switches to tab 2. orderListOpenedBy clicks one shortcut,
 * takes the next started activity's intent from Robolectric, checks that it targets
 * OrderListActivity and returns its orderType extra.
 */
package com.lorredor.supei.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.OrderListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 the mall's "my" page: the user and the order shortcuts. Its customer-service call (dialer
 * after the CALL_PHONE grant) is tested by center.CallTest.
 */
public class MallMyTest extends AppTest {

    private static Activity my() throws Exception {
        Activity mall = Mall.open();
        Mall.tab(mall, 2);
        return mall;
    }

    private static String orderListOpenedBy(Activity mall, int shortcut) {
        mall.findViewById(R.id.fl_container).findViewById(shortcut).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started by its own click.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("orderType");
    }

    @Test
    public void myPageShowsTheUserAndOpensTheOrderListByStatus() throws Exception {
        String phone = Accounts.signedIn();
        Activity mall = my();
        View page = mall.findViewById(R.id.fl_container);
        // The name is "user" followed by the phone from its eighth character on; for an 11-digit
        // phone that is its last four digits.
        assertEquals("user" + phone.substring(7), ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // All five shortcuts open the same activity from the same page, so the orderType each
        // passes is the only thing that tells them apart.
        assertEquals("00", orderListOpenedBy(mall, R.id.tv_all));
        assertEquals("02", orderListOpenedBy(mall, R.id.tv_wait_pay));
        assertEquals("04", orderListOpenedBy(mall, R.id.tv_wait_receipt));
        assertEquals("05", orderListOpenedBy(mall, R.id.tv_complete));
        assertEquals("08", orderListOpenedBy(mall, R.id.tv_refund));
    }
}
