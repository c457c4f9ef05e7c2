package com.lorredor.supei.center;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.view.ui.UserCenterFragment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Opens the user center as a user does: the splash logs in, then the bottom tab "usercenter". */
final class Center {

    /** Positions of the user center's sub-tabs in its tab row. */
    static final int PAOTUI = 0, PURSE = 1, HUODONG = 2, MARKET = 3, MALL = 4, XYQ = 5, PICTURE = 6;

    private Center() {
    }

    /** The main screen after the splash's auto-login of PHONE (password "secret1"). */
    static Activity main(String phone) throws Exception {
        UserDataUtil data = new UserDataUtil(AppDriver.app());
        data.setNavigated();
        data.saveUser(phone, "secret1");
        return AppDriver.run(AppDriver.launch(), 4000);
    }

    /** Taps the user center tab of the main screen and lets its request finish. */
    static UserCenterFragment open(Activity main) throws Exception {
        main.findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(main, 1500);
        return (UserCenterFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("usercenter");
    }

    /** Taps the sub-tab at POSITION and lets its list load; returns the fragment now shown. */
    static Fragment tab(UserCenterFragment center, int position) throws Exception {
        AdapterView<?> tabs = center.requireView().findViewById(R.id.tab_list);
        ListAdapter adapter = (ListAdapter) tabs.getAdapter();
        tabs.performItemClick(adapter.getView(position, null, tabs), position, adapter.getItemId(position));
        AppDriver.run(center.requireActivity(), 1500);
        for (Fragment f : center.getChildFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The user center's wallet tab, of PHONE's freshly started app. */
    static Fragment purse(String phone) throws Exception {
        return tab(open(main(phone)), PURSE);
    }

    /** Taps VIEW of the shown FRAGMENT and returns the activity it opens. */
    static Activity click(Fragment fragment, int view) throws Exception {
        fragment.requireView().findViewById(view).performClick();
        return AppDriver.run(fragment.requireActivity(), 1000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of row POSITION of the list ADAPTER, joined by "|". */
    static String row(AdapterView<?> list, int position) {
        View item = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        StringBuilder out = new StringBuilder();
        collect(item, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(out.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user answers the permission request ACTIVITY made last (grant or deny). */
    static void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        while (request != null && !REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, names, results);
        // as the framework does when it delivers the answer: the activity may ask again
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The next activity the app started (taken off the queue; permission requests skipped), or null. */
    static Intent started() {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (next != null && REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        return next;
    }

    /** The texts of the rows of LIST, laid out on a screen-sized area. */
    static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    /** Taps VIEW, which ButterKnife bound: its click debouncer is reset first (a test may end before it re-arms). */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
    }
}
