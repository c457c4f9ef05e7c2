/*
 * Robolectric tests of the goods search screen, reached as a user reaches it: by tapping the
 * search bar in the home fragment of the signed-in main screen. The search helper types a word,
 * taps the search button and lets the screen run for a second so the request can answer. The tags
 * helper reads the history back as the texts of the flow layout's children. The first test checks
 * which result sections show against the server's own answer for the same word, and where each
 * section link leads. The second test checks the order and uniqueness of the history, the tag tap,
 * and clearing behind a confirm dialog.
 */
package com.lorredor.supei.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.IndexData;
import com.lorredor.supei.view.activity.CapusHuodongActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.MarketActivity;
import com.lorredor.supei.view.activity.SearchGoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** The search screen as a user reaches it: the search bar of the home tab. */
    private static Activity searchScreen() throws Exception {
        // The home fragment is found by its tag "home", and requireView throws if that fragment
        // has no view yet, so the main screen must be loaded first.
        Activity main = Home.mainScreen(Accounts.signedIn());
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home")
                .requireView().findViewById(R.id.live_ll).performClick();
        Activity search = AppDriver.run(main, 300);
        assertEquals(SearchGoodsActivity.class, search.getClass());
        return search;
    }

    private static void search(Activity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        screen.findViewById(R.id.tv_search).performClick();
        AppDriver.run(screen, 1000);
    }

    private static List<String> tags(Activity screen) {
        ViewGroup flow = screen.findViewById(R.id.fl_search_records);
        List<String> tags = new ArrayList<>();
        // Every child of the flow layout is taken as a TextView, so the list mirrors the history
        // tags in their shown order.
        for (int i = 0; i < flow.getChildCount(); i++) tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        return tags;
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSearchShowsTheMatchingSectionsAndHidesTheEmptyOnes() throws Exception {
        Activity screen = searchScreen();
        // Before any search, the empty notice shows and the results scroll view is hidden.
        assertTrue(shown(screen, R.id.tv_empty));
        assertTrue(!shown(screen, R.id.scrollView));

        search(screen, "书");
        // The same word is sent to the server directly, and blockingFirst waits for its answer.
        // The expected visibility of the secondHandMarket and carefullyMarket sections therefore
        // follows whatever the server holds rather than fixed values.
        IndexData found = ApiFactory.getInstance().getSuPeiApi().searchGoods(HomePageTest.token(), "书").blockingFirst().data;
        assertTrue(shown(screen, R.id.scrollView));
        assertTrue(!shown(screen, R.id.tv_empty));
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("读书分享会"));
        assertTrue(shown(screen, R.id.ll_activity));
        // A section shows exactly when its list in the server answer is non-empty; an empty list
        // must leave it hidden.
        assertEquals(!found.secondHandMarket.isEmpty(), shown(screen, R.id.ll_second_goods));
        assertEquals(!found.carefullyMarket.isEmpty(), shown(screen, R.id.ll_carefully));
        if (!found.carefullyMarket.isEmpty()) assertTrue(texts.contains(found.carefullyMarket.get(0).prodName));
        // The word just searched becomes the only history tag.
        assertEquals(List.of("书"), tags(screen));

        // a word nothing holds hides every section that has its own heading
        search(screen, "没有这种东西");
        assertTrue(!shown(screen, R.id.ll_activity));
        assertTrue(!shown(screen, R.id.ll_second_goods));
        assertTrue(!shown(screen, R.id.ll_carefully));
        // The newer word is put before the older one.
        assertEquals(List.of("没有这种东西", "书"), tags(screen));

        // the section links open the mall, the market and the activities
        Object[][] links = {{R.id.jumpMarkTv, MallMainActivity.class}, {R.id.ll_all_goods, MarketActivity.class},
                {R.id.jinengTv, MarketActivity.class}, {R.id.ll_hot, CapusHuodongActivity.class}};
        for (Object[] link : links) {
            screen.findViewById((Integer) link[0]).performClick();
            // Idling the main looper runs the work the click posted, so any start it queues is
            // recorded before it is read.
            shadowOf(screen.getMainLooper()).idle();
            // getNextStartedActivity takes the oldest recorded start off the queue, so each loop
            // pass checks the start caused by its own click.
            Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theHistoryKeepsEachWordOnceNewestFirstAndIsClearedAfterTheConfirm() throws Exception {
        Activity screen = searchScreen();
        search(screen, "书");
        search(screen, "水");
        // Searching 书 again moves it to the front instead of adding a second tag.
        search(screen, "书");
        // An empty search leaves the history as it is, giving 书 then 水.
        search(screen, "");
        assertEquals(List.of("书", "水"), tags(screen));

        // a tag puts its word back into the search field
        ((ViewGroup) screen.findViewById(R.id.fl_search_records)).getChildAt(1).performClick();
        assertEquals("水", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());

        screen.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!dialog.isShowing());
        // Cancel closes the dialog and keeps both tags.
        assertEquals(List.of("书", "水"), tags(screen));

        screen.findViewById(R.id.tv_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(List.of(), tags(screen));
        // nothing is left stored for the next visit
        screen.finish();
        // A new search screen, opened after the old one finished, must show no tags. This shows
        // the clear reached the stored history and not just the shown views.
        Activity again = Home.open(SearchGoodsActivity.class);
        assertEquals(List.of(), tags(again));
    }
}
