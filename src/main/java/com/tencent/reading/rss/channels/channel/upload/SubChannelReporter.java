/*
 * Reports changes in the subscribed-channel list to the server. The constructor subscribes to
 * ChannelChangeEvent on the event bus, debounced so a burst produces one report, and each
 * delivered event triggers reportChange with the current subscribed channels. reportChange
 * compares server ids with the stored list and sends a request only when they differ. It saves the
 * new list only after a response with the expected tag and a ReportRet body, so after a failed
 * send the stored list stays old and the next change is still diffed against it.
 */
package com.tencent.reading.rss.channels.channel.upload;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.support.ChannelIdDiff;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpDataRequest;
import com.tencent.renews.network.http.common.HttpResponseListener;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 已订阅频道上报
 *
 */
public class SubChannelReporter extends ChannelReporterBase {

    /**
     * Holds the last list the server accepted, not the last list seen.
     */
    private final ChannelStorage storage = new ChannelStorageAdapter();

    protected SubChannelReporter() {
        // debounce(1500 ms) delivers only the last event of a burst, once 1.5 s pass with no
        // further event.
        EventBus.getDefault()
                .ofType(ChannelChangeEvent.class)
                .debounce(1500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<ChannelChangeEvent>() {
                    @Override
                    public void call(final ChannelChangeEvent event) {
                        onEvent(event);
                    }

                    public void onEvent(ChannelChangeEvent event) {
                        LogUploader.error("ChannelsDatasManager", "code=" + event.mEventType + ", msg=" + event.mMsg);
                        // The event's fields are only logged. The channel list is read from
                        // ChannelsDatasManager at the moment the debounced event fires.
                        reportChange(ChannelsDatasManager.getInstance().getSubChannels());
                    }
                });
    }

    /**
     * 已订阅频道频道变化 上报
     */
    public void reportChange(final List<Channel> channels) {
        // A null or empty list sends nothing and leaves storage untouched.
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }

        String[] oldIds = ChannelIdDiff.getServerIds(storage.loadChannels());
        String[] newIds = ChannelIdDiff.getServerIds(channels);

        LogUploader.info("ChannelsDatasManager", "reportSubChannelChange->oldSelect=" + StringUtils.join(oldIds) + ", news=" + StringUtils.join(newIds));
        // Equal id arrays, as ChannelIdDiff judges them, skip the request entirely.
        if (ChannelIdDiff.isSameIdArray(oldIds, newIds)) {
            return;
        }

        HttpDataRequest request = NewsApiRequests.getInstance().reportSubChannelChange();
        // The response is processed off the UI thread, so the save below does not run on it.
        request.setIsDataProcessOnUIThread(false);

        TaskExecutor.sendRequest(request, new HttpResponseListener() {
            @Override
            public void onHttpRecvOK(HttpDataRequest request, Object obj) {
                if (HttpTagDispatch.HttpTag.REPORT_SUB_CHANNELS_CHANGE.equals(request.getTag())) {
                    if (obj instanceof ReportRet) {
                        // Saves the list captured when reportChange was called, not a fresh read,
                        // so a change made while the request is in flight is diffed on the next
                        // event.
                        storage.saveChannels(channels);
                        LogUploader.info("ChannelsDatasManager", "reportSubChannelChange->done=" + StringUtils.join(newIds));
                    }
                }
            }
        });
    }
}
