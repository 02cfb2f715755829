package com.tencent.reading.module.webdetails.jscallback;

/**
 * Told how the audio of a detail page plays, item by item id, so the page script can show it.
 */
public interface PlayCallback {

    void onStart();

    /** progress is the played share in percent; the two times are formatted for display. */
    void onProgress(String id, float progress, String startTime, String totalTime);

    void onPaused(String id);

    void onFinished(String id);

    void onError(String id);

    void onStopped(String id);
}
