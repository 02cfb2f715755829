package com.tencent.reading.rss.channels.channel;

import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.system.Application;

/**
 * 频道页里的登录入口。
 */
public class ChannelLoginHelper {

    /**
     * @param channelKey 发起登录的频道，只用于日志
     */
    public static void startLogin(String channelKey) {
        LoginActivity.startLoginActivity(Application.getInstance(), false);
    }
}
