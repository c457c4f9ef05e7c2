/*
 * Starts screens directly by Intent, or by an ARouter route for the goods list, and checks what
 * each shows and where its buttons lead. Most checks read view text through Center.text and
 * Center.row. Cart and catalog checks tap rows and buttons and inspect adapter data, and the goods
 * list is checked through its presenter read by reflection. The catalog, mall and goods-list tests
 * sign in first, since their screens load data from the server.
 */
package com.lorredor.supei.center;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CatalogInfo;
import com.lorredor.supei.model.bean.GoodsInfoV1;
import com.lorredor.supei.model.bean.SearchMallGoodsBean;
import com.lorredor.supei.presenter.MallGoodsListPresenter;
import com.lorredor.supei.view.activity.ChartActivity;
import com.lorredor.supei.view.activity.GoodsCatalogActivity;
import com.lorredor.supei.view.activity.GoodsCategoryActivity;
import com.lorredor.supei.view.activity.GoodsDetailActivity;
import com.lorredor.supei.view.activity.GoodsParameterFragment;
import com.lorredor.supei.view.activity.MallActivity;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.MallGoodsListActivity;
import com.lorredor.supei.view.activity.PictureActivity;
import com.lorredor.supei.view.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 14: the screens nothing opens, each started by its Intent (or route). */
public class UnreachableScreensTest extends AppTest {

