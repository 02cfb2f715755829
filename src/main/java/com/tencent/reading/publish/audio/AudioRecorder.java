package com.tencent.reading.publish.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip at a time into the app cache (AAC in an MPEG-4 container). Needs the
 * RECORD_AUDIO permission to be granted before {@link #start} is called.
 */
public class AudioRecorder {

    public static final int ERROR_START_FAILED = 1;
    public static final int ERROR_TOO_SHORT = 2;

    /** Clips shorter than this are dropped and reported as ERROR_TOO_SHORT. */
    public static final long MIN_DURATION_MS = 1000L;

    /** Receives the progress of a recording. */
    public interface RecordCallback {
        void onRecordStart();

        /** path is the recorded file; durationMs its length. */
        void onRecordFinish(String path, long durationMs);

        void onRecordError(int errorCode);
    }

    private final Context context;
    private MediaRecorder recorder;
    private File outputFile;
    private long startTime;
    private RecordCallback callback;

    public AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Starts a new clip; does nothing when one is already being recorded. */
    public void start() {
        if (recorder != null) {
            return;
        }
        outputFile = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(outputFile.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            mr.release();
            outputFile.delete();
            outputFile = null;
            if (callback != null) {
                callback.onRecordError(ERROR_START_FAILED);
            }
            return;
        }
        recorder = mr;
        startTime = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onRecordStart();
        }
    }

    /** Stops the clip and reports it, or ERROR_TOO_SHORT when it is under MIN_DURATION_MS. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no valid audio was captured.
            ok = false;
        }
        recorder.release();
        recorder = null;
        if (!ok || duration < MIN_DURATION_MS) {
            outputFile.delete();
            if (callback != null) {
                callback.onRecordError(ERROR_TOO_SHORT);
            }
            return;
        }
        if (callback != null) {
            callback.onRecordFinish(outputFile.getAbsolutePath(), duration);
        }
    }

    /** Stops without reporting and deletes the clip. */
    public void cancel() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing captured
        }
        recorder.release();
        recorder = null;
        if (outputFile != null) {
            outputFile.delete();
        }
    }
}
