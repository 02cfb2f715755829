/*
 * Common contract for factories and decorators: a type number and a Context go in, and a binder of
 * type T comes out.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;

public interface BinderProvider<T extends BinderContract> {
    T create(int type, Context context);
}
