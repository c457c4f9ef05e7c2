/*
 * Robolectric tests of posting moments of type 1 (text and picture), 2 (voice) and 3 (video) from
 * the moments tab's post panel. openPost opens a post screen. pick answers the picture picker by
 * calling its static listener. record runs the recorder with permissions granted and reads the
 * clip path by reflection. After a post, newestOfMine fetches the user's latest moment of that
 * type, and its stored files are downloaded and compared byte for byte with the local files.
 */
package com.lorredor.supei.moments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.view.activity.PostRichTextActivity;
import com.lorredor.supei.view.activity.PostVideoActivity;
import com.lorredor.supei.view.activity.RecordAudioActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44a-c: posting a moment from the moments tab's post panel. */
public class PostTest extends AppTest {

    @Test
    public void aTextAndPictureMomentIsUploadedAndServedBack() throws Exception {
        Accounts.signedIn();
        // The rich text button should open PostRichTextActivity.
        Activity post = openPost(R.id.rich_txt_btn);
        assertEquals(PostRichTextActivity.class, post.getClass());
        ((EditText) post.findViewById(R.id.content_edt)).setText("操场的樱花开了");
        File picture = Moments.png("sakura.png");
        pick(post, picture);

        // The right button in the title bar submits the post.
        post.findViewById(R.id.txt_right_btn).performClick();
        AppDriver.run(post, 1500);
        assertEquals("发布成功", Moments.toast());
        assertTrue(post.isFinishing());
        MomentBean.MomentListBean mine = newestOfMine("1");
        assertEquals("操场的樱花开了", mine.getMessage());
        // The first image URL the server returns must serve exactly the bytes of the picked PNG.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Moments.download(mine.getMsgImage().get(0).getImageUrl()));
    }

