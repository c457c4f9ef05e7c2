/*
 * Robolectric tests of the moments feed on MainActivity's circle tab. Each test posts moments
 * through the Moments helper, opens the feed and acts on its rows or tabs. Every expected result
 * is read back from the server, either as the moment's like status or comments, or as
 * momentQuery's first page. The test then compares that server data with what the adapter holds.
 * Private adapter state is reached by reflection where no getter exposes it.
 */
package com.lorredor.supei.moments;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;

import org.junit.Test;

import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.view.activity.xyq.SelectSchoolFragment;
import com.lorredor.supei.view.adapter.xyq.XyqNewAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import android.media.MediaPlayer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.JzvdStd;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J41: the moments feed on MainActivity's circle tab. */
public class FeedTest extends AppTest {

    @Test
    public void theCircleTabShowsTheFeedAndALikeIsKeptOnTheServer() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "早上的操场有雾", 0, Moments.png("fog.png"));
        // Signing in a second account means the like below comes from a user other than the
        // author.
        Accounts.signedIn();

        Activity main = Moments.feed();
        assertTrue(AppDriver.texts(main).contains("早上的操场有雾"));
        RecyclerView list = main.findViewById(R.id.xyq_list);
        View row = Moments.row(list, 0);
        assertEquals("早上的操场有雾", ((TextView) row.findViewById(R.id.content_txt)).getText().toString());

        row.findViewById(R.id.likeView).performClick();
        // The feed is run for 2.5 seconds so the like request can return and the row can redraw.
        AppDriver.run(main, 2500);
        assertEquals("点赞成功", Moments.toast());
        assertEquals("1", Moments.get(id).getLikeStatus());
        // The row is fetched again rather than reused, because the adapter may have rebound a new
        // holder.
        assertEquals("1", ((TextView) Moments.row(list, 0).findViewById(R.id.praise_txt)).getText().toString());
    }

    @Test
    public void aLikedMomentIsUnlikedOnTheServer() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "图书馆占座", 0, Moments.png("seat.png"));
        // The moment is liked through the API first, so the tap in the feed has to unlike it.
        Moments.api().momentLike(Moments.token(), id).blockingFirst();

        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);
        Moments.row(list, 0).findViewById(R.id.likeView).performClick();
        AppDriver.run(main, 2500);
        assertEquals("已取消点赞", Moments.toast());
        assertEquals("0", Moments.get(id).getLikeStatus());
        assertEquals("0", ((TextView) Moments.row(list, 0).findViewById(R.id.praise_txt)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Accounts.signedIn();
        // Eleven posts are one more than a page. The feed's first page holds 10, newest first, so
        // "第10条" is at index 0. The one left over, "第0条", arrives at index 10 after load-more.
        for (int i = 0; i < 11; i++) {
            Moments.post(1, "第" + i + "条", 0, Moments.png("p.png"));
        }
        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);
        XyqNewAdapter adapter = (XyqNewAdapter) list.getAdapter();
        assertEquals(10, adapter.getData().size());
        assertEquals("第10条", adapter.getData().get(0).getMessage());

        // Scrolling to the last item triggers the adapter's load-more.
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppDriver.run(main, 1000);
        assertTrue(adapter.getData().size() > 10);
        assertEquals("第0条", adapter.getData().get(10).getMessage());
        // the page after it is empty: load-more ends there
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppDriver.run(main, 1000);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void typeTabsAndTheSchoolFilterShowWhatTheServerSelects() throws Exception {
        Accounts.signedIn();
        // The voice post is created with message type 2, a 3-second length and a 64-byte file.
        int voice = Moments.post(2, "", 3, Moments.file("voice.mp3", 64));
        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);
        XyqNewAdapter adapter = (XyqNewAdapter) list.getAdapter();

        main.findViewById(R.id.audio_tab).performClick();
        AppDriver.run(main, 1000);
        assertEquals(voice, adapter.getData().get(0).getMessageId());
        // After the audio tab is chosen, the adapter must hold exactly the ids of the server's
        // first page for school -1 and type "2".
        assertEquals(ids(-1, "2"), ids(adapter.getData()));

        TextView school = main.findViewById(R.id.university_txt);
        school.performClick();
        AppDriver.run(main, 300);
        // The school picker is a fragment, so it is looked up in the fragment manager rather than
        // in the view tree.
        SelectSchoolFragment sheet = sheet((FragmentActivity) main);
        sheet.getView().findViewById(R.id.mySchoolTv).performClick();
        AppDriver.run(main, 1000);
        // The voice moment's own school name is what "my school" is expected to resolve to.
        String mySchool = Moments.get(voice).getSchoolName();
        assertEquals(mySchool, school.getText().toString());
        // With my school picked, the list must equal the server's page for school 1 and type "2",
        // and each entry is checked for that type and school.
        assertEquals(ids(1, "2"), ids(adapter.getData()));
        for (MomentBean.MomentListBean m : adapter.getData()) {
            assertEquals("2", m.getMsgType());
            assertEquals(mySchool, m.getSchoolName());
        }

        // Switching back to the all tab and picking all schools should reset both filters, to
        // school -1 and type "0".
        main.findViewById(R.id.all_tab).performClick();
        AppDriver.run(main, 300);
        school.performClick();
        AppDriver.run(main, 300);
        sheet((FragmentActivity) main).getView().findViewById(R.id.allSchoolTv).performClick();
        AppDriver.run(main, 1000);
        assertEquals("全部学校", school.getText().toString());
        assertEquals(ids(-1, "0"), ids(adapter.getData()));
    }

    @Test
    public void aVoiceRowPlaysItsSoundAndAVideoRowIsSetUpWithItsVideo() throws Exception {
        Accounts.signedIn();
        int video = Moments.post(3, "", 0, Moments.file("clip.mp4", 128), Moments.png("cover.png"));
        // The voice moment is posted last, so it is row 0 and the video moment is row 1.
        int voice = Moments.post(2, "", 5, Moments.file("voice.mp3", 64));
        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);

        View voiceRow = Moments.row(list, 0);
        assertEquals("5s", ((TextView) voiceRow.findViewById(R.id.audio_length_txt)).getText().toString());
        String sound = Moments.get(voice).getReferenceLink();
        // Robolectric's media player shadow can only prepare a data source that has media info
        // registered for it. Here that is a 5000 ms duration for the sound's link.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        voiceRow.findViewById(R.id.audio_panel).performClick();
        AppDriver.run(main, 100);
        // The adapter exposes its player only through the private mediaPlayer field, so the test
        // reads it by reflection.
        Field player = XyqNewAdapter.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(list.getAdapter())).isPlaying());
        // a second tap pauses it
        voiceRow.findViewById(R.id.audio_panel).performClick();
        AppDriver.run(main, 100);
        assertFalse(((MediaPlayer) player.get(list.getAdapter())).isPlaying());

        JzvdStd jzvd = Moments.row(list, 1).findViewById(R.id.jzvdStd);
        assertEquals(View.VISIBLE, jzvd.getVisibility());
        // The video view's current URL must equal the link the server stored for the video moment.
        assertEquals(Moments.get(video).getReferenceLink(), jzvd.jzDataSource.getCurrentUrl().toString());
    }

    /**
     * Returns the first SelectSchoolFragment the activity's fragment manager holds, and fails the
     * test when none is attached.
     */
    private static SelectSchoolFragment sheet(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectSchoolFragment) {
                return (SelectSchoolFragment) f;
            }
        }
        throw new AssertionError("the school sheet is not shown");
    }

    /**
     * Asks the server for page 1 of moments for SCHOOLID and TYPE, and returns their ids in server
     * order.
     */
    private static List<Integer> ids(int schoolId, String type) {
        return ids(Moments.api().momentQuery(Moments.token(), schoolId, 1, type).blockingFirst().data.getList());
    }

    /**
     * Keeps the list order, so comparing two results also checks the order.
     */
    private static List<Integer> ids(List<MomentBean.MomentListBean> moments) {
        List<Integer> out = new ArrayList<>();
        for (MomentBean.MomentListBean m : moments) {
            out.add(m.getMessageId());
        }
        return out;
    }
}
