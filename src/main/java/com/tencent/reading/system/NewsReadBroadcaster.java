package com.tencent.reading.system;

import android.content.Intent;

/**
 * Marks an article read in the list that opened it; see BroadcastHelper.
 */
public class NewsReadBroadcaster {
    public static void sendHadRead(Intent launchIntent, String chlid, String newsId) {
        BroadcastHelper.sendNewsHadRead(launchIntent, chlid, newsId);
    }
}
