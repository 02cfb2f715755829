/*
 * init calls release on the ViewPreloader singleton for the given context, and getChannelConfig
 * returns that singleton's ViewRecycler for the context.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;

import com.tencent.reading.rss.channels.preload.ViewPreloader;
import com.tencent.reading.rss.channels.preload.ViewRecycler;

public class ChannelHelper {
    public static void init(Context context) {
        ViewPreloader.getInstance().release(context);
    }

    public static ViewRecycler getChannelConfig(Context context) {
        return ViewPreloader.getInstance().getRecycler(context);
    }
}
