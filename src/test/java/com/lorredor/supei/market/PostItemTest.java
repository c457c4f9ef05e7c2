/*
 * Drives the post-item screen opened from the market's post button. The first test fills every
 * field through its panel, supplies a picture with pick and submits. It then checks the toast,
 * that the screen finishes, and that the server lists the item with a two-decimal price and one
 * image. The second test submits first with the name missing, then with the price missing, and
 * expects a refusal toast each time with nothing saved. pick skips the real gallery by calling the
 * picture picker's result listener directly.
 */
package com.lorredor.supei.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.view.activity.PostMarketActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: putting up an item with a picture from the gallery. */
public class PostItemTest extends AppTest {

    @Test
    public void anItemPostedWithAPictureIsListedByTheServer() throws Exception {
        Accounts.signedIn();
        Activity main = Market.main();
        Activity market = Market.click(main, main.findViewById(R.id.market_btn));
        Activity post = Market.click(market, market.findViewById(R.id.post_btn));
        assertEquals(PostMarketActivity.class, post.getClass());

        GridView types = post.findViewById(R.id.type_list);
        // Chooses the second type cell; performItemClick fires the grid's item listener with
        // position 1.
        types.performItemClick(types.getChildAt(1), 1, 1);
        ((EditText) post.findViewById(R.id.et_edsc)).setText("几乎没用过");
        fill(post, R.id.name_btn, R.id.name_edt, "电饭煲", R.id.name_confirm_btn);
        fill(post, R.id.price_btn, R.id.price_edt, "35", R.id.price_confirm_btn);
        post.findViewById(R.id.quality_btn).performClick();
        // The quality panel is confirmed as soon as it opens, without anything chosen in it.
        post.findViewById(R.id.quality_confirm_btn).performClick();
        ((EditText) post.findViewById(R.id.storeEt)).setText("2");
        pick(post, Market.picture());
        // The picture grid is expected to be visible once the result callback has added the
        // picture.
        assertEquals(View.VISIBLE, post.findViewById(R.id.picture_grid).getVisibility());

        Market.click(post, post.findViewById(R.id.confirm_submit));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        MarketDataInfo listed = Market.api().get(Market.token(), 1, 1).blockingFirst().data.get(0);
        assertEquals("电饭煲", listed.prodName);
        // The 35 typed into the price field is listed as 35.00.
        assertEquals("35.00", listed.prodPrice);
        // One picture was picked, so one image is listed.
        assertEquals(1, listed.images.size());
    }

    @Test
    public void aMissingNameOrPriceIsRefusedBeforeAnythingIsSent() throws Exception {
        Accounts.signedIn();
        Activity main = Market.main();
        Activity market = Market.click(main, main.findViewById(R.id.market_btn));
        Activity post = Market.click(market, market.findViewById(R.id.post_btn));
        ((EditText) post.findViewById(R.id.et_edsc)).setText("八成新");
        // No wait follows the submit, because the missing name is refused on the screen itself and
        // the toast is already shown.
        post.findViewById(R.id.confirm_submit).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        fill(post, R.id.name_btn, R.id.name_edt, "台历", R.id.name_confirm_btn);
        post.findViewById(R.id.quality_btn).performClick();
        post.findViewById(R.id.quality_close_btn).performClick();
        post.findViewById(R.id.confirm_submit).performClick();
        // With the name now filled but no price, the refusal moves on to the price.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server: the user's own item list is still empty.
        assertTrue(Market.api().centerMarketMy(Market.token(), "0").blockingFirst().data.isEmpty());
    }

    /** Opens a panel with OPEN, types TEXT into FIELD and closes it with CONFIRM. */
    static void fill(Activity screen, int open, int field, String text, int confirm) {
        screen.findViewById(open).performClick();
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(confirm).performClick();
    }

    /**
     * Taps "add picture": the gallery is started (it can't be driven here), and the picture is
     * handed to the screen's result callback as the gallery hands it back.
     */
    static void pick(Activity screen, File picture) {
        screen.findViewById(R.id.add_picture).performClick();
        // The gallery intent is only checked for; Robolectric records started activities without
        // running them, so the picker's own screen never appears.
        Intent gallery = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(gallery);
        LocalMedia media = new LocalMedia();
        // Path and real path both point at the written temp file, so whichever one the screen
        // reads finds the PNG.
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        // PictureSelectionConfig.listener is read after the tap, once the screen has set it;
        // calling it hands back the single picture the way a finished pick would.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }
}
