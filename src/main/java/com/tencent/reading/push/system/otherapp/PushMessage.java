package com.tencent.reading.push.system.otherapp;

import android.text.TextUtils;

/** A push for another app of the group: the app, the push id, its text and link. */
public class PushMessage {
    public final String packageName;
    public final String msgId;
    public final String title;
    public final String content;
    public final String url;

    private PushMessage(String packageName, String msgId, String title, String content, String url) {
        this.packageName = packageName;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public static PushMessage create(String packageName, String msgId, String title, String content, String url) {
        return new PushMessage(packageName, msgId, title, content, url);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(url);
    }
}
