/*
 * Builds the authenticated, gzipped POST that sends the user's current message-push setting to the
 * server. It also wires in MsgPushSettingResponse for parsing and logging the reply.
 */
package com.tencent.reading.push.msgpush;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpDataRequest;

public class MsgPushSwitchRequest extends HttpDataRequest {
    public MsgPushSwitchRequest() {
        setGzip(true);
        setNeedAuth(true);
        setSort("POST");
        setUrl(NewsApiRequests.INTEREST_BASE_URL + "g/toggleNotifyPushSwitch");
        // op is read once, at construction: "1" when message push is on, "2" otherwise. A request
        // built before the setting changes therefore sends the old value.
        addUrlParams("op",
                SettingManager.getInstance().getSettingInfo().isIfMessagePush() ? "1" : "2");
        setParser(new MsgPushSettingResponse.ResultParser());
    }

    /**
     * Returns a new logging callback on each call.
     */
    public HttpCallback buildBody() {
        return new MsgPushSettingResponse();
    }
}
