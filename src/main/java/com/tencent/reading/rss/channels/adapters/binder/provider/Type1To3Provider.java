/*
 * Maps 1, 2 and 3 to live binders from the image package and every other number except 19 to
 * LiveDefaultBinder, so it never returns null.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.image.LiveContestBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.LiveDefaultBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.LiveNormalBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.LiveTagBinder;

public class Type1To3Provider extends BaseProvider {
    @Override
    protected BinderContract createByType(int type, Context context) {
        // Example: type 4 reaches the default and yields LiveDefaultBinder. Type 19 never arrives
        // here, because BaseProvider handles it.
        switch (type) {
            case 1:
                return new LiveNormalBinder(context);
            case 2:
                return new LiveContestBinder(context);
            case 3:
                return new LiveTagBinder(context);
            default:
                return new LiveDefaultBinder(context);
        }
    }
}
