/*
 * Tracks viewing time for one video host. Channel timing runs between onStart and onStop, and item
 * sessions run between start and pause, suspend, next or stop. Every session goes to
 * UseTimeReporter: startItemTracking opens it with a key from getNetworkInfo, and
 * finishItemTracking closes it with the item and channel captured when it opened. isTracking and
 * isChannelTracking stop a repeated start from opening a second channel or session. onPause keeps
 * isTracking set so onResume can reopen the session. onSuspend clears it but leaves the channel
 * running.
 */
package com.tencent.reading.report.server;

import android.content.Context;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.player.VideoPlayHost;

public class UseTimeTracker {
    private Item currentItem;
    /**
     * True between onStart and onStop or onSuspend. onPause leaves it true so that onResume works.
     */
    private boolean isTracking;
    /**
     * Non-null exactly while an item session is open in UseTimeReporter. It is the key that
     * endDetail must receive.
     */
    private String sessionKey = null;
    private Item lastItem = null;
    private String lastChannelId = null;
    protected String playingChannelId = null;
    private boolean isChannelTracking;
    /**
     * The channel captured when channel timing began, so onStop ends that channel even if the
     * playing channel has changed since.
     */
    private String trackedChannelId = null;
    private Context context;

    public UseTimeTracker(Context ctx) {
        this.context = ctx;
    }

    public void setItem(Item newItem) {
        LogUploader.debug("UseTimeReporter", "setItem--->old=" + getItemTitle(this.currentItem) + " ---- new = " + getItemTitle(newItem));
        // The previous item moves to lastItem only while no session is open, so a session still
        // open is ended against the item it was started with, not the new one.
        if (this.sessionKey == null) {
            this.lastItem = this.currentItem;
        }
        this.currentItem = newItem;
    }

    public void setPlayingChannelId(String channelId) {
        LogUploader.debug("UseTimeReporter", "setPlayingChannelId--->old=" + this.playingChannelId + " ---- new = " + channelId);
        // Uses the same rule as setItem, so an open session ends with the channel it started in.
        if (this.sessionKey == null) {
            this.lastChannelId = this.playingChannelId;
        }
        this.playingChannelId = channelId;
    }

    private String getItemTitle(Item item) {
        if (item == null) {
            return "none";
        }
        return item.getTitle();
    }

    public void onStart() {
        // A second onStart without onStop is ignored, which keeps channel and item timing from
        // being opened twice.
        if (this.isTracking) {
            return;
        }
        LogUploader.debug("UseTimeReporter", "onStart--->chid=" + this.playingChannelId + " ---- item = " + getItemTitle(this.currentItem));
        this.isTracking = true;
        if (!this.isChannelTracking) {
            this.isChannelTracking = true;
            this.trackedChannelId = this.playingChannelId;
            beginChannelTracking(this.trackedChannelId);
        }
        startItemTracking();
    }

    public void onStop() {
        // Proceeds if either flag is set, so after onSuspend it still ends the channel that is
        // running.
        if (!this.isTracking && !this.isChannelTracking) {
            return;
        }
        LogUploader.debug("UseTimeReporter", "onStop--->chid=" + this.playingChannelId + " ---- item = " + getItemTitle(this.currentItem));
        this.isTracking = false;
        finishItemTracking();
        this.isChannelTracking = false;
        endChannelTracking(this.trackedChannelId);
    }

    public void onSuspend() {
        if (!this.isTracking) {
            return;
        }
        // The log tag repeats onStop's, but only the item session ends here. Channel timing keeps
        // running, and isChannelTracking stays true.
        LogUploader.debug("UseTimeReporter", "onStop--->chid=" + this.playingChannelId + " ---- item = " + getItemTitle(this.currentItem));
        this.isTracking = false;
        finishItemTracking();
    }

    public void onNext() {
        // Both names in the log come from currentItem. The session closed here carries lastItem
        // instead.
        LogUploader.debug("UseTimeReporter", "onNext--->old=" + getItemTitle(this.currentItem) + " ---- new = " + getItemTitle(this.currentItem));
        // The restart does nothing when currentItem is null, which leaves no session open.
        finishItemTracking();
        startItemTracking();
    }

    public void onPause() {
        if (!this.isTracking) {
            return;
        }
        LogUploader.debug("UseTimeReporter", "onPause--->chid=" + this.playingChannelId + " ---- item = " + getItemTitle(this.currentItem));
        // isTracking stays true here, unlike onSuspend, so a later onResume can reopen a session.
        finishItemTracking();
    }

    public void onResume() {
        if (!this.isTracking) {
            return;
        }
        LogUploader.debug("UseTimeReporter", "onResume--->chid=" + this.playingChannelId + " ---- item = " + getItemTitle(this.currentItem));
        startItemTracking();
    }

    // The names below are the ones the video views use for the calls above.
    public void next() {
        onNext();
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void stop() {
        onStop();
    }

    public void stopTracking() {
        onStop();
    }

    /**
     * Ends an open item session and forgets the items, so the next start tracks a new item only.
     */
    public void reset() {
        // Runs before the items are cleared, so the open session is still reported with its own
        // item and channel.
        finishItemTracking();
        this.currentItem = null;
        this.lastItem = null;
    }

    private void endChannelTracking(String channelId) {
        UseTimeReporter.getInstance().endChannel(channelId);
    }

    private void beginChannelTracking(String channelId) {
        UseTimeReporter.getInstance().startChannel(channelId);
    }

    /**
     * A null current item opens no session. Any open session is closed first, so only one key is
     * ever live.
     */
    private void startItemTracking() {
        Item item = this.currentItem;
        if (item == null) {
            return;
        }
        finishItemTracking();
        // These two fields are captured as the session opens, and finishItemTracking reads them at
        // close time.
        this.lastChannelId = this.playingChannelId;
        this.lastItem = item;
        this.sessionKey = UseTimeReporter.getNetworkInfo();
        UseTimeReporter.getInstance().startDetail(this.sessionKey);
    }

    private void finishItemTracking() {
        if (this.sessionKey != null) {
            // The screen type defaults to 2 unless the context is a VideoPlayHost, which then
            // supplies its own start type.
            int screenAdType = 2;
            Context ctx = this.context;
            if (ctx instanceof VideoPlayHost) {
                screenAdType = ((VideoPlayHost) ctx).getTypeFromStart();
            }
            UseTimeReporter.getInstance().endDetail(this.sessionKey, this.lastItem, this.lastChannelId, null, "", screenAdType, "video_stay_in_list");
            // Cleared after endDetail, so a second call reports nothing until a new session
            // starts.
            this.sessionKey = null;
        }
    }
}
