/*
 * Base for providers that map an item type number to a binder. Type 19 is always answered here
 * with a ChannelDividerBinder, so subclasses never see it, and every other number goes to
 * createByType.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.ChannelDividerBinder;

public abstract class BaseProvider implements BinderProvider {

    protected abstract BinderContract createByType(int type, Context context);

    @Override
    public BinderContract create(int type, Context context) {
        if (type != 19) {
            return createByType(type, context);
        }
        return new ChannelDividerBinder(context);
    }
}