    /**
     * Starts SCREEN with a bare Intent and lets AppDriver run it; returns the activity
     * AppDriver.run gives back.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), screen)), 1500);
    }

    @Test
    public void mallListsTheServersFlashSaleTimesAndOpensCategories() throws Exception {
        Accounts.signedIn();
        Activity mall = open(MallActivity.class);
        HorizontalListView times = mall.findViewById(R.id.time_list);
        // its own HTTP client answers on a thread of its own
        for (int i = 0; i < 100 && times.getAdapter().getCount() == 0; i++) {
            // Waiting with sleep gives the other thread time to answer, and AppDriver.run then
            // lets the screen apply it; after 100 rounds the count check below fails.
            Thread.sleep(100);
            AppDriver.run(mall, 100);
        }
        assertEquals(3, times.getAdapter().getCount());
        // Center.row joins the row's visible texts with "|", so the check matches the time
        // wherever it sits in the row.
        assertTrue(Center.row(times, 0).contains("08:00:00"));
        assertTrue(Center.row(times, 2).contains("18:00:00"));

        mall.findViewById(R.id.digital_btn).performClick();
        // The digital button leads to the category screen, which AppDriver.run returns as the
        // activity now in front.
        assertEquals(GoodsCategoryActivity.class, AppDriver.run(mall, 300).getClass());
    }

    @Test
    public void categoriesShowTheFixedTypesAndSelectOne() throws Exception {
        Activity category = open(GoodsCategoryActivity.class);
        ListView types = category.findViewById(R.id.main_category_list);
        // Eight main categories are built into the screen; no sign-in or server is needed.
        assertEquals(8, types.getAdapter().getCount());
        assertTrue(Center.row(types, 1).contains("潮流数码"));
        // The sub-category list already holds two entries when the screen opens.
        assertEquals(2, category.<ListView>findViewById(R.id.sub_category_list).getAdapter().getCount());
        category.findViewById(R.id.back_btn).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void goodsDetailShowsItsSampleAndOpensTheCart() throws Exception {
        Activity detail = open(GoodsDetailActivity.class);
        assertEquals("恒福 茶水分离泡茶杯玻璃杯女茶杯", Center.text(detail, R.id.goods_name_txt));
        assertEquals("￥368.0", Center.text(detail, R.id.original_price_txt));
        detail.findViewById(R.id.go_chart_btn).performClick();
        assertEquals(ChartActivity.class, AppDriver.run(detail, 300).getClass());

        GoodsParameterFragment parameters = new GoodsParameterFragment();
        ((FragmentActivity) detail).getSupportFragmentManager().beginTransaction()
                .add(parameters, "parameters").commitNow();
        // commitNow runs the transaction at once, so a null view here means the fragment creates
        // no view.
        assertNull(parameters.getView());
    }

    @Test
    public void cartTotalsCheckedRowsAndDeletesThemInEditMode() throws Exception {
        Activity cart = open(ChartActivity.class);
        ListView rows = cart.findViewById(R.id.chart_list);
        // The cart opens with three built-in rows.
        assertEquals(3, rows.getAdapter().getCount());
        // select-all starts on while no row is checked, so the first tap clears and the second checks all
        cart.findViewById(R.id.all_check_img).performClick();
        // Formatting through String.format, as the screen presumably does, keeps the expected
        // "0.00" independent of the locale's decimal sign.
        assertEquals(String.format("%.2f", 0f), Center.text(cart, R.id.pay_txt));
        cart.findViewById(R.id.all_check_img).performClick();
        // With all three rows checked the total is 178.2, shown as "178.20".
        assertEquals(String.format("%.2f", 178.2f), Center.text(cart, R.id.pay_txt));

        cart.findViewById(R.id.pay_btn).performClick();
        // Paying outside edit mode removes no rows.
        assertEquals(3, rows.getAdapter().getCount());
        cart.findViewById(R.id.txt_right_btn).performClick();
        // The right button switches to edit mode, relabelling both buttons.
        assertEquals("删除", Center.text(cart, R.id.pay_btn));
        assertEquals("完成", Center.text(cart, R.id.txt_right_btn));
        cart.findViewById(R.id.pay_btn).performClick();
        // In edit mode the pay button deletes the checked rows; all three were checked, so none
        // remain.
        assertEquals(0, rows.getAdapter().getCount());
        cart.findViewById(R.id.txt_right_btn).performClick();
        // Leaving edit mode restores the checkout label.
        assertEquals("结算", Center.text(cart, R.id.pay_btn));
    }

    @Test
    public void catalogShowsTheFirstCatalogsGoodsAndOpensOne() throws Exception {
        Accounts.signedIn();
        Intent intent = new Intent(AppDriver.app(), GoodsCatalogActivity.class);
        intent.putExtra("catalogId", 2);
        GoodsCatalogActivity catalog = (GoodsCatalogActivity) AppDriver.run(AppDriver.start(intent), 2000);
        // The screen keeps the catalogId extra in a public field, so 2 here shows the extra was
        // read.
        assertEquals(2, catalog.catalogId);
        RecyclerView left = catalog.findViewById(R.id.rv_catalog);
        RecyclerView goods = catalog.findViewById(R.id.rv_goods_info);
        // The left list holds the catalogs and the right one the goods of the first catalog.
        assertEquals(List.of("饼干糕点", "饮料"), names(left));
        assertEquals(List.of("苏打饼干", "原味蛋糕"), names(goods));

        // Tapping the second catalog replaces the goods with that catalog's goods.
        click(left, 1);
        assertEquals(List.of("橙汁", "矿泉水"), names(goods));
        click(goods, 0);
        Activity front = AppDriver.run(catalog, 500);
        assertEquals(MallGoodsDetailActivity.class, front.getClass());
    }

    @Test
    public void goodsListOpensByItsRouteWithTheCatalog() throws Exception {
        Accounts.signedIn();
        Activity picture = open(PictureActivity.class);
        // The picture screen is opened only to have a running activity for the route; it shows no
        // content.
        assertEquals(0, ((ViewGroup) picture.findViewById(android.R.id.content)).getChildCount());

        // The route passes CATALOG_ID 11, which the list screen must find in its intent.
        ARouter.getInstance().build("/SuiPei/MallGoodsListActivity").withInt("CATALOG_ID", 11).navigation();
        Activity list = AppDriver.run(picture, 1500);
        assertEquals(MallGoodsListActivity.class, list.getClass());
        assertEquals(11, list.getIntent().getIntExtra(MallGoodsListActivity.CATALOG_ID, 0));
        assertTrue(AppDriver.texts(list).contains("商品列表"));
        List<String> kept = new ArrayList<>();
        // The presenter's goods list, read by reflection from the private mPresenter field, holds
        // the goods the screen loaded.
        for (SearchMallGoodsBean.ListBean g : ((MallGoodsListPresenter) ReflectionHelpers.getField(list, "mPresenter")).getMGoodsList()) {
            kept.add(g.getGoodsName());
        }
        assertEquals(List.of("苏打饼干", "原味蛋糕"), kept);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Catalog rows give their catalog name; any other item is cast to GoodsInfoV1, so a third
        // item type would throw ClassCastException.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.add(item instanceof CatalogInfo ? ((CatalogInfo) item).getCatalogName() : ((GoodsInfoV1) item).getGoodsName());
        }
        return out;
    }

    private static void click(RecyclerView list, int position) {
        // A zero measure spec is unspecified; the layout at screen size then creates holders for
        // the visible rows, and a row with no holder makes the click throw NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
