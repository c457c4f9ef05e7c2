/*
 * Checks the wallet reached from the user center: the purse tab's balance and totals, the recharge
 * screen, the withdraw screen's checks and the statement of balance movements. Each test funds
 * accounts through AppDriver.server() and builds trades with Deals, switching accounts with
 * Accounts.signedIn(). It then opens the purse for one phone and clicks through to the screen
 * under test. Server figures such as balance(phone) and cashouts(phone) confirm what reached the
 * server, not only what the screen shows.
 */
package com.lorredor.supei.center;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.ChargeActivity;
import com.lorredor.supei.view.activity.DetailAcountsActivity;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.WithDrawableActivity;
import com.lorredor.supei.view.ui.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J50–J53: wallet overview, recharge, withdraw and the account statement. */
public class WalletTest extends AppTest {

    @Test
    public void walletShowsBalanceRechargeTotalAndIncome() throws Exception {
        // The seller deposits 100 and lists the guitar at 15.00; a second account deposits 20 and
        // buys it.
        String seller = Accounts.signedIn();
        AppDriver.server().deposit(seller, 100);
        int guitar = Deals.sell("旧吉他", "15.00");
        AppDriver.server().deposit(Accounts.signedIn(), 20);
        Deals.buy(guitar);

        Fragment purse = Center.purse(seller);
        String shown = AppDriver.texts(purse.requireActivity());
        // 115.00 = 100 recharged + 15.00 from the sale; the expected block also pins the order and
        // line breaks of balance, recharge total and income.
        assertTrue(shown, shown.contains("115.00\n累计充值：100.00\n累计收入：15.00"));
    }

    @Test
    public void rechargeByWechatOrAlipayStaysUnpaid() throws Exception {
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 30);
        Activity charge = Center.click(Center.purse(phone), R.id.charge_btn);
        assertEquals(ChargeActivity.class, charge.getClass());
        assertEquals("30.00", Center.text(charge, R.id.balance_txt));
        GridView amounts = charge.findViewById(R.id.num_list);
        // Picks the amount cell at position 3; the total then reads 50 followed by a space.
        amounts.performItemClick(amounts.getAdapter().getView(3, null, amounts), 3, 3);
        assertEquals("50 ", Center.text(charge, R.id.total_num_txt));

        Button confirm = charge.findViewById(R.id.chargeConfirm);
        confirm.performClick();
        // While the payment request is out, the confirm button is unclickable, and it becomes
        // clickable again once the answer has been handled.
        assertFalse(confirm.isClickable());
        AppDriver.run(charge, 1000);
        assertTrue(confirm.isClickable());
        // The screen stays open because the recharge is not paid, and the balance checked below is
        // still the 30 deposited.
        assertFalse(charge.isFinishing());

