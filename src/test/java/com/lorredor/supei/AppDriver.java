package com.lorredor.supei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a device would: the launcher from the manifest, the main
 * looper with its timers, the activities each screen starts, against the stand-in server.
 */
public final class AppDriver {

    private static BackendServer server;

    private AppDriver() {
    }

    /**
     * The stand-in backend, started once per Robolectric sandbox (statics live in its class
     * loader); supei.server points the app's classes of that sandbox at it.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = new BackendServer(0).start();
            System.setProperty("supei.server", server.baseUrl().replaceAll("/$", ""));
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app run for the given time of its clock (timers fire, network answers arrive on
     * the main thread), opening each activity that is started; returns the one in front.
     */
    public static Activity run(Activity front, long millis) throws ClassNotFoundException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                front = start(next);
            }
        }
        return front;
    }

    /** The texts of the visible TextViews (and their hints when empty), in layout order. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The latest toast's text; for a toast shown through its own view (blankj ToastUtils), the
     * first text in that view. Null when no toast was shown.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast != null && toast.getView() != null) {
            return firstText(toast.getView());
        }
        return text;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Whether the image VIEW shows is the picture of the drawable or mipmap RES, pixel for pixel. */
    public static boolean shows(ImageView view, int res) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(view.getResources(), res));
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
