/*
 * Robolectric tests that put a market trade in place through the Market helper and then drive its
 * detail screen against the test server. Each test signs in twice, so the first account posts the
 * item and the second account, funded by a deposit, buys it. openTrade reaches the detail screen
 * through the main screen's user center and the trade's row. The tests then check the screen's
 * dial, cancel and delete actions by reading back the server's trade log and balance.
 */
package com.lorredor.supei.market;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.mine.MarketOrderDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: a trade's detail from my market: call the seller, cancel the trade. */
@Config(qualifiers = "h1000dp") // the user center leaves its child tab little room on a small screen
public class TradeDetailTest extends AppTest {

    @Test
    public void buyerCallsTheSellerAndCancelsTheTrade() throws Exception {
        // The first signed-in account posts the item. Its account string is later expected in the
        // seller name and in the dialled number.
        String seller = Accounts.signedIn();
        int id = Market.post(0, "电子词典", "40.00");
        // Signing in again makes a new account current, so the buy and everything after it act as
        // the buyer.
        String buyer = Accounts.signedIn();
        // The buyer is funded with exactly the price, so the refund check at the end compares
        // against the same 40.
        AppDriver.server().deposit(buyer, 40);
        Market.buy(id);

        Activity detail = openTrade("电子词典");
        assertEquals(MarketOrderDetailsActivity.class, detail.getClass());
        String shown = AppDriver.texts(detail);
        // Each party is expected as "user" plus its account string from the eighth character on,
        // taken from substring(7).
        assertTrue(shown, shown.contains("电子词典") && shown.contains("¥40.00")
                && shown.contains("user" + seller.substring(7)) && shown.contains("user" + buyer.substring(7)));

        // The permission is granted before the tap, so the screen dials at once instead of asking
        // for it.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.connectSell).performClick();
        // The dial intent is queued on the application shadow and not on the activity's shadow.
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + seller, call.getDataString());

        detail.findViewById(R.id.cancelOrderTv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Market.click(detail, confirm.findViewById(R.id.tv_confirm));
        assertEquals("交易已取消", Market.toast());
        assertTrue(detail.isFinishing());
        // The buyer's first log record, requested with "0", must now carry the status string "03".
        assertEquals("03", Market.api().marketTxLog(Market.token(), "0").blockingFirst().data.get(0).getTxnStat());
        // The 40 that was deposited and spent must be back, within 0.001.
        assertEquals(40.0, AppDriver.server().balance(buyer), 0.001);
    }

    @Test
    public void withoutCallPermissionNoCallStartsAndAPaidRecordIsDeleted() throws Exception {
        Accounts.signedIn();
        int id = Market.post(0, "收音机", "12.00");
        String buyer = Accounts.signedIn();
        AppDriver.server().deposit(buyer, 12);
        Market.buy(id);
        Activity detail = openTrade("收音机");
        detail.findViewById(R.id.connectSell).performClick();
        // The denial is fed straight into the screen's callback, using the request code the tap
        // asked with. -1 is PackageManager.PERMISSION_DENIED.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        // The clock is advanced so the denial toast can post.
        AppDriver.run(detail, 200);
        assertEquals("请开启拨打电话权限", Market.toast());
        // A null intent shows that no dial activity was started.
        assertEquals(null, shadowOf(AppDriver.app()).getNextStartedActivity());

        Market.click(detail, detail.findViewById(R.id.tvDelOrder));
        assertEquals("删除成功", Market.toast());
        assertTrue(detail.isFinishing());
        // After the delete, the buyer's log for "0" must come back empty.
        assertTrue(Market.api().marketTxLog(Market.token(), "0").blockingFirst().data.isEmpty());
    }

    /** Home → user center → 集市 → the trade record showing NAME. */
    static Activity openTrade(String name) throws Exception {
        Activity main = Market.main();
        // Market.row finds the row by NAME inside the user center's order list.
        View row = Market.row(Market.myMarket(main).findViewById(R.id.orderRecyclerView), name);
        // Market.click taps the row and returns the activity that ends up in front.
        return Market.click(main, row);
    }
}
