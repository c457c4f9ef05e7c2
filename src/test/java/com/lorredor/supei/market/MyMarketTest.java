/*
 * Builds a user with one bought item and one posted item, then checks both in the user center's 集市
 * tab and deletes each from its list. Market.myMarket opens that tab inside the main screen;
 * trades are listed in orderRecyclerView, the user's own items in market_list, and more_btn opens
 * the full stall list. Each delete is checked both on screen and in the server's list.
 */
package com.lorredor.supei.market;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.mine.MarketOrderListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J31: my items and trade records in the user center, each deleted from its list. */
@Config(qualifiers = "h1000dp") // the user center leaves its child tab little room on a small screen
public class MyMarketTest extends AppTest {

    @Test
    public void myItemsAndTradeRecordsShowAndAreDeletedOnTheServer() throws Exception {
        Accounts.signedIn();
        int bought = Market.post(0, "旧台扇", "20.00");
        String me = Accounts.signedIn();
        AppDriver.server().deposit(me, 50);
        // The second account buys the first account's item, paid from the 50 deposited just above,
        // so its trade log has one entry.
        Market.buy(bought);
        // This item is posted as the buyer, so it is one of the buyer's own items rather than the
        // seller's.
        Market.post(0, "吉他谱", "5.00");

        Activity main = Market.main();
        View tab = Market.myMarket(main);
        ViewGroup trades = tab.findViewById(R.id.orderRecyclerView);
        View trade = Market.row(trades, "旧台扇");
        assertNotNull(trade);
        assertEquals("20.00元", Market.text(trade, R.id.price_txt));
        // The trade row's info line must not end in 人留言.
        assertFalse(Market.text(trade, R.id.info_txt).endsWith("人留言"));
        assertNotNull(Market.row(tab.findViewById(R.id.market_list), "吉他谱"));
        Market.click(main, trade.findViewById(R.id.delTv));
        assertNull(Market.row(trades, "旧台扇"));
        // The server's trade log is empty afterwards, so the delete reached the server.
        assertTrue(Market.api().marketTxLog(Market.token(), "0").blockingFirst().data.isEmpty());

        Activity stalls = Market.click(main, tab.findViewById(R.id.more_btn));
        assertEquals(MarketOrderListActivity.class, stalls.getClass());
        assertTrue(AppDriver.texts(stalls).contains("摊位管理"));
        ViewGroup list = stalls.findViewById(R.id.listRecyclerView);
        View item = Market.row(list, "吉他谱");
        assertEquals("5.00元", Market.text(item, R.id.price_txt));
        Market.click(stalls, item.findViewById(R.id.delTv));
        assertNull(Market.row(list, "吉他谱"));
        // centerMarketMy comes back empty, so the user's only posted item is gone from the server
        // as well.
        assertTrue(Market.api().centerMarketMy(Market.token(), "0").blockingFirst().data.isEmpty());
    }
}
