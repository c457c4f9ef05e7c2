/*
 * Tests editing the profile reached from settings. profile opens the screen and waits for the
 * nickname to arrive; pickAvatar answers the gallery request with a small PNG as the gallery
 * would; serverUser reads the saved result straight from the server with the user's token. A save
 * is checked both by its toast and by what the server then returns.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.UserInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.PersonalDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AccountTest {

    /**
     * The nickname field stays empty until the user data loads, so a non-empty field means the
     * screen is ready.
     */
    static Activity profile() throws Exception {
        Activity settings = SettingsTest.settings();
        click(settings, R.id.ll_user_info);
        Activity profile = AppDriver.run(settings, 100);
        assertEquals(PersonalDataActivity.class, profile.getClass());
        return until(profile, a -> text(a, R.id.editText).length() > 0);
    }

    /**
     * Bypasses the screens: it calls the center API with the stored token, and blockingFirst waits
     * for the first answer.
     */
    static UserInfo serverUser() {
        String token = UserManager.getInstance(AppDriver.app()).getToken();
        return ApiFactory.getInstance().getSuPeiApi().center(token).blockingFirst().data.userInfo;
    }

    /** Picks the avatar from the gallery as the user does (the gallery answers with a picture file). */
    static void pickAvatar(Activity profile) throws Exception {
        click(profile, R.id.ll_head);
        // The click starts a gallery activity for a result; Robolectric only records it, and the
        // test answers it below.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(AppDriver.app().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 image is written as PNG into the app's files directory, so the URI
            // returned below points to a real file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file URI to the profile screen, as a gallery returning a
        // picked picture would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void editsNicknameBirthdayAndAvatar() throws Exception {
        String phone = Accounts.signedIn();
        Activity profile = profile();
        // The default nickname is user plus the number's last four digits: for 13612345678,
        // substring(7) gives 5678, so user5678.
        assertEquals("user" + phone.substring(7), text(profile, R.id.editText));

        type(profile, R.id.editText, "新昵称");
        click(profile, R.id.ll_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May and the field must read 2001-05-20.
        date.updateDate(2001, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(profile, 100);
        assertEquals("2001-05-20", text(profile, R.id.tv_date));

        pickAvatar(profile);
        click(profile, R.id.txt_right_btn);
        untilToastOrScreen(profile);
        assertEquals("保存成功", toast());
        UserInfo user = serverUser();
        assertEquals("新昵称", user.userNickname);
        assertEquals("2001-05-20", user.getBirthday());
        // The avatar URL the server stores must contain /files/, which shows that the picture was
        // uploaded.
        assertTrue(user.userHeadPortrait, user.userHeadPortrait.contains("/files/"));
    }

    @Test
    public void aTooLongNicknameIsRefusedWithTheServersMessage() throws Exception {
        String phone = Accounts.signedIn();
        Activity profile = profile();
        // 21 characters, one over the limit of 20 given in the expected message.
        type(profile, R.id.editText, "一二三四五六七八九十一二三四五六七八九十一");
        pickAvatar(profile);
        click(profile, R.id.txt_right_btn);
        untilToastOrScreen(profile);
        assertEquals("昵称不能超过20个字", toast());
        // The refused save leaves the server's nickname at its default.
        assertEquals("user" + phone.substring(7), serverUser().userNickname);
    }
}
