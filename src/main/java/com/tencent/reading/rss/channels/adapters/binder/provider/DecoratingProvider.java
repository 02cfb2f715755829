/*
 * Base for decorators: create asks the wrapped provider for a binder and returns whatever decorate
 * makes of it and its type number.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;

/**
 * Lets a subclass wrap the binders created by another provider.
 */
public abstract class DecoratingProvider<T extends BinderProvider> implements BinderProvider {
    protected T provider;

    public DecoratingProvider(T provider) {
        this.provider = provider;
    }

    @Override
    public BinderContract create(int type, Context context) {
        T t = provider;
        // With no wrapped provider this returns null without calling decorate. decorate itself may
        // still receive null, since wrapped providers can return it.
        return t != null ? decorate(t.create(type, context), type) : null;
    }

    protected abstract BinderContract decorate(BinderContract binderContract, int type);
}
