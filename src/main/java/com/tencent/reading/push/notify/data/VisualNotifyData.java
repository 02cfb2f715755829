package com.tencent.reading.push.notify.data;

import android.content.Intent;

import java.io.Serializable;

/**
 * A push shown as a visual notification (float / heads-up view): its texts, the intent that
 * opens it and the id of the matching system notification, cancelled once it is opened.
 */
public class VisualNotifyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mTitle;
    public String mContent;
    public transient Intent mPendingIntent;
    public int mNotifyID;
    public String newsId;
    /** Shown for a page opened in the TBS (X5) browser. */
    public boolean isTbs;

    public VisualNotifyData(String title, String content, Intent intent, int notifyId) {
        this.mTitle = title;
        this.mContent = content;
        this.mPendingIntent = intent;
        this.mNotifyID = notifyId;
    }
}
