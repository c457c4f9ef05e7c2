/*
 * A Robolectric test of the full-screen picture viewer. It posts a two-picture moment, opens it
 * from the feed's picture grid and checks which pager page is current before and after a swipe.
 */
package com.lorredor.supei.moments;

import android.app.Activity;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.mine.BigImageActivity;
import com.lorredor.supei.view.widget.phoneview.PhotoView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J48: a moment's picture tapped in the feed opens full screen; the pages swipe. */
public class BigImageTest extends AppTest {

    @Test
    public void thePickedPictureShowsFullScreenAndTheOthersAreASwipeAway() throws Exception {
        Accounts.signedIn();
        // Both pictures go into one moment, so its grid has two cells.
        Moments.post(1, "两张照片", 0, Moments.png("one.png"), Moments.png("two.png"));
        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);
        GridView grid = Moments.row(list, 0).findViewById(R.id.picture_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // The second cell is tapped, so the viewer should open on index 1 and not on the first
        // picture.
        grid.getChildAt(1).findViewById(R.id.show_image).performClick();
        Activity big = AppDriver.run(main, 500);
        assertEquals(BigImageActivity.class, big.getClass());
        ViewPager pager = big.findViewById(R.id.image_view_page);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);

        // An arrow scroll to the left stands in for a swipe and moves the pager from page 1 to
        // page 0.
        pager.arrowScroll(android.view.View.FOCUS_LEFT);
        AppDriver.run(big, 500);
        assertEquals(0, pager.getCurrentItem());
    }
}
