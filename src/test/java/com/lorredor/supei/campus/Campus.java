package com.lorredor.supei.campus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the errand and activity screens as a user takes them, and setup through the app's own API. */
final class Campus {

    private Campus() {
    }

    /** The main screen of the signed-in user, home page loaded. */
    static Activity main() throws Exception {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        return AppDriver.run(main, 1000);
    }

    /**
     * Clicks VIEW as a finger would, then lets the main looper run. ButterKnife's click listeners
     * take one click per main-looper turn (a shared flag re-armed by a posted runnable, lost when a
     * test ends before it runs), so the flag is re-armed first.
     */
    static void tap(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity screen, int viewId) throws Exception {
        tap(screen.findViewById(viewId));
    }

    /** Clicks VIEW_ID on FROM and lets the app run until the next screen is in front. */
    static Activity click(Activity from, int viewId, Class<? extends Activity> expected) throws Exception {
        tap(from, viewId);
        Activity next = AppDriver.run(from, 1000);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** Clicks the row at POSITION of the list and lets the app run. */
    static Activity clickRow(Activity front, RecyclerView list, int position) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is shown", row != null);
        tap(row.itemView);
        return AppDriver.run(front, 1000);
    }

    static ISuPeiApi api() {
        return ApiFactory.getInstance().getSuPeiApi();
    }

    static String token() {
        return UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    }

    /** Posts an errand of the signed-in user paid from the balance; returns its id. */
    static int postErrand(String name, String type, double amount) {
        Map<String, Object> form = new HashMap<>();
        form.put("payType", "03");
        form.put("taskAmt", amount);
        form.put("taskBeginTime", "2030-01-01 08:00:00");
        form.put("taskEndTime", "2030-01-02 08:00:00");
        form.put("taskDetail", name);
        form.put("taskName", name);
        form.put("taskType", type);
        BaseInfo<?> added = api().ptAdd(token(), form).blockingFirst();
        assertTrue(added.message, added.succeed());
        return myErrands("1", "01").get(0).taskId;
    }

    /** The signed-in user's errands as the server lists them (identityType, orderType). */
    static List<TaskInfo> myErrands(String identity, String orderType) {
        return api().ptMy(token(), identity, orderType).blockingFirst().data;
    }
}
