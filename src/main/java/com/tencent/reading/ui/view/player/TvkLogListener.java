/*
 * Acts as the single shared log sink for the TVK player SDK through its OnLogListener interface.
 * Warnings and errors are forwarded to LogUploader, while verbose, debug and info calls produce no
 * output. Every method returns 0.
 */
package com.tencent.reading.ui.view.player;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.DisplayUtils;

public class TvkLogListener implements TVK_SDKMgr.OnLogListener {

    /**
     * Read once, at class load, from DisplayUtils.isDebug.
     */
    private static final boolean sLogEnabled = DisplayUtils.isDebug();

    private static TvkLogListener sInstance = new TvkLogListener();

    private TvkLogListener() {
    }

    public static TvkLogListener getInstance() {
        return sInstance;
    }

    @Override
    public int v(String str, String str2) {
        boolean enabled = sLogEnabled;
        return 0;
    }

    @Override
    public int d(String str, String str2) {
        boolean enabled = sLogEnabled;
        return 0;
    }

    @Override
    public int i(String str, String str2) {
        boolean enabled = sLogEnabled;
        return 0;
    }

    @Override
    public int w(String str, String str2) {
        LogUploader.warn(str, str2);
        return 0;
    }

    @Override
    public int e(String str, String str2) {
        LogUploader.error(str, str2);
        return 0;
    }

}
