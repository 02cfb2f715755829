package com.tencent.reading.tunnel;

import com.tencent.reading.config2.network.NetworkRemoteConfig;

import org.json.JSONObject;

/**
 * TUNNEL配置解析
 */
public class TunnelConfigParser {
    /**
     * 解析配置
     * @param config 网络远程配置
     * @param json JSON配置内容
     */
    public static void parseConfig(NetworkRemoteConfig config, JSONObject json){

    }
}
