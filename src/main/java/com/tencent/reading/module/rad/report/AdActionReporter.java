package com.tencent.reading.module.rad.report;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.download.model.RadExtraInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Effect (action) reports of ads: each action id (200 download, 201/202 install steps, 245-248
 * app link and app opens, ...) is sent to the ad's effect URL with the id appended. Ads without
 * an effect URL send nothing.
 */
public class AdActionReporter {
    private static final String TAG = "AdActionReporter";

    static final int ACTION_OPEN = 246;
    static final int ACTION_APP_LINK_OPENED = 245;

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private AdActionReporter() {
    }

    public static void report(RadExtraInfo info, int actionId) {
        reportAction(info, actionId);
    }

    public static void reportAction(RadExtraInfo info, int actionId) {
        if (info == null) {
            return;
        }
        send(info.effectUrl, actionId);
    }

    public static void reportAction(Item item, int actionId) {
        if (item == null) {
            return;
        }
        send(item.effectUrl, actionId);
    }

    public static void reportDownload(Item item, int actionId) {
        reportAction(item, actionId);
    }

    public static void reportOpen(Item item) {
        reportAction(item, ACTION_OPEN);
    }

    public static void reportAppLinkOpened(Item item) {
        reportAction(item, ACTION_APP_LINK_OPENED);
    }

    private static void send(String effectUrl, int actionId) {
        if (TextUtils.isEmpty(effectUrl)) {
            return;
        }
        final String url = effectUrl + (effectUrl.contains("?") ? "&" : "?") + "actionid=" + actionId;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    RadLog.info(TAG, "action report " + url + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    RadLog.error(TAG, "action report failed " + url + ", " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
