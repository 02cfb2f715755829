/*
 * Notifies a listener when skin items are added or their views detach.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.view.View;

import com.tencent.lib.skin.attr.SkinItem;

public interface SkinCallback {
    void onListenerAdded(SkinItem skinItem);

    void onViewDetached(View view);
}
