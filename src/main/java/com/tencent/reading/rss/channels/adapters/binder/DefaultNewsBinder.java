/*
 * A placeholder binder that differs from its parent only by setting sectionIndex to 26.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

public class DefaultNewsBinder extends PlaceholderBinder {

    public DefaultNewsBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 26;
    }
}
