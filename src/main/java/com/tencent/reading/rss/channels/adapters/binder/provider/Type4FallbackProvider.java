/*
 * Answers only type 4 with a Type4Binder and 19 with the BaseProvider divider. Every other number
 * yields null, which callers must handle.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.image.Type4Binder;

public class Type4FallbackProvider extends BaseProvider {
    @Override
    protected BinderContract createByType(int type, Context context) {
        if (type == 4) {
            return new Type4Binder(context);
        }
        return null;
    }
}
