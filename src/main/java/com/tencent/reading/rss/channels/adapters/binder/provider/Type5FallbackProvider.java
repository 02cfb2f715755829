/*
 * Answers only type 5 with an RssVideoItemBinder and 19 with the BaseProvider divider. Every other
 * number yields null for the caller to handle.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.image.RssVideoItemBinder;

public class Type5FallbackProvider extends BaseProvider {
    @Override
    protected BinderContract createByType(int type, Context context) {
        if (type == 5) {
            return new RssVideoItemBinder(context);
        }
        return null;
    }
}
