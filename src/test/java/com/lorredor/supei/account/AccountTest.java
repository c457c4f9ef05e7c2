package com.lorredor.supei.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.model.user.UserDataUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.function.Predicate;

/** Base of the account tests: each test starts as an app whose guide was seen. */
abstract class AccountTest extends AppTest {

    private static final Random RANDOM = new Random();

    @Before
    public void guideSeen() {
        new UserDataUtil(AppDriver.app()).setNavigated();
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        return String.format("136%08d", RANDOM.nextInt(100_000_000));
    }

    /**
     * Lets the app run (AppDriver.run, 100 ms of its clock at a time) until DONE holds for the screen
     * in front, the server's answers taking what real time they take; returns the screen in front.
     */
    static Activity until(Activity front, Predicate<Activity> done) throws Exception {
        for (int i = 0; i < 600 && !done.test(front); i++) {
            front = AppDriver.run(front, 100);
        }
        return front;
    }

    /** Runs the app until a new toast shows or another screen comes to the front. */
    static Activity untilToastOrScreen(Activity front) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        return until(front, a -> a != front || ShadowToast.shownToastCount() > toasts);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** The text of the latest toast, also of one showing its own view (utilcode's ToastUtils). */
    static String toast() {
        return String.valueOf(AppDriver.toast());
    }
}
