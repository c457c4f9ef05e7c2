/*
 * Posts an item through the API as one account, then signs in as another and opens the market from
 * the home screen to find that item's grid row. A like is toggled by tapping the row's like view,
 * and each toggle is checked both in the server's copy of the item and in the row's praise text.
 * Finally a tap on the row opens its detail screen.
 */
package com.lorredor.supei.market;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.MarketActivity;
import com.lorredor.supei.view.activity.MarketDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J27: the market from the home page, its tabs, and likes that toggle on the server. */
public class BrowseMarketTest extends AppTest {

    @Test
    public void homeOpensTheMarketWhereALikeTogglesOnTheServer() throws Exception {
        Accounts.signedIn();
        int id = Market.post(0, "九五台灯", "12.50");
        // The second signedIn call makes the browsing user the current one, so the likes below are
        // sent with that user's token.
        Accounts.signedIn();
        Activity main = Market.main();
        Activity market = Market.click(main, main.findViewById(R.id.market_btn));
        assertEquals(MarketActivity.class, market.getClass());
        GridView grid = market.findViewById(R.id.market_item_list);
        View row = Market.row(grid, "九五台灯");
        assertNotNull(AppDriver.texts(market), row);
        assertEquals("0", Market.text(row, R.id.praise_txt));

        Market.click(market, row.findViewById(R.id.likeView));
        assertEquals(1, Market.item(id).likeQuantity);
        // The row is looked up again after each click because the grid may rebind or replace its
        // row views when it refreshes.
        assertEquals("1", Market.text(Market.row(grid, "九五台灯"), R.id.praise_txt));
        Market.click(market, Market.row(grid, "九五台灯").findViewById(R.id.likeView));
        assertEquals(0, Market.item(id).likeQuantity);
        assertEquals("0", Market.text(Market.row(grid, "九五台灯"), R.id.praise_txt));

        row = Market.row(grid, "九五台灯");
        // indexOfChild gives the row's index among the grid's child views, which is passed as its
        // position; the two agree while the grid is at the top.
        grid.performItemClick(row, grid.indexOfChild(row), 0);
        Activity detail = AppDriver.run(market, 1000);
        assertEquals(MarketDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail).contains("九五台灯"));
    }
}
