/*
 * Covers buying a market item from its detail screen. A seller account posts items through the
 * API, then a second account opens the detail, taps buy, and pays on the order confirmation screen
 * with payWith. Each outcome is checked on the toast, on whether the confirmation screen finishes,
 * on the server balance read through AppDriver.server(), and on the buyer's trade log fetched with
 * marketTxLog.
 */
package com.lorredor.supei.market;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.mine.MarketListBean;
import com.lorredor.supei.view.activity.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J30: buying an item from its detail screen. */
public class BuyItemTest extends AppTest {

    @Test
    public void payingFromTheBalanceBuysTheItem() throws Exception {
        Accounts.signedIn();
        Market.post(0, "羽毛球拍", "30.00");
        String buyer = Accounts.signedIn();
        // The buyer is given 100 on the server so that a 30.00 item can be paid from the balance.
        AppDriver.server().deposit(buyer, 100);
        Activity detail = Market.detail("羽毛球拍");
        Activity confirm = Market.click(detail, detail.findViewById(R.id.tv_buy));
        assertEquals(OrderConfirmActivity.class, confirm.getClass());
        String shown = AppDriver.texts(confirm);
        assertTrue(shown, shown.contains("羽毛球拍") && shown.contains("¥30.00"));

        payWith(confirm, 2);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        // 100 deposited minus the 30.00 price leaves 70.
        assertEquals(70.0, AppDriver.server().balance(buyer), 0.001);
        List<MarketListBean.OrderBean> trades = Market.api().marketTxLog(Market.token(), "0").blockingFirst().data;
        assertEquals("羽毛球拍", trades.get(0).getProdName());
        // The buyer has made only this one trade; after a balance payment its status is 02, unlike
        // the 01 the WeChat and Alipay test expects.
        assertEquals("02", trades.get(0).getTxnStat());
    }

    @Test
    public void weChatAndAlipayLeaveTheTradeUnpaidAndTheScreenOpen() throws Exception {
        Accounts.signedIn();
        Market.post(0, "篮球", "25.00");
        Market.post(0, "排球", "20.00");
        Accounts.signedIn();
        for (String item : new String[]{"篮球", "排球"}) {
            Activity detail = Market.detail(item);
            Activity confirm = Market.click(detail, detail.findViewById(R.id.tv_buy));
            // The first item is paid with row 0 and the second with row 1, so each of the two pay
            // types makes one trade.
            payWith(confirm, item.equals("篮球") ? 0 : 1);
            // With these pay types the confirmation screen is expected to stay open.
            assertTrue(!confirm.isFinishing());
        }
        List<MarketListBean.OrderBean> trades = Market.api().marketTxLog(Market.token(), "0").blockingFirst().data;
        // Both trades exist and both are still 01, so each pay type leaves an unpaid trade.
        assertEquals(2, trades.size());
        assertEquals("01", trades.get(0).getTxnStat());
        assertEquals("01", trades.get(1).getTxnStat());
    }

    @Test
    public void aBalanceTooLowIsRefusedWithTheServersMessage() throws Exception {
        Accounts.signedIn();
        Market.post(0, "滑板", "99.00");
        // No deposit is made for this buyer before trying to pay 99.00 from the balance.
        Accounts.signedIn();
        Activity detail = Market.detail("滑板");
        Activity confirm = Market.click(detail, detail.findViewById(R.id.tv_buy));
        payWith(confirm, 2);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertTrue(!confirm.isFinishing());
        // A refused payment leaves no trade in the log.
        assertTrue(Market.api().marketTxLog(Market.token(), "0").blockingFirst().data.isEmpty());
    }

    /** Picks pay-type row ROW (0 WeChat, 1 Alipay, 2 balance) and confirms the order. */
    static void payWith(Activity confirm, int row) throws Exception {
        // Pay types are picked by child index, so the rows must already be laid out when this
        // runs.
        RecyclerView types = confirm.findViewById(R.id.rv_pay_type);
        types.getChildAt(row).performClick();
        Market.click(confirm, confirm.findViewById(R.id.tv_tv_confirm_order));
    }
}
