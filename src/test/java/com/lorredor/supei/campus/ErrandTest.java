/*
 * Exercises the errand flows: browsing, filtering and paging the list, grabbing another user's
 * errand, posting and paying for one, and the user centre views of publisher and runner. Setup
 * mostly goes through the API (Campus.postErrand, ptSubmit to grab, finishTask) while switching
 * accounts with Accounts.signedIn and Accounts.login. Campus.token always reads the current user,
 * so the order of sign-ins decides who posts, who grabs and who finishes. The screens are then
 * driven with Campus taps and AppDriver.run. Results are checked both on screen and against server
 * state such as balances and myErrands.
 */
package com.lorredor.supei.campus;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.OrderBean;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.view.activity.DeliveryDetailActivity;
import com.lorredor.supei.view.activity.DeliveryListActivity;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.PTAddConfirmActivity;
import com.lorredor.supei.view.activity.PostDeliveryActivity;
import com.lorredor.supei.view.adapter.TaskAdapter;
import com.lorredor.supei.view.adapter.mine.DeliveryAdapter;
import com.evtevex.flowlayout.TagFlowLayout;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.model.CommonEventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrandTest extends AppTest {

    /** The errand list as the home page opens it (the rule tests below start there directly). */
    private static Activity openList() throws Exception {
        // Starts DeliveryListActivity directly instead of tapping through the home page, and runs
        // until it has loaded.
        return AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), DeliveryListActivity.class)), 1000);
    }

    private static RecyclerView rv(Activity list) {
        return list.findViewById(R.id.rv);
    }

    private static List<TaskInfo> rows(Activity list) {
        // Reads the adapter's data rather than the visible views, so rows that were never laid out
        // are included.
        return ((TaskAdapter) rv(list).getAdapter()).getData();
    }

    private static List<Integer> ids(List<TaskInfo> tasks) {
        List<Integer> ids = new ArrayList<>();
        for (TaskInfo t : tasks) ids.add(t.taskId);
        return ids;
    }

    /** An errand of a new account (paid from its balance); leaves that account signed in. */
    private static int errandOfNewUser(String name, String type, double amount) {
        // Depositing exactly the reward means the balance payment leaves the new account at zero.
        String owner = Accounts.signedIn();
        AppDriver.server().deposit(owner, amount);
        // postErrand returns the first of myErrands, so it relies on the server listing the newest
        // errand first.
        return Campus.postErrand(name, type, amount);
    }

    // ---- J33 browse ----

    /** J33: the errand list opened from the home page shows the newest errand first. */
    @Test
    public void browseErrandsFromHome() throws Exception {
        // The nanoTime suffix keeps the name unique, so the first row can be matched to this
        // errand.
        String name = "取快递" + System.nanoTime();
        errandOfNewUser(name, "02", 7.5);

        Activity list = AppDriver.run(Campus.click(Campus.main(), R.id.paotui_btn, DeliveryListActivity.class), 1000);
        assertEquals(name, rows(list).get(0).taskName);
        String texts = AppDriver.texts(list);
        assertTrue(texts.contains(name));
        // A reward of 7.5 is shown with two decimals, as "¥7.50".
        assertTrue(texts.contains("¥7.50"));
    }

    /** A type tab lists that type only; the sort popups order by reward (server-side). */
    @Test
    public void typeTabsAndSortOrdersComeFromTheServer() throws Exception {
        // Two errands of type "03" from two new accounts, with rewards 2 and 9, so both sort
        // orders have something to order.
        errandOfNewUser("学习小组A", "03", 2);
        errandOfNewUser("学习小组B", "03", 9);
        Activity list = openList();
        AdapterView<?> tabs = list.findViewById(R.id.tab_list);
        // Tab position 3 selects type "03", as the loop below asserts; position 4 selects "04" in
        // the paging test.
        tabs.performItemClick(null, 3, 3);
        list = AppDriver.run(list, 1000);
        assertFalse(rows(list).isEmpty());
        for (TaskInfo t : rows(list)) assertEquals("03", t.taskType);

        Campus.tap(list, R.id.moneyTv);
        // In the reward popup, textView2 sorts descending (the "赏金降序" label is checked below) and
        // textView1 ascending.
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.textView2).performClick();
        list = AppDriver.run(list, 1000);
        List<TaskInfo> rows = rows(list);
        // Neighbouring pairs must not increase; equal rewards are allowed.
        for (int i = 1; i < rows.size(); i++) assertTrue(rows.get(i - 1).taskAmt >= rows.get(i).taskAmt);
        assertTrue(AppDriver.texts(list).contains("赏金降序"));

        Campus.tap(list, R.id.moneyTv);
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.textView1).performClick();
        list = AppDriver.run(list, 1000);
        rows = rows(list);
        for (int i = 1; i < rows.size(); i++) assertTrue(rows.get(i - 1).taskAmt <= rows.get(i).taskAmt);
    }

    /** Pages hold ten errands; loading more appends the server's next page, until all are shown. */
    @Test
    public void loadingMoreAppendsTheNextPage() throws Exception {
        String owner = Accounts.signedIn();
        AppDriver.server().deposit(owner, 12);
        // Twelve errands of reward 1 each use exactly the 12 deposited.
        for (int i = 0; i < 12; i++) Campus.postErrand("其他事" + i, "04", 1);
        Activity list = openList();
        ((AdapterView<?>) list.findViewById(R.id.tab_list)).performItemClick(null, 4, 4);
        list = AppDriver.run(list, 1000);
        // The first page holds ten errands even though at least twelve exist.
        assertEquals(10, rows(list).size());

        Map<String, Object> query = new java.util.HashMap<>();
        query.put("page", 1);
        query.put("sortType", 1);
        query.put("taskType", "04");
        // The server's total for type "04" may include other tests' errands, so it is at least 12.
        int total = Campus.api().ptQuery(Campus.token(), query).blockingFirst().data.pagebar.total;
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = list.findViewById(R.id.srl_refresh_layout);
        // Two load-mores ask for pages 2 and 3, so at most 30 rows: a total of 12 gives 12 rows,
        // and a total of 45 gives 30.
        for (int page = 2; page <= 3; page++) {
            refresh.autoLoadMore();
            list = AppDriver.run(list, 1500);
        }
        List<TaskInfo> rows = rows(list);
        assertEquals(Math.min(total, 30), rows.size());
        // No id may repeat across the appended pages.
        assertEquals(rows.size(), new HashSet<>(ids(rows)).size());

        // a new sort starts again at its first page
        Campus.tap(list, R.id.moneyTv);
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.textView2).performClick();
        list = AppDriver.run(list, 1000);
        // The query still asks for page 1, now with sortType 4, so the list must equal exactly the
        // server's first page for the new sort; the appended pages must have been dropped.
        query.put("sortType", 4);
        assertEquals(ids(Campus.api().ptQuery(Campus.token(), query).blockingFirst().data.list), ids(rows(list)));
    }

    // ---- J34 view and grab ----

    /** J34: another user's errand opens from the list with its details; grabbing it makes me its runner. */
    @Test
    public void viewAndGrabAnErrand() throws Exception {
        String name = "帮买水" + System.nanoTime();
        // The errand is posted by one new account and browsed by another, so it is not the
        // viewer's own.
        int id = errandOfNewUser(name, "01", 4);
        Accounts.signedIn();
        Activity list = openList();
        assertEquals(id, rows(list).get(0).taskId);

        Activity detail = Campus.clickRow(list, rv(list), 0);
        assertEquals(DeliveryDetailActivity.class, detail.getClass());
        String texts = AppDriver.texts(detail);
        // Type "01" is shown as "跑腿送餐", and a reward of 4 as "¥4.00".
        assertTrue(texts, texts.contains(name) && texts.contains("跑腿送餐") && texts.contains("¥4.00"));
        assertTrue(detail.findViewById(R.id.btn_snatching).isShown());

        Campus.tap(detail, R.id.btn_snatching);
        AppDriver.run(detail, 1000);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // A successful grab finishes the detail.
        assertTrue(detail.isFinishing());
        // The grabbed errand then heads the runner's list, queried with identity "2".
        assertEquals(id, Campus.myErrands("2", "01").get(0).taskId);
        // The list is re-read after the grab and must no longer hold the errand.
        assertFalse(ids(rows(list)).contains(id));
    }

    /** My own errand shows no grab button; an errand taken meanwhile is refused with the server's message. */
    @Test
    public void ownOrAlreadyTakenErrandsCannotBeGrabbed() throws Exception {
        int id = errandOfNewUser("自己的任务", "04", 1);
        Activity list = openList();
        Activity own = Campus.clickRow(list, rv(list), 0);
        // The detail receives the task id in the "param1" extra, so the opened row is the errand
        // just posted.
        assertEquals(id, ((DeliveryDetailActivity) own).getIntent().getIntExtra("param1", 0));
        assertFalse(own.findViewById(R.id.btn_snatching).isShown());

        // A second account opens the same row while the errand is still free, so its grab button
        // shows.
        String late = Accounts.signedIn();
        Activity detail = Campus.clickRow(list, rv(list), 0);
        assertTrue(detail.findViewById(R.id.btn_snatching).isShown());
        // A third account grabs the errand through the API; the second then signs back in and taps
        // the stale button, which the server refuses. The detail stays open.
        Accounts.signedIn();
        Map<String, Object> form = new java.util.HashMap<>();
        form.put("taskId", id);
        assertTrue(Campus.api().ptSubmit(Campus.token(), form).blockingFirst().succeed());
        Accounts.login(late, "secret1");
        Campus.tap(detail, R.id.btn_snatching);
        AppDriver.run(detail, 1000);
        assertEquals("任务已被其他人接走", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    // ---- J35 post ----

    private static void pickTime(Activity post, int row, int daysAhead) throws Exception {
        // Tapping the row opens a DatePickerDialog, which is set to today plus daysAhead.
        // Accepting it raises a further dialog, which is accepted as it stands.
        Campus.tap(post, row);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        Campus.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        Campus.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Fills the post form (type at GRID position, reward AMOUNT) and confirms it; returns the screen in front. */
    private static Activity fillAndPost(Activity post, String detail, int type, String amount) throws Exception {
        ((EditText) post.findViewById(R.id.et_taskDetail)).setText(detail);
        // The type grid position decides the task type; the post test shows that position 2 yields
        // "03".
        Campus.tap(post, R.id.type_btn);
        ((AdapterView<?>) post.findViewById(R.id.task_type_grid)).performItemClick(null, type, type);
        Campus.tap(post, R.id.type_confirm_btn);
        Campus.tap(post, R.id.price_btn);
        ((EditText) post.findViewById(R.id.et_TaskAmt)).setText(amount);
        Campus.tap(post, R.id.price_confirm_btn);
        pickTime(post, R.id.ll_taskBeginTime, 0);
        pickTime(post, R.id.ll_taskEndTime, 2);
        // Selects the first remark tag; the post test expects it to be stored as remark "不要香菜".
        Campus.tap(((TagFlowLayout) post.findViewById(R.id.tfl_remark)).getChildAt(0));
        Campus.tap(post, R.id.btn_confirm_post);
        return AppDriver.run(post, 500);
    }

    private static Activity openPost() throws Exception {
        // Goes through the list's post button, and Campus.click asserts that the post screen is in
        // front.
        return Campus.click(openList(), R.id.post_btn, PostDeliveryActivity.class);
    }

    /** Picks the pay type at POSITION (0 WeChat, 1 Alipay, 2 balance) and confirms the order. */
    private static Activity pay(Activity confirm, int position) throws Exception {
        RecyclerView types = confirm.findViewById(R.id.rv_pay_type);
        // clickRow lays out the pay-type list so the row exists, then taps it.
        Campus.clickRow(confirm, types, position);
        Campus.tap(confirm, R.id.tv_tv_confirm_order);
        return AppDriver.run(confirm, 1000);
    }

    /** J35: the form goes to the confirm screen; paying from the balance creates the errand, listed at once. */
    @Test
    public void postAnErrandAndPayFromTheBalance() throws Exception {
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 20);
        Activity list = openList();
        // Opens the post screen by hand instead of openPost, to keep a reference to the list for
        // the final check.
        Campus.tap(list, R.id.post_btn);
        Activity post = AppDriver.run(list, 500);
        // Appending the phone makes the detail unique to this account.
        String detail = "图书馆占座" + phone;
        Activity confirm = fillAndPost(post, detail, 2, "6.5");
        assertEquals(PTAddConfirmActivity.class, confirm.getClass());
        // Moving to the confirm screen finishes the post form.
        assertTrue(post.isFinishing());
        String texts = AppDriver.texts(confirm);
        // The confirm screen names the publisher as "user" followed by the phone's characters from
        // index 7 on.
        assertTrue(texts, texts.contains(detail) && texts.contains("¥6.50") && texts.contains("user" + phone.substring(7)));

        pay(confirm, 2);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        // 20 deposited minus the 6.5 reward leaves 13.5.
        assertEquals(13.5, AppDriver.server().balance(phone), 0.001);
        TaskInfo mine = Campus.myErrands("1", "01").get(0);
        assertEquals(detail, mine.taskName);
        assertEquals("03", mine.taskType);
        assertEquals("不要香菜", mine.remark);
        // The list that opened the post screen now has the new errand first.
        assertEquals(mine.taskId, rows(list).get(0).taskId);
    }

    /** Empty detail or reward is refused on the form; a too small balance is refused by the server. */
    @Test
    public void postingIsRefusedWithoutDetailRewardOrMoney() throws Exception {
        Accounts.signedIn();
        Activity post = openPost();
        // With nothing filled in, the detail is checked first.
        Campus.tap(post, R.id.btn_confirm_post);
        assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_taskDetail)).setText("取外卖");
        Campus.tap(post, R.id.type_btn);
        // The type is confirmed without picking a grid cell, so the next refusal concerns the
        // reward.
        Campus.tap(post, R.id.type_confirm_btn);
        Campus.tap(post, R.id.btn_confirm_post);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        Campus.tap(post, R.id.price_btn);
        // The price dialog refuses an empty reward, and on the next tap a lone "."; closing it
        // leaves the reward unset, so posting is refused again.
        Campus.tap(post, R.id.price_confirm_btn);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_TaskAmt)).setText(".");
        Campus.tap(post, R.id.price_confirm_btn);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        Campus.tap(post, R.id.price_close_btn);
        Campus.tap(post, R.id.btn_confirm_post);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // After running, the post screen is still in front.
        assertEquals(PostDeliveryActivity.class, AppDriver.run(post, 300).getClass());

        // A valid form now reaches the confirm screen. The account has no deposit, so the balance
        // payment fails on the server and nothing is stored.
        Activity confirm = fillAndPost(post, "取外卖", 0, "3");
        pay(confirm, 2);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertTrue(Campus.myErrands("1", "01").isEmpty());
    }

    /** WeChat and Alipay never complete here: the screen stays, no money moves, the errand is not listed. */
    @Test
    public void weChatOrAlipayLeaveTheErrandUnpaid() throws Exception {
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 10);
        for (int payType = 0; payType < 2; payType++) {
            // Each pass posts a fresh form whose detail ends with the pass number and the phone;
            // grid position 0 is the type queried as "01" below.
            Activity confirm = fillAndPost(openPost(), "代买早饭" + payType + phone, 0, "2");
            pay(confirm, payType);
            assertFalse(confirm.isFinishing());
        }
        // Neither attempt touched the 10 deposited.
        assertEquals(10, AppDriver.server().balance(phone), 0.001);
        Map<String, Object> query = new java.util.HashMap<>();
        query.put("page", 1);
        query.put("sortType", 1);
        query.put("taskType", "01");
        // Only the first page of type "01" is checked for names ending in this phone.
        for (TaskInfo t : Campus.api().ptQuery(Campus.token(), query).blockingFirst().data.list) {
            assertFalse(t.taskName.endsWith(phone));
        }
    }

    /** WeChat's answer that the errand is paid, posted on the event bus, closes the confirm screen. */
    @Test
    public void aWeChatPaymentClosesTheConfirmScreen() throws Exception {
        Accounts.signedIn();
        // No deposit is needed, since the WeChat result is simulated by the event.
        Activity confirm = fillAndPost(openPost(), "代取快递", 0, "2");
        pay(confirm, 0);
        assertFalse(confirm.isFinishing());
        // The check follows the post directly, so the confirm screen must react to the event
        // synchronously.
        CommonEventBus.post(new CommonEvent<>("event_pay_succeed_wx"));
        assertTrue(confirm.isFinishing());
    }

    /** Opened without a task, the confirm screen closes at once. */
    @Test
    public void theConfirmScreenWithoutATaskCloses() throws Exception {
        Accounts.signedIn();
        Activity list = openList();
        // jumpTo starts the confirm screen with no task; after a short run, the activity in front
        // must be finishing.
        PTAddConfirmActivity.jumpTo(list);
        assertTrue(AppDriver.run(list, 100).isFinishing());
    }

    // ---- J36 my errands ----

    private static Activity myErrandsTab() throws Exception {
        Activity main = Campus.main();
        // The user centre tab of the main screen holds the my-errands lists.
        Campus.tap(main, R.id.usercenter_tab);
        return AppDriver.run(main, 1000);
    }

    private static RecyclerView myList(Activity main) {
        return main.findViewById(R.id.orderRecyclerView);
    }

    private static List<TaskInfo> myRows(Activity main) {
        return ((DeliveryAdapter) myList(main).getAdapter()).getData();
    }

    /** J36: the publisher sees a taken errand under "in progress", opens it and finishes it; the runner is paid. */
    @Test
    public void myPublishedErrandIsFinishedByThePublisher() throws Exception {
        String owner = Accounts.signedIn();
        // Depositing the full reward of 8 leaves the publisher at zero after posting.
        AppDriver.server().deposit(owner, 8);
        int id = Campus.postErrand("送文件到行政楼", "04", 8);
        String runner = Accounts.signedIn();
        Map<String, Object> form = new java.util.HashMap<>();
        form.put("taskId", id);
        // A new runner grabs through the API, then the publisher signs back in for the UI steps.
        Campus.api().ptSubmit(Campus.token(), form).blockingFirst();
        Accounts.login(owner, "secret1");

        Activity main = myErrandsTab();
        // The default list is empty, because the only errand is already taken.
        assertTrue(main.findViewById(R.id.tv_empty).isShown());
        Campus.tap(main, R.id.ll_oning);
        main = AppDriver.run(main, 1000);
        assertEquals(id, myRows(main).get(0).taskId);
        Activity detail = Campus.clickRow(main, myList(main), 0);
        assertEquals(DeliveryDetailActivity.class, detail.getClass());
        String texts = AppDriver.texts(detail);
        // The detail shows the runner as "user" plus the phone's characters from index 7 on, with
        // status "进行中".
        assertTrue(texts, texts.contains("user" + runner.substring(7)) && texts.contains("进行中"));

        Campus.tap(detail, R.id.orderFinishTv);
        // Finishing asks for confirmation in a dialog, whose confirm button is tapped.
        Campus.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        detail = AppDriver.run(detail, 1500);
        assertTrue(AppDriver.texts(detail).contains("已完成"));
        assertFalse(detail.findViewById(R.id.orderFinishTv).isShown());
        // The runner is a new account, so its balance of 8 is exactly the reward.
        assertEquals(8, AppDriver.server().balance(runner), 0.001);
        // The finished errand is listed for the publisher under order type "04".
        assertEquals(id, Campus.myErrands("1", "04").get(0).taskId);
    }

    /** The runner's orders tab opens on 进行中 and lists only the errands taken and not yet finished. */
    @Test
    public void theRunnersOrdersTabListsTheErrandsInProgress() throws Exception {
        String owner = Accounts.signedIn();
        AppDriver.server().deposit(owner, 5);
        // The deposit of 5 covers both rewards, 2 and 3.
        int done = Campus.postErrand("送钥匙", "01", 2);
        int going = Campus.postErrand("取外卖", "01", 3);
        String runner = Accounts.signedIn();
        Map<String, Object> form = new java.util.HashMap<>();
        form.put("taskId", going);
        Campus.api().ptSubmit(Campus.token(), form).blockingFirst();
        form.put("taskId", done);
        // The grab answer's data is read as a map; the cast below needs orderId to be a Double,
        // and Math.round gives the long id finishTask takes.
        Map<?, ?> order = (Map<?, ?>) Campus.api().ptSubmit(Campus.token(), form).blockingFirst().data;
        Accounts.login(owner, "secret1");
        // The publisher finishes "done" through the API with an empty OrderBean, so only "going"
        // stays in progress for the runner.
        Campus.api().finishTask(Campus.token(), Math.round((Double) order.get("orderId")), new OrderBean()).blockingFirst();
        Accounts.login(runner, "secret1");

        Activity main = myErrandsTab();
        Campus.tap(main, R.id.tv_my_order);
        main = AppDriver.run(main, 1000);
        assertEquals(List.of(going), ids(myRows(main)));
    }

    /** Grabs errand ID as a new account; returns that runner's phone and signs the publisher back in. */
    private static String grabAs(int id, String publisher) {
        String runner = Accounts.signedIn();
        Map<String, Object> form = new java.util.HashMap<>();
        form.put("taskId", id);
        // The grab must succeed before the publisher is signed back in.
        assertTrue(Campus.api().ptSubmit(Campus.token(), form).blockingFirst().succeed());
        Accounts.login(publisher, "secret1");
        return runner;
    }

    /** Deleting a waiting errand refunds its reward; cancelling a taken one marks it not done and refunds it. */
    @Test
    public void thePublisherDeletesOrCancelsAnErrand() throws Exception {
        String owner = Accounts.signedIn();
        AppDriver.server().deposit(owner, 10);
        // 10 deposited pays both rewards, 4 and 6, leaving 0 as asserted below.
        int taken = Campus.postErrand("代取包裹", "02", 4);
        grabAs(taken, owner);
        int waiting = Campus.postErrand("代买奶茶", "01", 6);
        assertEquals(0, AppDriver.server().balance(owner), 0.001);

        Activity main = myErrandsTab();
        Campus.tap(main, R.id.ll_my_fabu);
        main = AppDriver.run(main, 1000);
        // The published tab lists only the errand still waiting; the taken one is under "in
        // progress".
        assertEquals(List.of(waiting), ids(myRows(main)));
        // The list is measured and laid out by hand, as clickRow does, so the first view holder
        // exists; its delete icon is tapped instead of the row.
        myList(main).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        myList(main).layout(0, 0, 1080, myList(main).getMeasuredHeight());
        Campus.tap(myList(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delIv));
        main = AppDriver.run(main, 1000);
        assertTrue(myRows(main).isEmpty());
        // Deleting the waiting errand refunds its 6.
        assertEquals(6, AppDriver.server().balance(owner), 0.001);

        Campus.tap(main, R.id.ll_oning);
        main = AppDriver.run(main, 1000);
        Activity detail = Campus.clickRow(main, myList(main), 0);
        // Cancelling asks for confirmation in a dialog, like finishing does.
        Campus.tap(detail, R.id.cancelOrderTv);
        Campus.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        detail = AppDriver.run(detail, 1500);
        assertTrue(AppDriver.texts(detail).contains("未完成"));
        // The taken errand's 4 is refunded too, bringing the balance back to 10.
        assertEquals(10, AppDriver.server().balance(owner), 0.001);
        // The cancelled errand is also listed under order type "04".
        assertEquals(taken, Campus.myErrands("1", "04").get(0).taskId);
    }

    /** The runner finds the errand under "taken"; each side's call button dials the other party. */
    @Test
    public void runnerAndPublisherCallEachOther() throws Exception {
        String owner = Accounts.signedIn();
        AppDriver.server().deposit(owner, 3);
        int id = Campus.postErrand("帮忙打印", "03", 3);
        String runner = grabAs(id, owner);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);

        // The detail is opened directly with the "type" extra set to true, the form this test uses
        // for the publisher's side.
        Activity detail = AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), DeliveryDetailActivity.class)
                .putExtra("param1", id).putExtra("type", true)), 1000);
        Campus.tap(detail, R.id.callQiShouTv);
        // The publisher's call button dials the runner's account phone.
        assertEquals("tel:" + runner, shadowOf(AppDriver.app()).getNextStartedActivity().getData().toString());

        Accounts.login(runner, "secret1");
        Activity main = myErrandsTab();
        Campus.tap(main, R.id.tv_my_order);
        main = AppDriver.run(main, 1000);
        // In the runner's orders tab the published tab is hidden, and the grabbed errand comes
        // first.
        assertFalse(main.findViewById(R.id.ll_my_fabu).isShown());
        assertEquals(id, myRows(main).get(0).taskId);
        detail = Campus.clickRow(main, myList(main), 0);
        assertTrue(detail.findViewById(R.id.callSellTv).isShown());
        // The runner may call the publisher but gets no finish button; the call dials the
        // publisher's phone.
        assertFalse(detail.findViewById(R.id.orderFinishTv).isShown());
        Campus.tap(detail, R.id.callSellTv);
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + owner, dial.getData().toString());
    }
}
