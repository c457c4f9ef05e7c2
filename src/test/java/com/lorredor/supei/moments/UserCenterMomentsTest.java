/*
 * Covers the user center's moments and album tabs and a poster's profile screen. Setup goes
 * through the app's API (posting moments, uploading an album picture), the UI is driven with
 * clicks and AppDriver.run, and results are checked both on screen and by reading back from the
 * server with pictures and Moments.get. The user center album's first cell starts a gallery pick,
 * so its pictures sit one position later in the adapter than in the server's list.
 */
package com.lorredor.supei.moments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.PictureBean;
import com.lorredor.supei.model.bean.mine.BigImageBean;
import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.UserInfoActivity;
import com.lorredor.supei.view.activity.mine.BigImageActivity;
import com.lorredor.supei.view.adapter.xyq.XyqNewAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45 my moments, J46 a user's profile, J47 my album: reached from the user center and the feed. */
public class UserCenterMomentsTest extends AppTest {

    @Test
    public void myMomentsAreListedByTypeAndOneIsDeletedOnTheServer() throws Exception {
        Accounts.signedIn();
        int text = Moments.post(1, "我的第一条动态", 0, Moments.png("first.png"));
        int voice = Moments.post(2, "", 4, Moments.file("voice.mp3", 64));
        // Position 5 is the moments tab; its list starts on the default type, which shows only the
        // first post and not the voice post.
        Activity main = userCenterTab(5);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        XyqNewAdapter adapter = (XyqNewAdapter) list.getAdapter();
        assertEquals(Collections.singletonList(text), ids(adapter.getData()));

        // The audio tab reloads the same adapter, so it now holds only the voice post's id.
        main.findViewById(R.id.audio_tab).performClick();
        AppDriver.run(main, 1000);
        assertEquals(Collections.singletonList(voice), ids(adapter.getData()));

        // Deleting the only row removes the voice moment on the server too (Moments.get returns
        // null), while the text moment is left.
        Moments.row(list, 0).findViewById(R.id.delete_img).performClick();
        AppDriver.run(main, 1000);
        assertTrue(adapter.getData().isEmpty());
        assertNull(Moments.get(voice));
        assertEquals(text, Moments.get(text).getMessageId());
    }

    @Test
    public void aPostersProfileShowsTheirMomentsAndAlbumFromTheServer() throws Exception {
        Accounts.signedIn();
        int id = Moments.post(1, "我的主页", 0, Moments.png("home.png"));
        // The album picture is uploaded before the next signedIn, so it belongs to the poster
        // whose profile is opened below.
        uploadToAlbum(Moments.png("album.png"));
        String name = Moments.get(id).getUserName();
        Accounts.signedIn();

        Activity main = Moments.feed();
        RecyclerView feed = main.findViewById(R.id.xyq_list);
        Moments.row(feed, 0).findViewById(R.id.avatar_img).performClick();
        Activity profile = AppDriver.run(main, 1500);
        assertEquals(UserInfoActivity.class, profile.getClass());
        String shown = AppDriver.texts(profile);
        assertTrue(shown, shown.contains(name));
        // The profile is expected to read "1 到访" after this one visit from the feed.
        assertTrue(shown, shown.contains("1 到访"));
        assertTrue(shown, shown.contains("我的主页"));

        AdapterView<?> tabs = profile.findViewById(R.id.tab_list);
        // Tab position 1 switches the profile to its album list.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        AppDriver.run(profile, 500);
        RecyclerView album = profile.findViewById(R.id.recyclerView2);
        assertTrue(album.isShown());
        assertEquals(1, album.getAdapter().getItemCount());
        Moments.row(album, 0).performClick();
        Activity big = AppDriver.run(profile, 300);
        assertEquals(BigImageActivity.class, big.getClass());
        // BigImageActivity gets its pictures as JSON in the "message" extra, parsed back into a
        // BigImageBean to compare with the poster's album URLs on the server.
        BigImageBean bean = new Gson().fromJson(big.getIntent().getStringExtra("message"), BigImageBean.class);
        assertEquals(pictures(Moments.get(id).getUserId()), bean.getImages());
    }

    @Test
    public void aPictureAddedFromTheGalleryIsUploadedAndOpensFullScreen() throws Exception {
        Accounts.signedIn();
        Activity main = userCenterTab(6);
        RecyclerView album = main.findViewById(R.id.rv_picture);
        // Before any upload the album holds one cell, the one that starts the gallery pick.
        assertEquals(1, album.getAdapter().getItemCount());

        Moments.row(album, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = Moments.png("campus.png");
        // Answering the pick with a file Uri makes the app upload that picture; the checks then
        // cover the toast, that the server's album has exactly one URL, and that its downloaded
        // bytes equal the file's.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.run(main, 1500);
        assertEquals("上传成功", Moments.toast());
        // getUseId gives a string, parsed here to the int user id the picture list call takes.
        List<String> urls = pictures(Integer.parseInt(UserManager.getInstance(AppDriver.app()).getUseId()));
        assertEquals(1, urls.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Moments.download(urls.get(0)));
        assertEquals(2, album.getAdapter().getItemCount());

        // Adapter position 1 is the uploaded picture, so the full-screen view opens at index 0 of
        // the one-URL list: position minus the pick cell.
        Moments.row(album, 1).performClick();
        Activity big = AppDriver.run(main, 300);
        assertEquals(BigImageActivity.class, big.getClass());
        BigImageBean bean = new Gson().fromJson(big.getIntent().getStringExtra("message"), BigImageBean.class);
        assertEquals(urls, bean.getImages());
        assertEquals(0, bean.getCurrentIndex());
    }

    /** MainActivity's user center with its child tab at POSITION (5 动态, 6 相册) shown and loaded. */
    private static Activity userCenterTab(int position) throws Exception {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), com.lorredor.supei.view.activity.MainActivity.class));
        main.findViewById(R.id.usercenter_tab).performClick();
        AppDriver.run(main, 1000);
        AdapterView<?> tabs = main.findViewById(R.id.tab_list);
        // Child 0 is passed as the clicked view while the position and id carry the tab index.
        tabs.performItemClick(tabs.getChildAt(0), position, position);
        return AppDriver.run(main, 1000);
    }

    private static void uploadToAlbum(File picture) {
        okhttp3.MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData("files", picture.getName(),
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), picture));
        Moments.api().uploadPictureList(Moments.token(), Collections.singletonList(part)).blockingFirst();
    }

    /** The album URLs of user USERID on the server. */
    private static List<String> pictures(int userId) {
        List<String> out = new ArrayList<>();
        for (PictureBean p : Moments.api().getPictureList(Moments.token(), userId).blockingFirst().data) {
            out.add(p.getImageUrl());
        }
        return out;
    }

    /**
     * Maps adapter rows to message ids so they compare directly with the ids Moments.post
     * returned.
     */
    private static List<Integer> ids(List<MomentBean.MomentListBean> moments) {
        List<Integer> out = new ArrayList<>();
        for (MomentBean.MomentListBean m : moments) {
            out.add(m.getMessageId());
        }
        return out;
    }
}
