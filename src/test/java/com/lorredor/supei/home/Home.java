package com.lorredor.supei.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.model.user.UserDataUtil;

import org.robolectric.shadows.ShadowToast;

/** Opens the main screen as the app does for a saved user: the splash logs in and routes to it. */
final class Home {

    private Home() {
    }

    /** The front activity after the splash's auto-login of a fresh account (password "secret1"). */
    static Activity mainScreen(String phone) throws Exception {
        UserDataUtil data = new UserDataUtil(AppDriver.app());
        data.setNavigated();
        data.saveUser(phone, "secret1");
        return AppDriver.run(AppDriver.launch(), 4000);
    }

    /** Starts SCREEN directly (the opening screen's intent). */
    static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.start(new Intent(AppDriver.app(), screen));
    }

    /** The text of the latest toast, also when it is shown through a view of its own (ToastUtils). */
    static String toast() {
        return AppDriver.toast();
    }
}