        charge.findViewById(R.id.ali_btn).performClick();
        confirm.performClick();
        AppDriver.run(charge, 1000);
        assertFalse(charge.isFinishing());
        assertEquals(30.0, AppDriver.server().balance(phone), 0);
    }

    @Test
    public void aRefusedRechargeIsShown() throws Exception {
        String phone = Accounts.signedIn();
        Activity charge = Center.click(Center.purse(phone), R.id.charge_btn);
        // the session has ended on the server, so it refuses the recharge
        String token = UserManager.getInstance(AppDriver.app()).getToken();
        // Logging this token out on the server makes the recharge requests that follow come back
        // refused.
        ApiFactory.getInstance().getSuPeiApi().loginout(token).blockingFirst();
        for (int payButton : new int[]{R.id.wechat_btn, R.id.ali_btn}) {
            // Resetting before each button keeps the second pass from matching the first pass's
            // toast.
            ShadowToast.reset();
            charge.findViewById(payButton).performClick();
            charge.findViewById(R.id.chargeConfirm).performClick();
            AppDriver.run(charge, 1000);
            assertEquals("请先登录", AppDriver.toast());
        }
    }

    @Test
    public void withdrawChecksTheAmountAndSendsTheApplication() throws Exception {
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 100);
        Activity withdraw = Center.click(Center.purse(phone), R.id.tixian_btn);
        assertEquals(WithDrawableActivity.class, withdraw.getClass());
        assertEquals("可提现金额：100.00元，", Center.text(withdraw, R.id.tv_total_balance));
        EditText amount = withdraw.findViewById(R.id.et_withdraw);

        // Empty field, then a malformed amount, then one under the 30 minimum: each gives its own
        // toast and none sends an application.
        withdraw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("35.");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("29.99");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("提现金额不能少于30元", ShadowToast.getTextOfLatestToast());
        // Running the looper lets any request that was sent reach the server before cashouts is
        // checked.
        AppDriver.run(withdraw, 500);
        assertTrue(AppDriver.server().cashouts(phone).isEmpty());

        // Withdraw-all fills the field with the whole balance in two decimals.
        withdraw.findViewById(R.id.tv_withdraw_all).performClick();
        assertEquals("100.00", amount.getText().toString());
        withdraw.findViewById(R.id.tv_confirm).performClick();
        AppDriver.run(withdraw, 500);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppDriver.server().cashouts(phone).size());
        // After the application, one cashout is recorded and the balance still reads 100.0.
        assertEquals(100.0, AppDriver.server().balance(phone), 0);
    }

    @Test
    public void statementListsEveryBalancePayment() throws Exception {
        // The first account lists the ball at 20.00, and the second one deposits 100 and pays for
        // everything below from its balance.
        Accounts.signedIn();
        int ball = Deals.sell("篮球", "20.00");
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 100);
        Deals.mallOrder(1);
        Deals.errand("买午饭", 4);
        Deals.enrol(3, phone);
        Deals.buy(ball);

        Activity statement = Center.click(Center.purse(phone), R.id.detail_btn);
        assertEquals(DetailAcountsActivity.class, statement.getClass());
        ListView rows = statement.findViewById(R.id.order_list);
        // Five rows: the recharge and four payments, newest first.
        assertEquals(5, rows.getAdapter().getCount());
        // Running balances trace back from 100: −9.90 mall order gives 90.10, −4.00 errand gives
        // 86.10, −5.00 enrolment gives 81.10 and −20.00 ball gives 61.10. Each pattern reads a row
        // as label|amount|anything|balance.
        assertTrue(Center.row(rows, 0).matches("集市购物\\|-20.00\\|.+\\|余额： 61.10"));
        assertTrue(Center.row(rows, 1).matches("活动报名\\|-5.00\\|.+\\|余额： 81.10"));
        assertTrue(Center.row(rows, 2).matches("跑腿赏金\\|-4.00\\|.+\\|余额： 86.10"));
        assertTrue(Center.row(rows, 3).matches("商城购物\\|-9.90\\|.+\\|余额： 90.10"));
        assertTrue(Center.row(rows, 4).matches("余额充值\\|\\+100.00\\|.+\\|余额： 100.00"));
    }

    @Test
    public void statementListsIncomeFromASaleAndAFinishedErrand() throws Exception {
        // The owner funds 10 and posts an errand with a 6 reward, and the runner takes it and
        // lists an item at 30.00. A third account buys that item, and then the owner logs back in
        // and finishes the errand.
        String owner = Accounts.signedIn();
        AppDriver.server().deposit(owner, 10);
        int task = Deals.errand("送文件", 6);
        String runner = Accounts.signedIn();
        long order = Deals.takeErrand(task);
        int phones = Deals.sell("耳机", "30.00");
        AppDriver.server().deposit(Accounts.signedIn(), 30);
        Deals.buy(phones);
        Accounts.login(owner, "secret1");
        Deals.finishErrand(order);

        Activity statement = Center.click(Center.purse(runner), R.id.detail_btn);
        ListView rows = statement.findViewById(R.id.order_list);
        // The runner never recharged, so only the two incomes appear: the sale takes the balance
        // to 30.00, then the errand reward takes it to 36.00, listed newest first.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(Center.row(rows, 0).matches("跑腿收入\\|\\+6.00\\|.+\\|余额： 36.00"));
        assertTrue(Center.row(rows, 1).matches("集市收入\\|\\+30.00\\|.+\\|余额： 30.00"));
    }

    /** Leaving the app while the wallet's figures are on their way: their late answer is dropped, nothing fails. */
    @Test
    public void leavingBeforeTheWalletAnswersFailsNothing() throws Exception {
        Accounts.signedIn();
        // Built directly rather than through the splash, so the controller can drive the
        // activity's lifecycle below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UserCenterFragment center = Center.open(main.get());
        AdapterView<?> tabs = center.requireView().findViewById(R.id.tab_list);
        // Taps the purse tab through the adapter and runs pending transactions, so the purse
        // fragment is attached without waiting for its answer.
        tabs.performItemClick(tabs.getAdapter().getView(Center.PURSE, null, tabs), Center.PURSE, Center.PURSE);
        center.getChildFragmentManager().executePendingTransactions();
        // The activity is destroyed while the purse's request may still be pending.
        main.pause().stop().destroy();
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver go to its global handler; collecting them shows whether the
        // late answer failed anywhere.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            AppDriver.run(main.get(), 1000);
        } finally {
            // Restoring the default handler keeps this collector from affecting later tests.
            RxJavaPlugins.reset();
        }
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
