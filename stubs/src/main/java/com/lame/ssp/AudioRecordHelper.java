package com.lame.ssp;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the LAME-based voice recorder (com.lame.ssp), a native library that no registry
 * serves. There is no microphone here: recordAsync writes an empty recording file and reports the
 * elapsed time as the recording's length; stop(false) hands the file on, stop(true) drops it.
 */
public class AudioRecordHelper {

    public interface RecordCallback {
        void onRecordStart();

        void onVolume(int volume);

        void onProgress(long time);

        void onRecordDone(File record, long time);
    }

    private final RecordCallback callback;
    private File tmpFile;
    private long startMillis;
    private boolean recording;

    public AudioRecordHelper(RecordCallback callback) {
        this.callback = callback;
    }

    public void setTmpFile(File tmpFile) {
        this.tmpFile = tmpFile;
    }

    public void recordAsync() {
        try {
            tmpFile.getParentFile().mkdirs();
            tmpFile.createNewFile();
        } catch (IOException e) {
            return;
        }
        startMillis = System.currentTimeMillis();
        recording = true;
        callback.onRecordStart();
    }

    public void stop(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        long time = System.currentTimeMillis() - startMillis;
        if (cancel) {
            tmpFile.delete();
        } else {
            callback.onRecordDone(tmpFile, time);
        }
    }
}
