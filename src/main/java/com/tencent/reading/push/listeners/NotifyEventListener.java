/*
 * Logs float and lock notification events and reports each shown, clicked or slide-removed event
 * to BossReporter. Each report is tagged with the notify type, news id and push id read from the
 * RemoteVisualNotifier singleton at the moment of the event. Exiting the lock notification is only
 * logged.
 */
package com.tencent.reading.push.listeners;

import com.tencent.reading.push.notify.NotifyEventHub;
import com.tencent.reading.push.notify.visual.remote.RemoteVisualNotifier;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.util.PushLogger;

public class NotifyEventListener implements NotifyEventHub.NotifyEventCallback {

    private static final String TAG = "PushNotifyEvent";

    @Override
    public void onFloatNotifyShown() {
        PushLogger.debug(TAG, "FloatNotifyShowed");
        BossReporter.reportFloatShown(getNotifyType(), getNewsId(), getPushId());
    }

    @Override
    public void onFloatNotifyClicked() {
        PushLogger.debug(TAG, "FloatNotifyClicked");
        BossReporter.reportFloatClicked(getNotifyType(), getNewsId(), getPushId());

    }

    @Override
    public void onFloatNotifySlideRemoved(int direction) {
        PushLogger.debug(TAG, "FloatNotifySlideRemoved Direction:" + direction);
        // The slide direction is passed through as given, ahead of the common tags.
        BossReporter.reportFloatSlideRemoved(direction, getNotifyType(), getNewsId(), getPushId());

    }

    @Override
    public void onLockNotifyShown() {
        PushLogger.debug(TAG, "LockNotifyActivityShowed");
        BossReporter.reportLockShown(getNotifyType(), getNewsId(), getPushId());
    }

    @Override
    public void onLockNotifyClicked() {
        PushLogger.debug(TAG, "LockNotifyClicked");
        BossReporter.reportLockClicked(getNotifyType(), getNewsId(), getPushId());
    }

    @Override
    public void onUserExitLockNotify() {
        PushLogger.debug(TAG, "UserExitLockNotifyActivity");
    }

    /**
     * Concatenating with an empty string turns the field into text, so a null value becomes the
     * text null.
     */
    private String getPushId() {
        return "" + RemoteVisualNotifier.getInstance().pushId;
    }

    private String getNewsId() {
        return "" + RemoteVisualNotifier.getInstance().newsId;
    }

    /**
     * Returned as the raw int, unlike the two ids, which are sent as strings.
     */
    private int getNotifyType() {
        return RemoteVisualNotifier.getInstance().notifyType;
    }

}
