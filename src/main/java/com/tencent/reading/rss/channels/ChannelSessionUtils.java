package com.tencent.reading.rss.channels;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个频道的服务端会话：会话 id 和本次会话里已经刷新的次数，随列表请求带给服务端。
 * 服务端换了会话 id，次数重新计。只保存在内存里。
 */
public class ChannelSessionUtils {

    private static final Map<String, String> sSessions = new HashMap<String, String>();
    private static final Map<String, Integer> sRefreshTimes = new HashMap<String, Integer>();

    public static synchronized String getSessionId(String channel) {
        String sessionId = sSessions.get(channel);
        return sessionId != null ? sessionId : "";
    }

    public static synchronized String getRefreshTimes(String channel) {
        Integer times = sRefreshTimes.get(channel);
        return String.valueOf(times != null ? times : 0);
    }

    /**
     * 记下一次回包带回的会话 id。
     */
    public static synchronized void saveSession(String channel, String sessionId) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        Integer times = sRefreshTimes.get(channel);
        if (sessionId.equals(sSessions.get(channel)) && times != null) {
            sRefreshTimes.put(channel, times + 1);
        } else {
            sSessions.put(channel, sessionId);
            sRefreshTimes.put(channel, 1);
        }
    }
}
