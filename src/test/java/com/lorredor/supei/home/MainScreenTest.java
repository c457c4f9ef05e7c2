/*
 * Checks the main activity's bottom tabs and what hangs off them. Tab fragments are found by tag,
 * shown and hidden rather than replaced, and kept across switches and recreation. The moments
 * tab's post panel opens, closes and opens the screen for each post type. The screen also asks for
 * storage permission at start and warns on a partial refusal.
 */
package com.lorredor.supei.home;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.PostRichTextActivity;
import com.lorredor.supei.view.activity.PostVideoActivity;
import com.lorredor.supei.view.activity.RecordAudioActivity;
import com.lorredor.supei.view.fragment.HomeFragment;
import com.lorredor.supei.view.ui.UserCenterFragment;
import com.lorredor.supei.view.ui.XYQFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Tags used here are home, usercenter and xyq; the lookup gives null if no fragment has the
     * tag.
     */
    private static Fragment tab(Activity main, String tag) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchTheirFragmentsAndKeepThem() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        assertEquals(MainActivity.class, main.getClass());
        Fragment home = tab(main, "home");
        assertTrue(home instanceof HomeFragment);
        // At start, the home tab is selected and its fragment already exists.
        assertTrue(main.findViewById(R.id.home_tab).isSelected());

        main.findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(main, 1000);
        Fragment center = tab(main, "usercenter");
        assertTrue(center instanceof UserCenterFragment);
        // Switching hides the previous fragment instead of removing it, which is why the same
        // instances come back below.
        assertTrue(home.isHidden());
        assertTrue(center.isVisible());
        assertTrue(main.findViewById(R.id.usercenter_tab).isSelected());
        assertFalse(main.findViewById(R.id.home_tab).isSelected());

        main.findViewById(R.id.circle_tab).performClick();
        AppDriver.run(main, 1000);
        Fragment moments = tab(main, "xyq");
        assertTrue(moments instanceof XYQFragment);
        assertTrue(center.isHidden());

        main.findViewById(R.id.home_tab).performClick();
        AppDriver.run(main, 300);
        // assertSame shows the tab reuses the first fragment rather than creating a new one.
        assertSame(home, tab(main, "home"));
        assertTrue(home.isVisible());
        assertTrue(moments.isHidden());
        main.findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(main, 300);
        assertSame(center, tab(main, "usercenter"));
        assertTrue(center.isVisible());
    }

    /** Recreated (as after a rotation) on the user-center tab, the screen holds one home page and shows it with its tab. */
    @Test
    public void aRecreatedScreenShowsItsOneHomePage() throws Exception {
        Accounts.signedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(controller.get(), 1000);
        // recreate() runs the destroy and recreate path, restoring fragments from saved state, and
        // returns the new activity.
        Activity main = controller.recreate().get();
        AppDriver.run(main, 300);
        Fragment home = tab(main, "home");
        // Exactly one HomeFragment after recreation, so the restored one is not joined by a
        // second.
        assertEquals(1, ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).count());
        // Home is shown and the user center hidden after recreation, although the user center was
        // the last tab chosen before.
        assertTrue(home.isVisible());
        assertTrue(tab(main, "usercenter").isHidden());
        main.findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(main, 300);
        assertTrue(home.isHidden());
        // The usual tab switch still works on the restored fragments.
        assertTrue(tab(main, "usercenter").isVisible());
    }

    @Test
    public void thePostPanelOpensFromTheMomentsTabAndEachTypeOpensItsScreen() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        main.findViewById(R.id.circle_tab).performClick();
        AppDriver.run(main, 1000);
        View moments = tab(main, "xyq").requireView();
        View panel = main.findViewById(R.id.xyq_type_panel);
        // The panel belongs to the activity, not the moments fragment, and starts hidden.
        assertEquals(View.GONE, panel.getVisibility());

        int[] buttons = {R.id.rich_txt_btn, R.id.audio_btn, R.id.video_btn};
        Class<?>[] screens = {PostRichTextActivity.class, RecordAudioActivity.class, PostVideoActivity.class};
        // Each pass opens the panel from the fragment's post button, picks a type, and checks the
        // screen that opens and that the panel closed.
        for (int i = 0; i < buttons.length; i++) {
            moments.findViewById(R.id.post_btn).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            panel.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], AppDriver.run(main, 200).getClass());
            assertEquals(View.GONE, panel.getVisibility());
        }

        // the title's post button opens it too; cancel and a tap outside the card close it
        moments.findViewById(R.id.post_xyq_btn).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.post_xyq_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        moments.findViewById(R.id.post_btn).performClick();
        // A click on the card itself leaves the panel open; only the panel's background closes it.
        panel.findViewById(R.id.xyq_type_dialog).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // None of these taps opened a post screen.
        assertEquals(MainActivity.class, AppDriver.run(main, 200).getClass());
    }

    @Test
    public void storageIsAskedForOnOpeningAndARefusalIsTold() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Request code 17 is the code the results below are sent back with.
        assertEquals(17, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // With both permissions granted, no toast may appear.
        main.onRequestPermissionsResult(17, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppDriver.run(main, 100);
        assertNull(Home.toast());
        // One denial out of two results is enough for the warning toast, and the screen stays
        // open.
        main.onRequestPermissionsResult(17, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AppDriver.run(main, 100);
        assertEquals("部分权限未授权，如运行发生异常，请在设置中打开相应权限", Home.toast());
        assertEquals(MainActivity.class, AppDriver.run(main, 100).getClass());
    }
}
