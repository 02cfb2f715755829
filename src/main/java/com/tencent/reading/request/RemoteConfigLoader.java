package com.tencent.reading.request;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.http.RemoteConfigParser;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.rss.channels.channel.ChannelList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the remote config and channel list json the server or the assets hold.
 */
public class RemoteConfigLoader {

    /**
     * The config fields, then the net settings under "netInfo".
     */
    public static RemoteConfig parseRemoteConfig(String json) throws JSONException {
        RemoteConfig remoteConfig = JSON.parseObject(json, RemoteConfig.class);
        RemoteConfigParser.parseNetInfo(new JSONObject(json), remoteConfig);
        return remoteConfig;
    }

    public static RemoteConfigV2 parseRemoteConfigV2(String json) {
        return JSON.parseObject(json, RemoteConfigV2.class);
    }

    public static ChannelList parseChannelList(String json) {
        return JSON.parseObject(json, ChannelList.class);
    }
}
