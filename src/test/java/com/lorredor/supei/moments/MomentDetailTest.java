/*
 * Robolectric tests of the moment detail screen, opened by tapping a feed row. They cover
 * commenting, likes on the moment and on a comment, and a moment deleted between the feed load and
 * the tap. Results are checked on the screen and also through the API, including the author's
 * reply inbox.
 */
package com.lorredor.supei.moments;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MsgTypeBean;
import com.lorredor.supei.model.bean.xyq.MomentCommentBean;
import com.lorredor.supei.view.activity.xyq.CommentDetailActivity;

import org.junit.Test;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J42: a moment's detail screen, opened from its row in the feed. */
public class MomentDetailTest extends AppTest {

    @Test
    public void aCommentIsStoredShownAndSentToTheAuthorAsAReply() throws Exception {
        // The author's account string is kept so the test can sign back in as the author at the
        // end.
        String author = Accounts.signedIn();
        int id = Moments.post(1, "周末去爬山吗", 0, Moments.png("hill.png"));
        Accounts.signedIn();

        Activity detail = openFromFeed();
        // The screen's public messageId must match the tapped moment.
        assertEquals(id, ((CommentDetailActivity) detail).messageId);
        assertTrue(AppDriver.texts(detail).contains("周末去爬山吗"));

        ((EditText) detail.findViewById(R.id.editText)).setText("算我一个");
        detail.findViewById(R.id.subMit).performClick();
        AppDriver.run(detail, 1000);
        assertEquals("评论成功", Moments.toast());
        // After a successful send, the input box is expected to be cleared.
        assertEquals("", ((EditText) detail.findViewById(R.id.editText)).getText().toString());
        assertTrue(AppDriver.texts(detail).contains("算我一个"));
        List<MomentCommentBean.CommentsBean> comments = Moments.get(id).getComments();
        assertEquals("算我一个", comments.get(comments.size() - 1).getCommentContent());

        // Logging back in makes the API token the author's, so the query sees the author's
        // messages.
        Accounts.login(author, "secret1");
        // The reply should be the first message on page 1 of the author's home message query.
        List<MsgTypeBean> replies = Moments.api().getHomeMsgQuery(Moments.token(), 1).blockingFirst().data;
        assertEquals("算我一个", replies.get(0).getMsgContent());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "晚上有流星雨", 0, Moments.png("star.png"));
        Activity detail = openFromFeed();
        detail.findViewById(R.id.subMit).performClick();
        AppDriver.run(detail, 500);
        assertEquals("请输入评论内容", Moments.toast());
        // The refused comment must not reach the server.
        assertTrue(Moments.get(id).getComments().isEmpty());
    }

    @Test
    public void theMomentAndACommentAreLikedOnTheServer() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "新开的奶茶店", 0, Moments.png("tea.png"));
        // The author comments on their own moment, which gives the detail screen one comment row
        // to like.
        Moments.api().momentComment(Moments.token(), "好喝", id, Moments.get(id).getUserId()).blockingFirst();
        Accounts.signedIn();
        Activity detail = openFromFeed();

        detail.findViewById(R.id.commonView).performClick();
        AppDriver.run(detail, 1000);
        assertEquals("点赞成功", Moments.toast());
        assertEquals("1", Moments.get(id).getLikeStatus());
        assertEquals("1", ((TextView) detail.findViewById(R.id.praise_txt_2)).getText().toString());

        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        // Row 0 of the comment list is the only comment, the one added above.
        Moments.row(comments, 0).findViewById(R.id.like_img).performClick();
        AppDriver.run(detail, 1000);
        assertEquals(1, Moments.get(id).getComments().get(0).getLikeQuantity());
    }

    /** A moment deleted after the feed showed it opens to an empty detail, where a comment sends nothing. */
    @Test
    public void aMomentDeletedMeanwhileOpensEmpty() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "明早跑步", 0, Moments.png("run.png"));
        Activity main = Moments.feed();
        // The moment is deleted after the feed has already loaded its row.
        Moments.api().momentDel(Moments.token(), id).blockingFirst();
        // an answer's callback that throws reaches RxJava's error handler: on a device the app ends
        List<Throwable> crashes = new ArrayList<>();
        // While the row opens, RxJava's global error handler collects errors instead of crashing.
        // reset() in the finally block restores the default so later tests are not affected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Activity detail;
        try {
            Moments.row(main.findViewById(R.id.xyq_list), 0).performClick();
            detail = AppDriver.run(main, 1000);
        } finally {
            RxJavaPlugins.reset();
        }
        // No callback is allowed to have thrown while the empty detail loaded.
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(CommentDetailActivity.class, detail.getClass());
        ((EditText) detail.findViewById(R.id.editText)).setText("还跑吗");
        detail.findViewById(R.id.subMit).performClick();
        AppDriver.run(detail, 500);
        // Sending a comment for the missing moment must leave the screen open.
        assertFalse(detail.isFinishing());
    }

    /** The feed, its newest row tapped: the detail screen in front, loaded. */
    private static Activity openFromFeed() throws Exception {
        Activity main = Moments.feed();
        RecyclerView list = main.findViewById(R.id.xyq_list);
        // The newest moment is at row 0, since the feed lists newest first.
        Moments.row(list, 0).performClick();
        Activity detail = AppDriver.run(main, 1000);
        assertEquals(CommentDetailActivity.class, detail.getClass());
        return detail;
    }
}
