/*
 * Robolectric tests of the goods detail screen, opened by tapping the first row of the mall home's
 * flash list. One test reads the shown texts and the image list, then the attributes after
 * switching to the second tab. Another taps add-to-cart twice, reads the server cart through
 * Mall.cart, then follows the cart entry into the mall. The last taps buy-now and reads the goods
 * handed to the order submission screen.
 */
package com.lorredor.supei.mall;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.MallMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16 goods detail, J17 add to cart (and "buy now" handing the goods to order submission). */
public class GoodsDetailTest extends AppTest {

    /** The detail of the first flash-sale goods (苏打饼干, id 1), opened from the mall home. */
    private static Activity detail() throws Exception {
        Activity mall = Mall.open();
        // Mall.row lays out the flash list before taking row 0, so the row exists without a drawn
        // screen.
        Mall.row(mall.findViewById(R.id.fl_container), R.id.rv_flash, 0).performClick();
        Activity detail = AppDriver.run(mall, 1000);
        assertEquals(MallGoodsDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void detailShowsTheGoodsWithItsImagesAndAttributes() throws Exception {
        Accounts.signedIn();
        Activity detail = detail();
        String shown = AppDriver.texts(detail);
        assertTrue(shown, shown.contains("苏打饼干"));
        // The price shows as 9.9, and the other price shows as ¥12.8 with its sign.
        assertTrue(shown, shown.contains("9.9") && shown.contains("¥12.8") && shown.contains("人已买"));
        assertTrue(shown, shown.contains("无糖 400g"));
        RecyclerView images = detail.findViewById(R.id.fl_content).findViewById(R.id.rv_goods_detail);
        // The goods has one image, so the image list holds one item.
        assertEquals(1, images.getAdapter().getItemCount());

        ViewGroup tabs = detail.findViewById(R.id.ctl_type);
        // The second tab shows the attributes, and the screen runs 300 ms so they appear.
        tabs.getChildAt(1).performClick();
        AppDriver.run(detail, 300);
        shown = AppDriver.texts(detail);
        assertTrue(shown, shown.contains("品牌") && shown.contains("好吃点") && shown.contains("净含量") && shown.contains("400g"));
    }

    @Test
    public void addToCartPutsTheGoodsInTheServerCartAndASecondAddRaisesItsNumber() throws Exception {
        Accounts.signedIn();
        Activity detail = detail();
        detail.findViewById(R.id.btn_cart_add).performClick();
        AppDriver.run(detail, 500);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of(1, 1), Mall.cart());

        detail.findViewById(R.id.btn_cart_add).performClick();
        AppDriver.run(detail, 500);
        // A second add raises the number of the same entry instead of adding a new one.
        assertEquals(Map.of(1, 2), Mall.cart());

        // the cart entry opens the mall on its cart tab, showing the goods
        detail.findViewById(R.id.tv_cart).performClick();
        Activity mall = AppDriver.run(detail, 1000);
        assertEquals(MallMainActivity.class, mall.getClass());
        String shown = AppDriver.texts(mall);
        // The mall opens with the cart showing, recognised by the goods name and the 结算 text.
        assertTrue(shown, shown.contains("苏打饼干") && shown.contains("结算"));
    }

    @Test
    public void buyNowOpensOrderSubmissionWithThisGoodsOnce() throws Exception {
        Accounts.signedIn();
        Activity detail = detail();
        detail.findViewById(R.id.btn_buy).performClick();
        List<Goods> ordered = Mall.ordered(AppDriver.run(detail, 500));
        assertEquals(1, ordered.size());
        assertEquals(1, ordered.get(0).goodsId);
        // Mall.ordered keeps only checked goods, so buy-now must hand on this goods checked, with
        // number "1".
        assertEquals("1", ordered.get(0).number);
    }
}
