// Stand-in for the ZlwAudioRecorder library (com.zlw.main.recorderlib): the recording formats the app
// can choose, with the android.media.MediaRecorder settings each one records with.
package com.zlw.main.recorderlib.recorder;

import android.media.MediaRecorder;

public class RecordConfig {

    public enum RecordFormat {
        /**
         * MediaRecorder has no MP3 encoder: the compressed clip the app asks for is recorded as AAC in
         * an MPEG-4 file (.m4a), which the players and the upload take alike.
         */
        MP3(MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, ".m4a");

        private final int outputFormat;
        private final int audioEncoder;
        private final String extension;

        RecordFormat(int outputFormat, int audioEncoder, String extension) {
            this.outputFormat = outputFormat;
            this.audioEncoder = audioEncoder;
            this.extension = extension;
        }

        public int getOutputFormat() {
            return outputFormat;
        }

        public int getAudioEncoder() {
            return audioEncoder;
        }

        public String getExtension() {
            return extension;
        }
    }
}
