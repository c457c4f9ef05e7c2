package com.lorredor.supei.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.xyq.MomentCommentBean;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Moments set up and read back through the app's own API, as the signed-in user. */
final class Moments {

    private Moments() {
    }

    static ISuPeiApi api() {
        return ApiFactory.getInstance().getSuPeiApi();
    }

    static String token() {
        return UserManager.getInstance(AppDriver.app()).getToken();
    }

    /** Publishes a moment of TYPE with TEXT and FILES as the signed-in user; returns its id. */
    static int post(int type, String text, int seconds, File... files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File f : files) {
            parts.add(MultipartBody.Part.createFormData("files", f.getName(),
                    RequestBody.create(MediaType.parse("image/*"), f)));
        }
        BaseInfo<?> info = api().momentPublishMsg(token(), type, text, seconds, parts).blockingFirst();
        if (!info.succeed()) {
            throw new IllegalStateException(info.message);
        }
        return ((Number) ((java.util.Map<?, ?>) info.data).get("messageId")).intValue();
    }

    /** The moment with its comments as the signed-in user sees it (null when it is gone). */
    static MomentCommentBean get(int id) {
        return api().momentCommentQuery(token(), id).blockingFirst().data;
    }

    /** A small file of BYTES written by the test. */
    static File file(String name, int bytes) throws IOException {
        File f = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            byte[] data = new byte[bytes];
            for (int i = 0; i < bytes; i++) {
                data[i] = (byte) (i * 31);
            }
            out.write(data);
        }
        return f;
    }

    /** A small PNG picture written by the test. */
    static File png(String name) throws IOException {
        File f = new File(AppDriver.app().getCacheDir(), name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The text of the latest toast, also when it shows its text in a view of its own. */
    static String toast() {
        return AppDriver.toast();
    }

    /** The bytes the server serves at URL. */
    static byte[] download(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** MainActivity (as after a login) with its moments tab opened and loaded. */
    static Activity feed() throws Exception {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        main.findViewById(R.id.circle_tab).performClick();
        return AppDriver.run(main, 1000);
    }

    /** The shown row of LIST at POSITION. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return holder.itemView;
    }
}
