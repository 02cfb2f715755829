/*
 * A TimeDecorator that answers type 4 itself with an undecorated Type4Binder, without asking the
 * wrapped provider. Other numbers get the usual wrapped creation and TimeBinder wrapping.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.image.Type4Binder;

public class Type4Provider extends TimeDecorator {
    public Type4Provider(BinderProvider provider) {
        super(provider);
    }

    @Override
    public BinderContract create(int type, Context context) {
        if (type != 4) return super.create(type, context);
        return new Type4Binder(context);
    }
}
