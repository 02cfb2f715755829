package com.tencent.reading.bixin;

import android.text.TextUtils;

/** The channels of the bixin (short video) tab. */
public class BixinUtils {

    private static final String[] BIXIN_CHANNELS = {"kb_news_discovery", "sv_sub", "sv_talent", "kb_news_sv_tag"};

    private BixinUtils() {
    }

    public static boolean isBixinChannel(String channelId) {
        for (String id : BIXIN_CHANNELS) {
            if (TextUtils.equals(id, channelId)) {
                return true;
            }
        }
        return false;
    }

    /** The bixin tab's channels sit above the home page's bottom navigator. */
    public static boolean hasBottomNavigator(String channelId) {
        return isBixinChannel(channelId);
    }
}
