/*
 * Reviews a completed order's goods: after paying for and receiving goods 3 through the API, the
 * test opens the comment screen from the card, sets stars by touch, adds a gallery picture through
 * the Gallery content provider, and checks that an empty text is refused while a filled one moves
 * the order's comment status from "1" to "2". Gallery.path decides whether the picked Uri resolves
 * to a file, so one provider serves both the failed and the successful pick.
 */
package com.lorredor.supei.orders;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.CommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: review the goods of a completed order: text, stars, a picture from the gallery. */
public class ReviewTest extends AppTest {

    /** The gallery as the picker's result points into it: one picture with its file path (none while PATH is null). */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it after registering the provider; while null, query returns
         * an empty cursor.
         */
        static String path;

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor holds only the MediaStore DATA column, with the path as its single row
            // when set.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (path != null) c.addRow(new Object[] {path});
            return c;
        }

        @Override public String getType(Uri uri) {
            return "image/png";
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A down then an up at X and y 1, both at time 0, make the view handle a tap at that
     * horizontal spot; on the rating bar x 1 is at its left edge.
     */
    private static void tap(View v, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void aReviewWithTextAndStarsMarksTheOrderReviewedAndEmptyTextIsRefused() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        AppDriver.server().deposit(phone, 50);
        String no = Orders.received(3, 1);

        Activity orders = Orders.myOrders(R.id.tv_complete);
        Activity comment = Orders.click(orders, Orders.card(orders, "已完成").findViewById(R.id.tv_to_evaluate));
        assertEquals(CommentActivity.class, comment.getClass());
        assertTrue(AppDriver.texts(comment).contains("橙汁"));
        assertEquals("非常满意", Orders.text(comment, R.id.tv_manyi));
        // Tapping at x 1 picks the lowest rating, which changes the label from "非常满意" to "非常不满意".
        tap(comment.findViewById(R.id.ratingBar), 1);
        assertEquals("非常不满意", Orders.text(comment, R.id.tv_manyi));

        // a pick the gallery names no file for adds no picture
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // With the provider registered under gallery.test but path still null, the pick's result
        // Uri resolves to no file, and the picture list gets no adapter.
        comment.findViewById(R.id.iv_select_picture).performClick();
        Intent none = shadowOf(AppDriver.app()).getNextStartedActivity();
        shadowOf(comment).receiveResult(none, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        assertNull(((RecyclerView) comment.findViewById(R.id.rv_picture)).getAdapter());

        // A temp file path makes the same Uri resolve to a row, so the second pick adds one
        // picture.
        Gallery.path = File.createTempFile("pick", ".png").getPath();
        comment.findViewById(R.id.iv_select_picture).performClick();
        Intent pick = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        assertEquals(1, ((RecyclerView) comment.findViewById(R.id.rv_picture)).getAdapter().getItemCount());

        Orders.click(comment, comment.findViewById(R.id.txt_right_btn));
        assertEquals("请填写评价内容", Orders.toast());
        assertFalse(comment.isFinishing());
        // The refused submit leaves the comment status at "1"; once text is given it becomes "2".
        assertEquals("1", Orders.order(no).getCommentStat());

        ((EditText) comment.findViewById(R.id.et_comment)).setText("很新鲜");
        Orders.click(comment, comment.findViewById(R.id.txt_right_btn));
        assertEquals("评价成功", Orders.toast());
        assertTrue(comment.isFinishing());
        assertEquals("2", Orders.order(no).getCommentStat());
    }
}
