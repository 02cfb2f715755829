package com.tencent.reading.rss.channels;

import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Sends the list requests of the rss channels. The channel tag rides on the request as its extra
 * tag, so a callback shared by several lists can tell which one asked.
 */
public class RssChannelManager {

    private static final RssChannelManager instance = new RssChannelManager();

    public static RssChannelManager getInstance() {
        return instance;
    }

    public void sendRequest(String chlid, HttpRequest request, HttpCallback callback, String channelTag) {
        if (request == null) {
            return;
        }
        request.setExtraTag(channelTag != null ? channelTag : chlid);
        TaskExecutor.execute(request, callback);
    }
}
