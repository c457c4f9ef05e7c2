/*
 * Walks after-sales for a completed order: setup pays for and confirms one order through the API,
 * then the test opens the service screen from the completed card, starts a support call from a
 * popup, files a refund whose form checks goods state before reason, and reaches the refund list
 * through the user center's mall tab after a fresh launch. choose drives the popup rows and
 * userCenterMall rebuilds the main screen with a stored login.
 */
package com.lorredor.supei.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.view.activity.ApplyRefundActivity;
import com.lorredor.supei.view.activity.OrderListActivity;
import com.lorredor.supei.view.activity.SelectServiceTypeActivity;
import com.lorredor.supei.view.ui.UserCenterFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: after-sales of a received goods: the service screen, a support call, a refund. */
public class AfterSalesTest extends AppTest {

    /** Opens the popup of ROW on SCREEN and taps its CHOICE. */
    private static void choose(Activity screen, int row, int choice) throws Exception {
        screen.findViewById(row).performClick();
        // The popup is the shadow application's latest one, so choose only works right after the
        // row's click opened it.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        // Idling the main looper runs work the tap posted, so the chosen label is on screen before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user center's mall tab of the user PHONE, as the main screen shows it after its auto-login. */
    private static View userCenterMall(String phone) throws Exception {
        UserDataUtil data = new UserDataUtil(AppDriver.app());
        // Marking navigation done and saving the phone with password secret1 set up the auto-login
        // the launched main screen performs.
        data.setNavigated();
        data.saveUser(phone, "secret1");
        FragmentActivity main = (FragmentActivity) AppDriver.run(AppDriver.launch(), 4000);
        main.findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(main, 1500);
        // The user center fragment is found by its tag "usercenter"; its tab list at position 4 is
        // the mall tab.
        UserCenterFragment center = (UserCenterFragment) main.getSupportFragmentManager().findFragmentByTag("usercenter");
        AdapterView<?> tabs = center.requireView().findViewById(R.id.tab_list);
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        AppDriver.run(main, 1500);
        // The shown tab is the first child fragment that is added and not hidden; if none
        // qualifies the method returns null.
        for (Fragment f : center.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f.requireView();
        }
        return null;
    }

    @Test
    public void aRefundFromTheServiceScreenPaysBackAndShowsInTheRefundTab() throws Exception {
        String phone = Accounts.signedIn();
        Orders.address();
        // Goods 2 costs 15.50, so paying from the 50 deposit leaves 34.50 and the refund should
        // bring the balance back to 50.
        AppDriver.server().deposit(phone, 50);
        Orders.received(2, 1);

        Activity orders = Orders.myOrders(R.id.tv_complete);
        ListView goods = Orders.card(orders, "已完成").findViewById(R.id.goods_list);
        Activity service = Orders.click(orders, goods.getChildAt(0).findViewById(R.id.tv_apply_for_after_sales));
        assertEquals(SelectServiceTypeActivity.class, service.getClass());
        String shown = AppDriver.texts(service);
        assertTrue(shown, shown.contains("已完成") && shown.contains("15.50") && shown.contains("原味蛋糕"));

        // The permission is granted first so the customer-service choice can start ACTION_CALL on
        // the shop's number directly.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        choose(service, R.id.ll_customer_service, R.id.tv_call_phone);
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02900000000", call.getDataString());

        Activity refund = Orders.click(service, service.findViewById(R.id.ll_refund));
        assertEquals(ApplyRefundActivity.class, refund.getClass());
        // Submitting the empty form prompts for the goods state first; once state and type are
        // chosen, the reason prompt follows, so the checks run in that order.
        refund.findViewById(R.id.tv_apply_refund).performClick();
        assertEquals("请选择货品状态", Orders.toast());
        // tv_second in the goods-state popup reads "已收到货物" and tv_first in the type popup reads
        // "只退款", as asserted next.
        choose(refund, R.id.ll_goods_state, R.id.tv_second);
        choose(refund, R.id.ll_only_refund, R.id.tv_first);
        assertEquals("已收到货物", Orders.text(refund, R.id.tv_goods_state));
        assertEquals("只退款", Orders.text(refund, R.id.tv_refund_type));
        refund.findViewById(R.id.tv_apply_refund).performClick();
        assertEquals("请填写退款理由", Orders.toast());
        ((EditText) refund.findViewById(R.id.et_refund_reason)).setText("不想要了");
        Orders.click(refund, refund.findViewById(R.id.tv_apply_refund));
        assertEquals("申请成功，退款金额将在7个工作日到账", Orders.toast());
        assertTrue(refund.isFinishing());
        assertEquals(50, AppDriver.server().balance(phone), 0.001);
        // After the refund the order is listed under "08" with after-sales status "03".
        assertEquals("03", Orders.list("08").get(0).getGoodsOrder().get(0).getAfterSvrStat());

        View mall = userCenterMall(phone);
        mall.findViewById(R.id.ll_refund).performClick();
        // The refund screen has finished, so running from it returns whatever is in front after
        // the tap: the refund order list.
        Activity refunds = AppDriver.run(refund, 1000);
        assertEquals(OrderListActivity.class, refunds.getClass());
        View card = Orders.card(refunds, "原味蛋糕");
        assertNotNull(AppDriver.texts(refunds), card);
        // A refunded goods row no longer shows its after-sales button.
        assertTrue(!card.findViewById(R.id.goods_list).findViewById(R.id.tv_apply_for_after_sales).isShown());

        // the refund tab lists the same orders when tapped after another tab
        Orders.tab(refunds, 1);
        assertEquals(0, ((ListView) refunds.findViewById(R.id.order_list)).getAdapter().getCount());
        Orders.tab(refunds, 4);
        assertEquals("退款", Orders.text(((ViewGroup) refunds.findViewById(R.id.tab_list)).getChildAt(4), R.id.tab_txt));
        assertNotNull(AppDriver.texts(refunds), Orders.card(refunds, "原味蛋糕"));
    }
}
