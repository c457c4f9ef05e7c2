package com.lorredor.supei;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.mp4parser.muxer.MemoryDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the phone's microphone, a device that isn't rebuilt here: Robolectric's own
 * MediaRecorder writes nothing, so this shadow's stop() writes, at the output file that was set, a
 * silent AAC clip in an MPEG-4 file (what the app's recorder asks for), as long as the recording
 * ran on the app's clock. Registered for every test and the start in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowSilentMediaRecorder extends ShadowMediaRecorder {

    /** AAC LC, 8 kHz, one channel: 1024 samples a frame. */
    private static final int SAMPLE_RATE = 8000;
    private static final int SAMPLES_PER_FRAME = 1024;
    /** One frame of silence: a single channel element with no scale factor bands, then the end. */
    private static final byte[] SILENT_FRAME = {0x01, 0x18, 0x20, 0x07};

    private long startedAt;

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        long frames = Math.max(1, (SystemClock.uptimeMillis() - startedAt) * SAMPLE_RATE / 1000 / SAMPLES_PER_FRAME);
        int length = 7 + SILENT_FRAME.length;
        // ADTS header: MPEG-4 without CRC, AAC LC at 8 kHz (index 11), one channel, the frame's length
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x6C, (byte) (0x40 | length >> 11), (byte) (length >> 3),
                (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
        ByteArrayOutputStream adts = new ByteArrayOutputStream();
        for (long i = 0; i < frames; i++) {
            adts.writeBytes(header);
            adts.writeBytes(SILENT_FRAME);
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            Movie movie = new Movie();
            movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
