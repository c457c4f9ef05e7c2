/*
 * Checks an item's detail screen from both sides. A buyer sees the item's name, price and seller,
 * opens its picture full screen, then posts a comment, replies to it and likes it. Afterwards the
 * server's copy of the item, read with Market.item, must show the comment, the reply's parent id
 * and the like count. The seller, opening their own item, has no buy button and instead takes it
 * off the shelf through a confirm dialog, after which the item must be missing from the server's
 * listing.
 */
package com.lorredor.supei.market;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CommentInfo;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.view.activity.MarketDetailActivity;
import com.lorredor.supei.view.activity.mine.BigImageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J28: an item's detail, comments, replies and comment likes; the seller takes it off the shelf. */
public class ItemDetailTest extends AppTest {

    @Test
    public void buyerSeesTheItemCommentsRepliesAndLikesAComment() throws Exception {
        String seller = Accounts.signedIn();
        int id = Market.post(0, "二手相机", "88.00");
        Accounts.signedIn();
        Activity detail = Market.detail("二手相机");
        assertEquals(MarketDetailActivity.class, detail.getClass());
        String shown = AppDriver.texts(detail);
        // The seller appears as "user" followed by the phone from its eighth character on, the
        // same form the mall's my page uses.
        assertTrue(shown, shown.contains("二手相机") && shown.contains("¥88.00")
                && shown.contains("user" + seller.substring(7)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_buy).getVisibility());

        // The banner's first child is taken to be its ViewPager, and that pager's first child the
        // picture's ImageView.
        ViewPager pager = (ViewPager) ((ViewGroup) detail.findViewById(R.id.xb_market)).getChildAt(0);
        ImageView picture = (ImageView) pager.getChildAt(0);
        // The wait gives the image loader time to set a drawable before it is checked.
        AppDriver.run(detail, 1000);
        assertNotNull(picture.getDrawable());
        Activity big = Market.click(detail, picture);
        assertEquals(BigImageActivity.class, big.getClass());
        // The item was posted with one picture, so the full-screen viewer has one page.
        assertEquals(1, ((ViewPager) big.findViewById(R.id.image_view_page)).getAdapter().getCount());
        // Finishing the viewer leaves the detail screen held in detail, which the comment steps
        // below keep using.
        big.finish();

        ((EditText) detail.findViewById(R.id.et_commentContent)).setText("还在吗");
        Market.click(detail, detail.findViewById(R.id.tv_comment));
        ViewGroup list = detail.findViewById(R.id.comment_list);
        View row = Market.row(list, "还在吗");
        assertNotNull(AppDriver.texts(detail), row);
        ((EditText) detail.findViewById(R.id.et_commentContent)).setText("可以便宜点吗");
        // Replies use the same text field as comments; tapping reply on the comment's row sends
        // the field's text as a reply to that comment.
        Market.click(detail, row.findViewById(R.id.tv_reply));
        assertNotNull(Market.row(list, "可以便宜点吗"));
        Market.click(detail, Market.row(list, "还在吗").findViewById(R.id.like_img));
        assertEquals("1", Market.text(Market.row(list, "还在吗"), R.id.praise_txt));

        MarketDataInfo server = Market.item(id);
        // The test expects the server list to hold the comment first and the reply second.
        CommentInfo first = server.comments.get(0), reply = server.comments.get(1);
        assertEquals("还在吗", first.commentContent);
        assertEquals(1, first.likeQuantity);
        assertEquals("可以便宜点吗", reply.commentContent);
        // The reply points at its parent comment through parCommentId.
        assertEquals(first.id, reply.parCommentId);
    }

    @Test
    public void sellerTakesTheirOwnItemOffTheShelf() throws Exception {
        Accounts.signedIn();
        int id = Market.post(0, "旧吉他", "120.00");
        Activity detail = Market.detail("旧吉他");
        // On the seller's own item the buy button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_buy).getVisibility());
        detail.findViewById(R.id.outGoodTv).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(detail), dialog.isShowing());
        Market.click(detail, dialog.findViewById(R.id.tv_confirm));
        assertTrue(detail.isFinishing());
        // The listing fetched from the server after the removal must not contain the removed
        // item's id.
        for (MarketDataInfo m : Market.api().get(Market.token(), 0, 1).blockingFirst().data) {
            assertNotEquals(id, m.id);
        }
    }
}
