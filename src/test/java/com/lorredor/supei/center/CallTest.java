/*
 * Checks that each call button, on several screens, places a phone call only after the permission
 * request it raises is granted. Each test signs in, and some first build server data through
 * Deals. It then opens the screen directly, taps the button and answers the request with
 * Center.answerPermission. The call is read back with Center.started, which takes the next started
 * intent off the queue and skips permission requests, so each check consumes one intent.
 */
package com.lorredor.supei.center;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtevex.tablayout.CommonTabLayout;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.view.activity.DeliveryDetailActivity;
import com.lorredor.supei.view.activity.HuodongDetailActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.SelectServiceTypeActivity;
import com.lorredor.supei.view.activity.mine.MarketOrderDetailsActivity;
import com.lorredor.supei.view.fragment.MallMyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J54: each call button opens the dialer with its number once CALL_PHONE is granted. */
public class CallTest extends AppTest {

    /**
     * Starts the screen for INTENT and lets AppDriver run it so its first requests finish before
     * views are looked up; returns the activity AppDriver.run gives back.
     */
    private static Activity open(Intent intent) throws Exception {
        return AppDriver.run(AppDriver.start(intent), 1500);
    }

    /**
     * Takes exactly one started intent off the queue, so two calls in a row need two placed calls;
     * for number "01234567890" the expected data is "tel:01234567890".
     */
    private static void assertCall(String action, String number) {
        Intent call = Center.started();
        assertEquals(action, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void mallServiceCallsTheFixedNumberAfterTheGrant() throws Exception {
        Accounts.signedIn();
        Activity mall = open(new Intent(AppDriver.app(), MallMainActivity.class));
        ((CommonTabLayout) mall.findViewById(R.id.ctl_menu)).setCurrentTab(2);
        // Running after the tab switch lets the tab's fragment attach before the fragment manager
        // is searched.
        AppDriver.run(mall, 500);
        // If several MallMyFragment instances are attached the last one wins; if none is, my stays
        // null and the tap below throws.
        Fragment my = null;
        for (Fragment f : ((FragmentActivity) mall).getSupportFragmentManager().getFragments()) {
            if (f instanceof MallMyFragment) {
                my = f;
            }
        }
        my.requireView().findViewById(R.id.iiv_custom_service).performClick();
        // The first tap only raises a permission request, which started() skips, so no call has
        // been placed yet.
        assertNull(Center.started());
        Center.answerPermission(mall, true);
        assertCall(Intent.ACTION_CALL, "01234567890");
        // granted now: the next tap calls at once
        my.requireView().findViewById(R.id.iiv_custom_service).performClick();
        assertCall(Intent.ACTION_CALL, "01234567890");
    }

    @Test
    public void afterSalesServiceCallsItsNumberAndADenialPlacesNoCall() throws Exception {
        Accounts.signedIn();
        // The deposit funds the wallet that Deals.mallOrder pays from, since its orders use pay
        // type "03".
        AppDriver.server().deposit(Accounts.signedIn(), 20);
        Deals.mallOrder(3);
        // Reads the signed-in account's orders with status filter "00"; the first one, serialised
        // to JSON, is the "mallCartData" extra the after-sales screen is opened with.
        BaseInfoV1<Order> orders = ApiFactory.getInstance().getSuPeiApi().getOrderData(Deals.token(), "00")
                .subscribeOn(Schedulers.io()).blockingFirst();
        Intent intent = new Intent(AppDriver.app(), SelectServiceTypeActivity.class);
        intent.putExtra("mallCartData", GsonUtil.beanToJson(orders.getData().getList().get(0)));
        Activity service = open(intent);

        // Center.tap re-enables the ButterKnife click debouncer first, so this tap is not
        // swallowed by one made earlier.
        Center.tap(service.findViewById(R.id.ll_customer_service));
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_call_phone).performClick();
        // Denying makes the screen call onRequestPermissionsResult with a denied result, and no
        // call intent follows.
        Center.answerPermission(service, false);
        assertNull(Center.started());

        // A second request can be raised because answerPermission cleared the activity's
        // pending-request flag.
        Center.tap(service.findViewById(R.id.ll_customer_service));
        popup.getContentView().findViewById(R.id.tv_call_phone).performClick();
        Center.answerPermission(service, true);
        assertCall(Intent.ACTION_CALL, "02900000000");
    }

    @Test
    public void activityManagerIsCalledAtTheContactTheServerGives() throws Exception {
        Accounts.signedIn();
        Intent intent = new Intent(AppDriver.app(), HuodongDetailActivity.class);
        intent.putExtra("param1", 1);
        Activity detail = open(intent);
        Center.tap(detail.findViewById(R.id.tv_tel));
        Center.answerPermission(detail, false);
        // The denial is reported to the user with this toast text and places nothing.
        assertEquals("请开启拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertNull(Center.started());
        Center.tap(detail.findViewById(R.id.tv_tel));
        Center.answerPermission(detail, true);
        // This screen opens the dialer with ACTION_DIAL, where the mall and after-sales buttons
        // use ACTION_CALL.
        assertCall(Intent.ACTION_DIAL, "13900000001");
    }

    @Test
    public void marketBuyerCallsTheSeller() throws Exception {
        // The signed-in phone is the seller, and the dialer is expected at that number.
        String seller = Accounts.signedIn();
        int bike = Deals.sell("折叠车", "50.00");
        // A second signedIn call switches to another account, the buyer, whose deposit of 50
        // covers the price "50.00".
        AppDriver.server().deposit(Accounts.signedIn(), 50);
        String trade = Deals.buy(bike);
        Intent intent = new Intent(AppDriver.app(), MarketOrderDetailsActivity.class);
        intent.putExtra("orderId", trade);
        Activity detail = open(intent);
        detail.findViewById(R.id.connectSell).performClick();
        Center.answerPermission(detail, true);
        assertCall(Intent.ACTION_DIAL, seller);
    }

    @Test
    public void errandOwnerCallsTheRunner() throws Exception {
        String owner = Accounts.signedIn();
        // The deposit of 5 pays the errand reward of 5 from the owner's wallet.
        AppDriver.server().deposit(owner, 5);
        int task = Deals.errand("代买文具", 5);
        // A new account takes the errand; logging back in as the owner afterwards makes the detail
        // screen show the owner's view, whose button dials the runner.
        String runner = Accounts.signedIn();
        Deals.takeErrand(task);
        Accounts.login(owner, "secret1");
        Intent intent = new Intent(AppDriver.app(), DeliveryDetailActivity.class);
        intent.putExtra("param1", task);
        intent.putExtra("type", true);
        Activity detail = open(intent);
        Center.tap(detail.findViewById(R.id.callQiShouTv));
        Center.answerPermission(detail, true);
        assertCall(Intent.ACTION_DIAL, runner);
    }
}
