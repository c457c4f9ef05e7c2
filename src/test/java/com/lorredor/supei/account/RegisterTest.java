/*
 * Tests sign-up, a screen whose steps are fragments found by tag: phone, code, password,
 * university and the school sheet. The helpers step, hasStep, sendCode, typeCode and phoneAndCode
 * drive those steps through their views and the test server's codes, and ForgetPasswordTest uses
 * them too. Each test moves the app clock with AppDriver.run or until between taps so that server
 * answers and fragment changes land before the next check, ending with a login, a toast, or the
 * countdown and back-stack behaviour.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.RegisterActivity;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AccountTest {

    /**
     * True once a fragment with TAG is in the manager, which is how the tests tell that a step has
     * been added.
     */
    static boolean hasStep(Activity screen, String tag) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /** The root view of the step (fragment) shown under TAG. */
    static View step(Activity screen, String tag) {
        // Assumes the step exists and has its view; with no such fragment this throws a
        // NullPointerException, so callers first wait on hasStep or run the app.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Types the six digits of the SMS code sent to PHONE into the code step. */
    static void typeCode(Activity screen, String phone) {
        View codeStep = step(screen, "code");
        String code = AppDriver.server().smsCode(phone);
        // One box per digit; substring(i, i + 1) needs the server's code to be at least six
        // characters long.
        int[] boxes = {R.id.code_1_edt, R.id.code_2_edt, R.id.code_3_edt, R.id.code_4_edt, R.id.code_5_edt, R.id.code_6_edt};
        for (int i = 0; i < 6; i++) {
            type(codeStep, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Types PHONE into the phone step and sends the code; returns the screen in front once the code step is there. */
    static Activity sendCode(Activity register, String phone) throws Exception {
        // The phone step is tagged phone; the code step is only added after the server answers, so
        // the result comes from waiting on hasStep.
        View phoneStep = step(register, "phone");
        type(phoneStep, R.id.phone_edt, phone);
        phoneStep.findViewById(R.id.get_code_btn).performClick();
        return until(register, a -> hasStep(a, "code"));
    }

    /**
     * After the digits are typed, 100 ms of app clock lets the code step move on to the password
     * step; the returned screen is the one then in front.
     */
    static Activity phoneAndCode(Activity register, String phone) throws Exception {
        register = sendCode(register, phone);
        typeCode(register, phone);
        return AppDriver.run(register, 100);
    }

    /** Fills the nickname/password step and the university step (school searched on the server) and confirms. */
    static void nicknameAndSchool(Activity register) throws Exception {
        // Nickname, password and the female box are filled before next, and the run after the tap
        // brings the university step in.
        View nickPw = step(register, "password");
        type(nickPw, R.id.nickname_edt, "小林");
        type(nickPw, R.id.password_edt, "pw-of-lin");
        nickPw.findViewById(R.id.female_check).performClick();
        nickPw.findViewById(R.id.next_btn).performClick();
        AppDriver.run(register, 100);

        View university = step(register, "university");
        university.findViewById(R.id.university_txt).performClick();
        AppDriver.run(register, 100);
        View sheet = step(register, "RegectSchoolFragment");
        RecyclerView schools = sheet.findViewById(R.id.recyclerView);
        // The sheet first loads the full school list; the search is only typed once more than one
        // row has arrived, and afterwards the test waits for exactly one row.
        until(register, a -> schools.getAdapter().getItemCount() > 1);
        type(sheet, R.id.editText, "长安");
        sheet.findViewById(R.id.searchTv).performClick();
        until(register, a -> schools.getAdapter().getItemCount() == 1);
        // One more run lays out the single row, so findViewHolderForAdapterPosition(0) returns a
        // holder instead of null.
        AppDriver.run(register, 100);
        schools.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("长安大学", ((TextView) university.findViewById(R.id.university_txt)).getText().toString());
        type(university, R.id.major_edt, "土木工程");
        // Opening the time panel and confirming without changing it gives the date 2000-01-01.
        university.findViewById(R.id.register_time_panel).performClick();
        university.findViewById(R.id.time_confirm_btn).performClick();
        assertEquals("2000-01-01", ((TextView) university.findViewById(R.id.resiger_time_txt)).getText().toString());
        ((CheckBox) university.findViewById(R.id.checkBox)).setChecked(true);
        university.findViewById(R.id.confirm_btn).performClick();
        // Returns after the server's answer to the final confirm shows a toast or changes the
        // screen; callers check which toast it was.
        untilToastOrScreen(register);
    }

    @Test
    public void registersFromTheLoginScreenAndTheNewUserLogsIn() throws Exception {
        String phone = newPhone();
        Activity login = LoginTest.loginScreen();
        click(login, R.id.register_btn);
        // 300 ms lets the register screen come to the front over the login screen, which stays
        // below it.
        Activity register = AppDriver.run(login, 300);
        assertEquals(RegisterActivity.class, register.getClass());
        phoneAndCode(register, phone);
        nicknameAndSchool(register);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());

        // back on the login screen, the new account logs in
        Activity main = LoginTest.logIn(login, phone, "pw-of-lin");
        assertEquals(MainActivity.class, main.getClass());
        UserManager user = UserManager.getInstance(AppDriver.app());
        assertEquals("小林", user.getUserData().userNickname);
        assertEquals("长安大学", user.getUserData().schoolName);
        // she registered as 女: her user center and her profile show the woman icon
        click(main, R.id.usercenter_tab);
        // 1.5 s lets the user center load before the sex icon is checked with AppDriver.shows.
        AppDriver.run(main, 1500);
        assertTrue(AppDriver.shows(main.findViewById(R.id.iv_sex), R.mipmap.ic_woman));
        click(main, R.id.userinfo_panel);
        Activity profile = AppDriver.run(main, 1500);
        assertTrue(AppDriver.shows(profile.findViewById(R.id.iv_sex), R.mipmap.ic_woman));
    }

    @Test
    public void eachStepRefusesWhatIsMissing() throws Exception {
        Activity register = AppDriver.start(new Intent(AppDriver.app(), RegisterActivity.class));
        View phoneStep = step(register, "phone");
        phoneStep.findViewById(R.id.get_code_btn).performClick();
        assertEquals("请输入手机号", toast());
        // Eleven digits that pass the empty check but not the format check.
        type(phoneStep, R.id.phone_edt, "12345678901");
        phoneStep.findViewById(R.id.get_code_btn).performClick();
        assertEquals("手机号格式不正确", toast());
        phoneAndCode(register, newPhone());

        View nickPw = step(register, "password");
        // The taps run in order so that each toast names the next missing field: nickname, then
        // password.
        nickPw.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入昵称", toast());
        type(nickPw, R.id.nickname_edt, "小林");
        nickPw.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入密码", toast());
        type(nickPw, R.id.password_edt, "pw");
        nickPw.findViewById(R.id.next_btn).performClick();
        AppDriver.run(register, 100);

        View university = step(register, "university");
        // The policy box is checked before the school, so it must be ticked before the missing
        // school can be reported.
        university.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请勾选隐私协议", toast());
        ((CheckBox) university.findViewById(R.id.checkBox)).setChecked(true);
        university.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择学校", toast());
    }

    /** Back from the code step shows the phone step again; sending the code again then shows only the code step. */
    @Test
    public void backToThePhoneStepAndOnToTheCodeStepAgain() throws Exception {
        backToThePhoneStepAndOnAgain(AppDriver.start(new Intent(AppDriver.app(), RegisterActivity.class)));
    }

    /** With the code sent on this screen, back shows the phone step; sending again shows only the code step. */
    static void backToThePhoneStepAndOnAgain(Activity screen) throws Exception {
        // After sendCode the code step covers the phone step, so the phone step's view is not
        // shown.
        sendCode(screen, newPhone());
        View phoneStep = step(screen, "phone");
        assertFalse(phoneStep.isShown());
        // Back removes the code step, and 100 ms of app clock lets the fragment change apply
        // before isShown is checked.
        screen.onBackPressed();
        AppDriver.run(screen, 100);
        assertTrue(phoneStep.isShown());
        phoneStep.findViewById(R.id.get_code_btn).performClick();
        until(screen, a -> hasStep(a, "code"));
        // Only the new code step may be visible; a phone step still shown would mean the steps
        // were stacked wrongly.
        assertTrue(step(screen, "code").isShown());
        assertFalse(phoneStep.isShown());
    }

    @Test
    public void theCodeIsSentAgainAfterTheCountdownAndAnOldCodeFailsTheRegistration() throws Exception {
        String phone = newPhone();
        Activity register = AppDriver.start(new Intent(AppDriver.app(), RegisterActivity.class));
        sendCode(register, phone);
        View codeStep = step(register, "code");
        assertEquals(phone, ((TextView) codeStep.findViewById(R.id.phone_txt)).getText().toString());
        // The countdown starts at 60 seconds, so 60 000 ms of app clock runs it out and shows the
        // resend button.
        assertEquals("60秒后重新获取", ((TextView) codeStep.findViewById(R.id.code_time_txt)).getText().toString());
        View resend = codeStep.findViewById(R.id.get_code_btn);
        AppDriver.run(register, 60_000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The first code is saved before the resend, because afterwards the server returns only
        // the newer one for this number.
        String first = AppDriver.server().smsCode(phone);
        resend.performClick();
        until(register, a -> resend.getVisibility() == View.GONE);
        // six random digits may rarely repeat the old code
        Assume.assumeFalse(first.equals(AppDriver.server().smsCode(phone)));
        int[] boxes = {R.id.code_1_edt, R.id.code_2_edt, R.id.code_3_edt, R.id.code_4_edt, R.id.code_5_edt, R.id.code_6_edt};
        for (int i = 0; i < 6; i++) {
            type(codeStep, boxes[i], first.substring(i, i + 1));
        }
        AppDriver.run(register, 100);
        nicknameAndSchool(register);
        // The old code gets through the code step on the screen but the server refuses the
        // registration, so the screen stays open.
        assertEquals("注册失败", toast());
        assertFalse(register.isFinishing());
    }

    /** Resend tapped twice before the code is sent: the countdown starts again once and goes down a second a second. */
    @Test
    public void aResendTappedTwiceCountsDownOnce() throws Exception {
        Activity register = AppDriver.start(new Intent(AppDriver.app(), RegisterActivity.class));
        sendCode(register, newPhone());
        View codeStep = step(register, "code");
        View resend = codeStep.findViewById(R.id.get_code_btn);
        AppDriver.run(register, 60_000);
        // Both taps come before either server answer arrives.
        resend.performClick();
        resend.performClick();
        // both answers restart the countdown; from then on three seconds take three off it
        TextView time = codeStep.findViewById(R.id.code_time_txt);
        AppDriver.run(register, 3000);
        // Keeps only the digits: a text of 57秒后重新获取 gives 57, and three more seconds must leave 54
        // with the same text after it.
        int left = Integer.parseInt(time.getText().toString().replaceAll("\\D", ""));
        AppDriver.run(register, 3000);
        assertEquals((left - 3) + "秒后重新获取", time.getText().toString());
    }

    /** The code step rebuilt by the system (e.g. after a rotation) still shows the phone the code went to. */
    @Test
    public void theCodeStepKeepsItsPhoneWhenTheScreenIsRebuilt() throws Exception {
        String phone = newPhone();
        // setup takes the screen through create, start and resume; after recreate, get() returns
        // the rebuilt instance, whose code step is restored by the fragment manager.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        sendCode(screen.get(), phone);
        screen.recreate();
        assertEquals(phone, ((TextView) step(screen.get(), "code").findViewById(R.id.phone_txt)).getText().toString());
    }
}