    @Test
    public void aTextMomentNeedsItsTextAndAPicture() throws Exception {
        Accounts.signedIn();
        Activity post = openPost(R.id.rich_txt_btn);
        // The checks run in order: an empty text is refused before a missing picture.
        post.findViewById(R.id.txt_right_btn).performClick();
        assertEquals("请输入文案", Moments.toast());
        ((EditText) post.findViewById(R.id.content_edt)).setText("没有图");
        post.findViewById(R.id.txt_right_btn).performClick();
        assertEquals("请输入图片", Moments.toast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aVoiceMomentIsUploadedWithItsLength() throws Exception {
        Accounts.signedIn();
        Activity record = openPost(R.id.audio_btn);
        assertEquals(RecordAudioActivity.class, record.getClass());
        // 3500 ms of recording is expected to show a length of "4".
        File clip = record(record, 3500);
        String seconds = ((TextView) record.findViewById(R.id.audio_length_txt)).getText().toString();
        assertEquals("4", seconds);

        record.findViewById(R.id.txt_right_btn).performClick();
        AppDriver.run(record, 1500);
        assertEquals("发布成功", Moments.toast());
        assertTrue(record.isFinishing());
        MomentBean.MomentListBean mine = newestOfMine("2");
        // The stored length is the same 4 as the shown one.
        assertEquals(4, mine.getReferenceLinkLength());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Moments.download(mine.getReferenceLink()));
    }

    @Test
    public void aVoiceMomentNeedsARecording() throws Exception {
        Accounts.signedIn();
        Activity record = openPost(R.id.audio_btn);
        record.findViewById(R.id.txt_right_btn).performClick();
        assertEquals("请录音", Moments.toast());

        record(record, 2000);
        // Deleting the recording puts the screen back into its nothing-recorded state, so
        // submitting is refused again.
        record.findViewById(R.id.delete_voice_btn).performClick();
        record.findViewById(R.id.txt_right_btn).performClick();
        AppDriver.run(record, 500);
        assertEquals("请录音", Moments.toast());
        assertFalse(record.isFinishing());
    }

    /** On first use the record tap asks for the microphone; allowing it starts the recording that tap asked for. */
    @Test
    public void recordingStartsOnceTheMicrophoneIsAllowed() throws Exception {
        Accounts.signedIn();
        Activity record = openPost(R.id.audio_btn);
        // No permission has been granted yet, so this tap only asks for it.
        record.findViewById(R.id.operate_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(record).getLastRequestedPermission();
        shadowOf(AppDriver.app()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED for every
        // permission asked.
        record.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppDriver.run(record, 2500);
        // While recording, the record button is not clickable.
        assertFalse(record.findViewById(R.id.operate_btn).isClickable());
        record.findViewById(R.id.tvSuccess).performClick();
        // After 2500 ms, the stopped recording shows "3".
        assertEquals("3", ((TextView) record.findViewById(R.id.audio_length_txt)).getText().toString());
    }

    @Test
    public void aVideoMomentIsUploadedWithACoverMadeFromTheVideo() throws Exception {
        Accounts.signedIn();
        Activity post = openPost(R.id.video_btn);
        assertEquals(PostVideoActivity.class, post.getClass());
        // the gallery hands over a small file the test wrote; its first frame is a picture
        File video = Moments.png("clip.mp4");
        pick(post, video);

        post.findViewById(R.id.txt_right_btn).performClick();
        AppDriver.run(post, 2000);
        assertEquals("发布成功", Moments.toast());
        MomentBean.MomentListBean mine = newestOfMine("3");
        assertArrayEquals(Files.readAllBytes(video.toPath()), Moments.download(mine.getReferenceLink()));
        assertNotNull(mine.getReferenceLinkImage());
        // The server must have stored a cover and must serve a non-empty file for it.
        assertTrue(Moments.download(mine.getReferenceLinkImage()).length > 0);
    }

    /** The moments tab, its post button, then the panel's button BUTTON: the post screen in front. */
    private static Activity openPost(int button) throws Exception {
        Activity main = Moments.feed();
        main.findViewById(R.id.post_btn).performClick();
        // The type panel must be visible before its buttons are tapped.
        assertTrue(main.findViewById(R.id.xyq_type_panel).isShown());
        main.findViewById(button).performClick();
        return AppDriver.run(main, 300);
    }

    /** Taps the add tile and answers the picker through the screen's own result callback. */
    private static void pick(Activity post, File file) throws Exception {
        // The video screen uses a separate grid id from the picture screen.
        RecyclerView grid = post.findViewById(post instanceof PostVideoActivity ? R.id.videoRecyclerView : R.id.recyclerView);
        Moments.row(grid, 0).performClick();
        Intent picker = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull("the picker is opened", picker);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        // The picker's static result listener is called directly with one LocalMedia pointing at
        // FILE. No picker screen is driven.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        AppDriver.run(post, 300);
        // Two items are expected after the pick: the picked file and the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /**
     * With the microphone allowed, records on the record screen for MILLIS of the app's clock and
     * stops; returns the clip the recorder handed the screen.
     */
    private static File record(Activity record, long millis) throws Exception {
        // Granting these permissions first lets the tap start recording at once, without asking.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        record.findViewById(R.id.operate_btn).performClick();
        AppDriver.run(record, millis);
        record.findViewById(R.id.tvSuccess).performClick();
        // The clip path lives only in the private filePath field of RecordAudioActivity.
        Field path = RecordAudioActivity.class.getDeclaredField("filePath");
        path.setAccessible(true);
        File clip = new File((String) path.get(record));
        // An empty file would mean the recorder wrote nothing.
        assertTrue(clip + " is recorded", clip.length() > 0);
        return clip;
    }

    private static MomentBean.MomentListBean newestOfMine(String type) {
        // Takes the first of the signed-in user's moments of TYPE from momentCenter and expects it
        // to be the one just posted.
        return Moments.api().momentCenter(Moments.token(), type).blockingFirst().data.get(0);
    }
}
