/*
 * Checks the message center reached from the home tab's bell. Its recommendation and activity
 * lists come from the server's home-message data and open their pages. A comment and a like that
 * another account leaves on a user's moment land in that user's reply and like lists and not the
 * system list. Setup data goes straight through the API with the current token, and the screens
 * are then opened as the user would open them.
 */
package com.lorredor.supei.home;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.HomeMsgBean;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.HuodongDetailActivity;
import com.lorredor.supei.view.activity.MessageActivity;
import com.lorredor.supei.view.activity.NotifyActivity;
import com.lorredor.supei.view.activity.WebViewActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageCenterTest extends AppTest {

    private static ISuPeiApi api() {
        return ApiFactory.getInstance().getSuPeiApi();
    }

    private static String token() {
        return UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    }

    /** The message center as a user reaches it: the bell on the home tab. */
    private static Activity messageCenter(String phone) throws Exception {
        // Signs in as this phone through the splash, so the center belongs to the account passed,
        // not to the last signed-in one.
        Activity main = Home.mainScreen(phone);
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home")
                .requireView().findViewById(R.id.notify_btn).performClick();
        Activity notify = AppDriver.run(main, 1000);
        assertEquals(NotifyActivity.class, notify.getClass());
        return notify;
    }

    /** Opens one message list of the center and returns what it shows. */
    private static String messages(Activity center, int button) throws Exception {
        center.findViewById(button).performClick();
        Activity list = AppDriver.run(center, 1000);
        assertEquals(MessageActivity.class, list.getClass());
        String shown = AppDriver.texts(list);
        // Finishing the list returns to the center, so the next call's click and AppDriver.run
        // find the center in front again.
        list.finish();
        return shown;
    }

    @Test
    public void theCenterShowsRecommendationsAndActivitiesThatOpenTheirPages() throws Exception {
        Activity center = messageCenter(Accounts.signedIn());
        // The expected texts come from the same API call, made with the current token.
        HomeMsgBean home = api().getHomeMsg(token()).blockingFirst().getData();
        String shown = AppDriver.texts(center);
        assertTrue(shown, shown.contains(home.getRecommendAct().get(0).getTitle()));
        assertTrue(shown, shown.contains(home.getActiveList().get(0).getActivityResume()));

        RecyclerView top = center.findViewById(R.id.topRv);
        // The first row of each list is clicked: the top one opens a web page with that
        // recommendation's link, the bottom one an activity detail with its id.
        top.getChildAt(0).performClick();
        Activity web = AppDriver.run(center, 300);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals(home.getRecommendAct().get(0).getHrefURL(), web.getIntent().getStringExtra("url"));

        RecyclerView bottom = center.findViewById(R.id.bottomRv);
        bottom.getChildAt(0).performClick();
        Activity activity = AppDriver.run(center, 300);
        assertEquals(HuodongDetailActivity.class, activity.getClass());
        assertEquals(home.getActiveList().get(0).getActiveId(), activity.getIntent().getIntExtra("param1", 0));
    }

    @Test
    public void aCommentAndALikeOnMyMomentReachMyReplyAndLikeLists() throws Exception {
        String me = Accounts.signedIn();
        // The poster's own user id, later given as the target of the comment.
        int myId = Integer.parseInt(UserManager.getInstance(SuPeiApp.getInstance()).getUseId());
        // A three-byte image part sent under the field name files.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("files", "a.png",
                RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3}));
        BaseInfo<?> posted = api().momentPublishMsg(token(), 1, "操场的晚霞", 0, List.of(photo)).blockingFirst();
        // The new moment's id is read from the answer's data map; going through Number accepts
        // whatever numeric type the parser produced.
        int moment = ((Number) ((Map<?, ?>) posted.data).get("messageId")).intValue();

        String other = Accounts.signedIn();
        // Both calls run as the second account and must answer with code 0.
        assertEquals(0, api().momentComment(token(), "真好看", moment, myId).blockingFirst().code);
        assertEquals(0, api().momentLike(token(), moment).blockingFirst().code);
        // The expected name is "user" plus the second phone's last four characters.
        String otherName = "user" + other.substring(other.length() - 4);

        Activity center = messageCenter(me);
        String replies = messages(center, R.id.replied_message_btn);
        assertTrue(replies, replies.contains(otherName));
        assertTrue(replies, replies.contains("真好看"));
        // Each list holds only its own kind: the comment text among replies, the like text among
        // likes.
        assertFalse(replies, replies.contains("赞了你的动态"));

        String likes = messages(center, R.id.praised_message_btn);
        assertTrue(likes, likes.contains(otherName));
        assertTrue(likes, likes.contains("赞了你的动态"));
        assertFalse(likes, likes.contains("真好看"));

        // the system list has the welcome of my registration and nothing from the other user
        String system = messages(center, R.id.system_message_btn);
        // The system list carries the registration welcome but not the other user's comment.
        assertTrue(system, system.contains("欢迎加入速配"));
        assertFalse(system, system.contains("真好看"));
    }
}
