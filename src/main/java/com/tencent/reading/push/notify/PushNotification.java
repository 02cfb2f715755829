package com.tencent.reading.push.notify;

import android.widget.RemoteViews;

import com.tencent.reading.push.common.Msg;

/**
 * One push notification ready to go to the notification bar.
 */
public class PushNotification {

    final Msg msg;
    final String soundFlag;
    final boolean isLocal;
    RemoteViews remoteViews;
    private String extra;
    private int notifyId;

    PushNotification(Msg msg, String soundFlag, boolean isLocal, String extra, int notifyId) {
        this.msg = msg;
        this.soundFlag = soundFlag;
        this.isLocal = isLocal;
        this.extra = extra;
        this.notifyId = notifyId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void send() {
        NotifyManager.getInstance().post(this);
    }
}
