/*
 * Drives the campus activity screens through the same taps a user makes: browsing the server's
 * activity groups, commenting on and liking comments in a detail, enrolling, and the user centre's
 * list of enrolments. Each test signs in through Accounts.signedIn, funds the account on the test
 * server when it has to pay, and opens screens with the Campus helpers. After each step,
 * AppDriver.run lets the app work and returns the activity then in front. Expected values come
 * from the same API the app calls, through Campus.api with the current Campus.token, so assertions
 * compare the screens with what the server reports. The helpers detail, enrol and pay follow the
 * path from detail screen to enrolment sheet to pay screen, and must be used in that order.
 */
package com.lorredor.supei.campus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.lorredor.supei.model.bean.ActiveTypeInfo;
import com.lorredor.supei.model.bean.CommentInfo;
import com.lorredor.supei.model.bean.mine.HuoDongListBean;
import com.lorredor.supei.view.activity.CapusHuodongActivity;
import com.lorredor.supei.view.activity.EnterActivity;
import com.lorredor.supei.view.activity.HuodongDetailActivity;
import com.lorredor.supei.view.adapter.ActivityGridAdapter;
import com.lorredor.supei.view.adapter.ActivityPagerAdapter;
import com.lorredor.supei.view.adapter.OfflineActiveAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampusActivityTest extends AppTest {

    /** The detail of activity ID, opened as the list opens it. */
    private static Activity detail(int id) throws Exception {
        // The activity id travels in the "param1" extra, the same key the list uses when it opens
        // a detail; the returned activity is whatever is in front after running.
        return AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), HuodongDetailActivity.class)
                .putExtra("param1", id)), 1000);
    }

    private static List<HuoDongListBean> myActivities() {
        // Reads the server's record of the signed-in user's enrolments through centerAct, so tests
        // can check whether an enrolment really happened independently of what the screens show.
        return Campus.api().centerAct(Campus.token()).blockingFirst().data;
    }

    /** Fills the enrolment sheet of the detail screen and confirms it; returns the screen in front. */
    private static Activity enrol(Activity detail, String name, String people, String phone) throws Exception {
        // The operation button opens the enrolment sheet as a DialogFragment tagged
        // "EnrollDgFrag"; tap idles the main looper, so the fragment transaction has run before
        // the lookup. If no sheet opened, sheet is null and getView throws.
        Campus.tap(detail, R.id.activity_operation_btn);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("EnrollDgFrag");
        View form = sheet.getView();
        ((EditText) form.findViewById(R.id.et_userName)).setText(name);
        ((EditText) form.findViewById(R.id.et_regNumber)).setText(people);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_remark)).setText("带横幅");
        // The sheet validates its fields on confirm: on a refusal the detail stays in front and a
        // toast names the problem; on success the pay screen opens.
        Campus.tap(form.findViewById(R.id.tv_confirm));
        // Returns EnterActivity when the sheet accepted the input, or the detail itself when it
        // refused, which is how the refusal test tells the two apart.
        return AppDriver.run(detail, 1000);
    }

    /** Picks the pay type at POSITION (0 WeChat, 1 Alipay, 2 balance) and confirms. */
    private static void pay(Activity enter, int position) throws Exception {
        // clickRow measures and lays out the pay-type list first, so that the row's view holder
        // exists before it is tapped.
        Campus.clickRow(enter, enter.findViewById(R.id.rv_pay_type), position);
        Campus.tap(enter, R.id.tv_tv_confirm_order);
        // The order is confirmed and the app runs; callers read the outcome from the latest toast
        // and from whether the pay screen is finishing.
        AppDriver.run(enter, 1000);
    }

    // ---- J37 browse ----

    /** J37: the activity page from home shows the server's three groups: pager, grid and list; a row opens its detail. */
    @Test
    public void browseActivitiesFromHome() throws Exception {
        Accounts.signedIn();
        Activity page = Campus.click(Campus.main(), R.id.activity_btn, CapusHuodongActivity.class);
        page = AppDriver.run(page, 1000);
        // Groups are used by position: index 0 feeds the pager, index 1 the grid and index 2 the
        // offline RecyclerView. The test needs at least three groups, with activities in groups 1
        // and 2, or get throws.
        List<ActiveTypeInfo> groups = Campus.api().activeQuery(Campus.token()).blockingFirst().data.activeType;
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.recommand_activity_list);
        // The pager is checked by item count only, the grid by its first name and the list by its
        // first id.
        assertEquals(groups.get(0).activeList.size(), ((ActivityPagerAdapter) pager.getAdapter()).getData().size());
        AdapterView<?> grid = page.findViewById(R.id.tuanjian_list);
        assertEquals(groups.get(1).activeList.get(0).activeName, ((ActivityGridAdapter) grid.getAdapter()).getItem(0).activeName);
        RecyclerView list = page.findViewById(R.id.rv_activity);
        ActiveInfo offline = groups.get(2).activeList.get(0);
        assertEquals(offline.activeId, ((OfflineActiveAdapter) list.getAdapter()).getData().get(0).activeId);
        assertTrue(AppDriver.texts(page).contains(groups.get(1).activeList.get(0).activeName));

        // clickRow returns the activity in front after tapping row 0, which must be the detail of
        // that same first offline activity.
        Activity detail = Campus.clickRow(page, list, 0);
        assertEquals(HuodongDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail).contains(offline.activeName));
    }

    // ---- J38 view, comment, like ----

    /** J38: the detail shows the activity; a comment is stored and shown, and can be liked and unliked. */
    @Test
    public void viewCommentAndLikeAComment() throws Exception {
        Accounts.signedIn();
        // Activity 2 is fetched from the server first, so the screen's texts can be compared with
        // live values rather than fixed ones.
        ActiveInfo info = Campus.api().activeQueryById(Campus.token(), 2).blockingFirst().data;
        Activity detail = detail(2);
        String texts = AppDriver.texts(detail);
        // The enrolment count is shown as the number followed by "人已报名"; with 5 enrolled the
        // screen must contain "5人已报名".
        assertTrue(texts, texts.contains(info.activeName) && texts.contains(info.activityAddr)
                && texts.contains(info.activityEnrollment + "人已报名") && texts.contains(info.activityManager));
        assertTrue(detail.findViewById(R.id.activity_operation_btn).isShown());

        // The nanoTime suffix makes the comment unique, so the last item can be matched to this
        // test even when the activity already carries comments.
        String comment = "一起去吧" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_content)).setText(comment);
        Campus.tap(detail, R.id.tv_content_submit);
        detail = AppDriver.run(detail, 1500);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        ListView comments = detail.findViewById(R.id.comment_list);
        // The new comment is expected to be appended, so the last adapter position holds it.
        int last = comments.getAdapter().getCount() - 1;
        CommentInfo mine = (CommentInfo) comments.getAdapter().getItem(last);
        assertEquals(comment, mine.commentContent);
        // A successful submit clears the input box.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_content)).getText().toString());

        // getView with a null convertView builds a fresh row bound to the item. The row is rebuilt
        // after each like, because an earlier view still shows the old count.
        View row = comments.getAdapter().getView(last, null, comments);
        Campus.tap(row.findViewById(R.id.like_img));
        detail = AppDriver.run(detail, 1500);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        mine = (CommentInfo) comments.getAdapter().getItem(last);
        // A new comment starts with no likes, so one tap gives 1 and the second tap below toggles
        // it back to 0.
        assertEquals(1, mine.likeQuantity);
        row = comments.getAdapter().getView(last, null, comments);
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.praise_txt)).getText().toString());

        Campus.tap(row.findViewById(R.id.like_img));
        AppDriver.run(detail, 1500);
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((CommentInfo) comments.getAdapter().getItem(last)).likeQuantity);
    }

    /** An empty comment is refused before anything is sent. */
    @Test
    public void emptyCommentIsRefused() throws Exception {
        Accounts.signedIn();
        Activity detail = detail(3);
        // The on-screen count before the tap is compared afterwards with the server's commentList
        // size; equal sizes mean nothing was stored.
        int before = ((ListView) detail.findViewById(R.id.comment_list)).getAdapter().getCount();
        Campus.tap(detail, R.id.tv_content_submit);
        // The toast is read right after the tap, without running the app, so the empty check
        // happens before any request.
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        AppDriver.run(detail, 1000);
        assertEquals(before, Campus.api().activeQueryById(Campus.token(), 3).blockingFirst().data.commentList.size());
    }

    // ---- J39 enrol ----

    /** J39: enrolling two people and paying from the balance enrols me; the detail then offers the organiser's phone. */
    @Test
    public void enrolAndPayFromTheBalance() throws Exception {
        String phone = Accounts.signedIn();
        // The deposit funds the balance payment. For example, with a price of 10 and two people,
        // the screen must show "总计: ¥20.0" (a double concatenated) and the balance must end at 50
        // - 20 = 30.
        AppDriver.server().deposit(phone, 50);
        ActiveInfo info = Campus.api().activeQueryById(Campus.token(), 1).blockingFirst().data;
        Activity detail = detail(1);
        Activity enter = enrol(detail, "张三", "2", phone);
        assertEquals(EnterActivity.class, enter.getClass());
        double price = Double.parseDouble(info.activityPrice);
        String texts = AppDriver.texts(enter);
        assertTrue(texts, texts.contains(info.activeName) && texts.contains("2人") && texts.contains("总计: ¥" + 2 * price));

        // Position 2 is the balance; success finishes the pay screen.
        pay(enter, 2);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(enter.isFinishing());
        assertEquals(50 - 2 * price, AppDriver.server().balance(phone), 0.001);
        // The account has enrolled only here, so its first enrolment must be activity 1.
        assertEquals(1, myActivities().get(0).getActiveId());
        assertTrue(detail.findViewById(R.id.tv_tel).isShown());
        // Once enrolled, the detail swaps the enrol button for the organiser's phone.
        assertFalse(detail.findViewById(R.id.activity_operation_btn).isShown());

        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Campus.tap(detail, R.id.tv_tel);
        // The shadow application records the intent the tap started; it must dial the organiser
        // contact read from the server.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + info.activityManagerContact, dial.getData().toString());
    }

    /** The sheet refuses a missing name or a wrong phone; the server refuses a balance too small. */
    @Test
    public void enrolmentIsRefusedWithoutNamePhoneOrMoney() throws Exception {
        // No deposit is made, so the balance payment below has nothing to draw on.
        String phone = Accounts.signedIn();
        Activity detail = detail(1);
        // Each refused attempt leaves the same detail in front, so it is reused for the next
        // attempt.
        assertEquals(HuodongDetailActivity.class, enrol(detail, "", "1", phone).getClass());
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // "123" is refused as a phone number.
        assertEquals(HuodongDetailActivity.class, enrol(detail, "李四", "1", "123").getClass());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // Valid input reaches the pay screen; the refusal now comes from the server, and the pay
        // screen stays open.
        Activity enter = enrol(detail, "李四", "1", phone);
        pay(enter, 2);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertFalse(enter.isFinishing());
        assertTrue(myActivities().isEmpty());
    }

    /** WeChat and Alipay never complete here: no money moves and I am not enrolled. */
    @Test
    public void weChatOrAlipayLeaveTheEnrolmentUnpaid() throws Exception {
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 50);
        Activity detail = detail(1);
        // Positions 0 and 1 are WeChat and Alipay; each pass enrols again from the same detail,
        // since no payment completes.
        for (int payType = 0; payType < 2; payType++) {
            Activity enter = enrol(detail, "王五", "1", phone);
            pay(enter, payType);
            assertFalse(enter.isFinishing());
        }
        // The 50 deposited stay untouched and no enrolment exists, so the enrol button is still
        // offered.
        assertEquals(50, AppDriver.server().balance(phone), 0.001);
        assertTrue(myActivities().isEmpty());
        assertTrue(detail.findViewById(R.id.activity_operation_btn).isShown());
    }

    /** WeChat's answer that the enrolment is paid, posted on the event bus, closes the screen. */
    @Test
    public void aWeChatPaymentClosesTheEnrolment() throws Exception {
        // No deposit is needed, because the WeChat result is simulated by the event below.
        String phone = Accounts.signedIn();
        Activity enter = enrol(detail(1), "赵六", "1", phone);
        pay(enter, 0);
        assertFalse(enter.isFinishing());
        // The check follows the post with no looper run, so the pay screen must react to the event
        // synchronously.
        CommonEventBus.post(new CommonEvent<>("event_pay_succeed_wx"));
        assertTrue(enter.isFinishing());
    }

    /** Opened without an enrolment, the screen closes at once. */
    @Test
    public void theEnrolmentScreenWithoutAnEnrolmentCloses() throws Exception {
        Accounts.signedIn();
        Activity detail = detail(1);
        // jumpTo starts the pay screen with no enrolment data; after a short run, the activity in
        // front must already be finishing.
        EnterActivity.jumpTo(detail);
        assertTrue(AppDriver.run(detail, 100).isFinishing());
    }

    // ---- J40 my activities ----

    /** J40: the user center's activity tab lists the activities I enrolled in; one opens its detail. */
    @Test
    public void myActivitiesListsMyEnrolments() throws Exception {
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 100);
        // The enrolment is made straight through enterActive, with pay type "03" (the same balance
        // code postErrand uses), so the test starts from an existing enrolment.
        java.util.Map<String, Object> form = new java.util.HashMap<>();
        form.put("activityId", 3);
        form.put("payType", "03");
        form.put("phone", phone);
        form.put("regNumber", "1");
        form.put("remark", "");
        form.put("sex", 0);
        form.put("userName", "赵六");
        assertTrue(Campus.api().enterActive(Campus.token(), form).blockingFirst().succeed());

        Activity main = Campus.main();
        Campus.tap(main, R.id.usercenter_tab);
        main = AppDriver.run(main, 1000);
        ((AdapterView<?>) main.findViewById(R.id.tab_list)).performItemClick(null, 2, 2);
        main = AppDriver.run(main, 1000);
        ListView mine = main.findViewById(R.id.ycj_huodong_list);
        // Exactly one row, since this account enrolled once.
        assertEquals(1, mine.getAdapter().getCount());
        HuoDongListBean enrolled = (HuoDongListBean) mine.getAdapter().getItem(0);
        assertEquals(3, enrolled.getActiveId());
        assertTrue(AppDriver.texts(main).contains(enrolled.getActiveName()));

        // The item click carries a null view and uses position 0 as its id; it must open the
        // detail.
        mine.performItemClick(null, 0, 0);
        Activity detail = AppDriver.run(main, 1000);
        assertEquals(HuodongDetailActivity.class, detail.getClass());
        // The phone row shows that the detail recognises the enrolment.
        assertTrue(detail.findViewById(R.id.tv_tel).isShown());
    }
}
