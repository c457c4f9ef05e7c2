/*
 * Drives the mall home screen and the category screen through the UI under Robolectric after
 * signing in an account, checking both the text shown and the screens that taps lead to. Each test
 * opens the mall with the shared Mall helper and reads the whole screen's text with
 * AppDriver.texts. The assertions then look for runs of lines joined by newlines, so they depend
 * on the order in which the views are laid out. Each tap is followed by AppDriver.run, which lets
 * the app settle before the next list or screen is read.
 */
package com.lorredor.supei.mall;

import android.app.Activity;
import android.widget.TextView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.CategoryActivity;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.SearchMallActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13 mall home and J14 goods by category. */
public class MallHomeTest extends AppTest {

    @Test
    public void mallHomeShowsCatalogsFlashSaleSlotsAndHotGoods() throws Exception {
        Accounts.signedIn();
        Activity mall = Mall.open();
        String shown = AppDriver.texts(mall);
        // the top catalogs, the three flash-sale slots with the first slot's goods, the hot goods
        assertTrue(shown, shown.contains("零食饮料\n日用百货\n水果"));
        assertTrue(shown, shown.contains("08:00") && shown.contains("12:00") && shown.contains("18:00"));
        assertTrue(shown, shown.contains("苏打饼干\n无糖 400g") && shown.contains("橙汁\n1L 鲜榨口味"));
        assertTrue(shown, shown.contains("热销商品\n"));
        // Searching only from the 热销商品 heading onward makes sure the 矿泉水 row matched is the one in
        // the hot list, not the same goods in a flash-sale slot; the lines are name, spec,
        // currency sign, sale price, then a second price with its own sign.
        assertTrue(shown, shown.substring(shown.indexOf("热销商品")).contains("矿泉水\n550ml×12瓶\n¥\n18.00\n¥24.00"));

        // another slot shows its own goods
        Mall.row(mall.findViewById(R.id.fl_container), R.id.rv_time_list, 1).performClick();
        // The wait lets the flash list rebind to the second slot's goods before its first row is
        // read; without it the row could still hold the first slot's goods.
        AppDriver.run(mall, 200);
        TextView firstFlash = Mall.row(mall.findViewById(R.id.fl_container), R.id.rv_flash, 0).findViewById(R.id.tv_goodsName);
        assertEquals("矿泉水", firstFlash.getText().toString());

        // a hot goods row opens its detail; the search box opens the mall search
        Mall.row(mall.findViewById(R.id.fl_container), R.id.rv_hostGoodsList, 0).performClick();
        // The detail screen is whatever AppDriver.run returns, while the search button below is
        // still clicked through the mall activity held in mall.
        Activity detail = AppDriver.run(mall, 1000);
        assertEquals(MallGoodsDetailActivity.class, detail.getClass());
        mall.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchMallActivity.class, AppDriver.run(mall, 500).getClass());
    }

    @Test
    public void catalogOpensItsSubCatalogsWithTheirGoodsAndTheLeftListSwitches() throws Exception {
        Accounts.signedIn();
        Activity mall = Mall.open();
        // Row 1 is the second top catalog, 日用百货 in the order asserted above, so the category
        // screen should open with that catalog chosen.
        Mall.row(mall.findViewById(R.id.fl_container), R.id.rv_catalog, 1).performClick();
        Activity category = AppDriver.run(mall, 1000);
        assertEquals(CategoryActivity.class, category.getClass());
        // Mall.await is given one of the chosen catalog's goods names, so the asserts below run
        // only after its sub-catalogs and goods are shown.
        Mall.await(category, "中性笔");
        String shown = AppDriver.texts(category);
        assertTrue(shown, shown.contains("零食饮料\n日用百货\n水果\n"));
        assertTrue(shown, shown.contains("洗护\n洗发水\n") && shown.contains("文具\n中性笔"));
        // This sub-catalog name must not appear for the chosen catalog, showing that other
        // catalogs' sub-catalogs are not listed.
        assertTrue(shown, !shown.contains("饼干糕点"));
        // the chosen catalog is the highlighted one
        TextView chosen = Mall.row(category.getWindow().getDecorView(), R.id.rv_catalog, 1).findViewById(R.id.tv_catalog_name);
        TextView other = Mall.row(category.getWindow().getDecorView(), R.id.rv_catalog, 0).findViewById(R.id.tv_catalog_name);
        // The highlight is checked by text colour: the chosen row uses c_00bb9c and an unchosen
        // row uses c_000000.
        assertEquals(category.getColor(R.color.c_00bb9c), chosen.getCurrentTextColor());
        assertEquals(category.getColor(R.color.c_000000), other.getCurrentTextColor());

        Mall.row(category.getWindow().getDecorView(), R.id.rv_catalog, 2).performClick();
        Mall.await(category, "红富士苹果");
        shown = AppDriver.texts(category);
        assertTrue(shown, shown.contains("时令水果\n红富士苹果") && !shown.contains("洗发水"));

        // a goods cell opens its detail
        Mall.row(Mall.row(category.getWindow().getDecorView(), R.id.goods_list, 0), R.id.gridView, 0).performClick();
        Activity detail = AppDriver.run(category, 1000);
        assertEquals(MallGoodsDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail).contains("红富士苹果"));
    }
}
