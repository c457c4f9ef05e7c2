/*
 * Drives mall search end to end: the search screen opened from the mall's search button, a keyword
 * submitted to the results screen, the server-kept history shown as tags, and the sort controls on
 * the results. searchScreen and search chain the two screens and assert that each is the expected
 * activity. rows reads the results adapter's beans, while prices inflates each row and parses its
 * price text, so one checks data order and the other what the user sees. sortBy opens the sort
 * popup from linearlayout1, taps one item in the newest popup window, then waits for the list to
 * reload.
 */
package com.lorredor.supei.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.SearchMallGoodsBean;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.PreferredCommodityActivity;
import com.lorredor.supei.view.activity.SearchMallActivity;
import com.lorredor.supei.view.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15 mall search: server-kept history, results in four sort orders, "buy now" from a row. */
public class SearchTest extends AppTest {

    private static Activity searchScreen() throws Exception {
        Activity mall = Mall.open();
        mall.findViewById(R.id.search_btn).performClick();
        Activity search = AppDriver.run(mall, 800);
        assertEquals(SearchMallActivity.class, search.getClass());
        return search;
    }

    private static Activity search(Activity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        Activity results = AppDriver.run(search, 800);
        assertEquals(PreferredCommodityActivity.class, results.getClass());
        return results;
    }

    /**
     * Items are read straight from the adapter, so every result is counted, not just the rows laid
     * out on screen.
     */
    private static List<SearchMallGoodsBean.ListBean> rows(Activity results) {
        ListView list = results.findViewById(R.id.order_list);
        List<SearchMallGoodsBean.ListBean> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add((SearchMallGoodsBean.ListBean) list.getAdapter().getItem(i));
        }
        return out;
    }

    private static List<Double> prices(Activity results) {
        ListView list = results.findViewById(R.id.order_list);
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with getView and a null convertView, so the price comes from a
            // freshly bound view even for rows never laid out.
            View row = list.getAdapter().getView(i, null, list);
            out.add(Double.parseDouble(((TextView) row.findViewById(R.id.goods_price_txt)).getText().toString()));
        }
        return out;
    }

    private static void sortBy(Activity results, int popupItem) throws Exception {
        results.findViewById(R.id.linearlayout1).performClick();
        // getLatestPopupWindow returns the popup shown by the click above; its content view holds
        // the sort choices that are tapped by id.
        PopupWindow pop = shadowOf(AppDriver.app()).getLatestPopupWindow();
        pop.getContentView().findViewById(popupItem).performClick();
        AppDriver.run(results, 800);
    }

    @Test
    public void searchIsKeptInTheServerHistoryShownAsTagsAndCleared() throws Exception {
        Accounts.signedIn();
        Activity search = searchScreen();
        Activity results = search(search, "橙汁");
        assertTrue(AppDriver.texts(results).contains("橙汁\n1L 鲜榨口味"));
        assertEquals(1, rows(results).size());
        // Mall.history reads the history back from the server, so the keyword must have been
        // stored there, not only on the device.
        assertEquals(List.of("橙汁"), Mall.history());

        // Reopening the search screen loads the history again, so there should now be exactly one
        // tag, holding the keyword just searched.
        search = searchScreen();
        TagFlowLayout tags = search.findViewById(R.id.fl_search_records);
        assertEquals(1, tags.getChildCount());
        assertTrue(AppDriver.texts(search).contains("橙汁"));
        // a tag fills the search box
        tags.getChildAt(0).performClick();
        assertEquals("橙汁", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        search.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Clearing goes through a confirm dialog; the wait lets the server call finish before both
        // the tags and the server history are checked as empty.
        AppDriver.run(search, 800);
        assertEquals(0, tags.getChildCount());
        assertEquals(List.of(), Mall.history());

        // the session ended elsewhere: the history is refused, and a confirmed 删除 still clears the tags
        ApiFactory.getInstance().getSuPeiApi().loginout(UserManager.getInstance(AppDriver.app()).getToken()).blockingFirst();
        search = AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), SearchMallActivity.class)), 500);
        search.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, ((TagFlowLayout) search.findViewById(R.id.fl_search_records)).getChildCount());
    }

    @Test
    public void resultsComeInTheFourSortOrders() throws Exception {
        Accounts.signedIn();
        // An empty keyword is sent, and the test needs at least seven results so the order checks
        // compare enough rows.
        Activity results = search(searchScreen(), "");
        int all = rows(results).size();
        assertTrue(all >= 7);

        sortBy(results, R.id.tv_price_ascending);
        List<Double> prices = prices(results);
        // The count must match the unsorted result count, so a sort that drops rows fails here.
        assertEquals(all, prices.size());
        for (int i = 1; i < prices.size(); i++) assertTrue(prices.toString(), prices.get(i - 1) <= prices.get(i));
        // The chosen sort's name replaces the label on the tv_zonghe button.
        assertEquals("价格升序", ((TextView) results.findViewById(R.id.tv_zonghe)).getText().toString());

        sortBy(results, R.id.tv_price_descending);
        prices = prices(results);
        for (int i = 1; i < prices.size(); i++) assertTrue(prices.toString(), prices.get(i - 1) >= prices.get(i));

        // Sorting by sales uses its own button rather than a popup item, so it is clicked directly
        // and then waited on.
        results.findViewById(R.id.tv_xiaoliang).performClick();
        AppDriver.run(results, 800);
        List<SearchMallGoodsBean.ListBean> rows = rows(results);
        for (int i = 1; i < rows.size(); i++) {
            // salesVolume is a String and is parsed before comparing; the order must not rise, so
            // 30 then 12 passes and 12 then 30 fails.
            assertTrue(Integer.parseInt(rows.get(i - 1).getSalesVolume()) >= Integer.parseInt(rows.get(i).getSalesVolume()));
        }

        sortBy(results, R.id.tv_zonghe);
        // Back in the default order, the first result is goods 1 and the label reads 综合 again.
        assertEquals("1", rows(results).get(0).getGoodsId());
        assertEquals("综合", ((TextView) results.findViewById(R.id.tv_zonghe)).getText().toString());
    }

    @Test
    public void aRowOpensItsDetailAndBuyNowOrdersThatOneGoods() throws Exception {
        Accounts.signedIn();
        Activity results = search(searchScreen(), "矿泉水");
        ListView list = results.findViewById(R.id.order_list);
        View row = list.getAdapter().getView(0, null, list);
        // Tapping buy now on the first 矿泉水 row starts an order screen; Mall.ordered reads the
        // goods that screen was given, from the activity AppDriver.run returns.
        row.findViewById(R.id.tv_pay_now).performClick();
        List<Goods> ordered = Mall.ordered(AppDriver.run(results, 500));
        assertEquals(1, ordered.size());
        // One unit of goods 4 at 18.0, the same 18.00 sale price the mall home shows for 矿泉水;
        // number is a String, hence "1".
        assertEquals(4, ordered.get(0).goodsId);
        assertEquals("1", ordered.get(0).number);
        assertEquals(18.0, ordered.get(0).saleAmount, 0.001);

        // A new search is run because the previous results screen has given way to the order
        // screen.
        results = search(searchScreen(), "矿泉水");
        list = results.findViewById(R.id.order_list);
        // performItemClick with position 0 fires the list's item listener just as a tap on the
        // first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = AppDriver.run(results, 1000);
        assertEquals(MallGoodsDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail).contains("矿泉水"));
    }
}
