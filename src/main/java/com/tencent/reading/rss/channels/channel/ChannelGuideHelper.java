package com.tencent.reading.rss.channels.channel;

import android.content.Context;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

/**
 * 首页频道的新手引导：引导没走完之前都可以显示。
 */
public class ChannelGuideHelper {

    public static boolean shouldShowGuide(Context context) {
        return context != null && !SharedPrefsHelper.isGuideFinished();
    }
}
