/*
 * Answers eleven type numbers itself with a SwitchableCardBinder and hands every other number to
 * BinderFactory.create.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.SwitchableCardBinder;

public class WeiboStyleFactory extends BinderFactory {
    @Override
    public BinderContract create(int type, Context context) {
        BinderContract b;
        switch (type) {
            case 0:
            case 1:
            case 7:
            case 17:
            case 107:
            case 13:
            case 14:
            case 62:
            case 63:
            case 64:
            case 65:
                SwitchableCardBinder switchableBinder = new SwitchableCardBinder(context);
                // Only type 0 gets a disabled card; 13 and 107, for example, get enabled ones.
                switchableBinder.setEnabled(type != 0);
                b = switchableBinder;
                break;
            default:
                b = null;
                break;
        }
        // The implicit no-argument constructor leaves container null, so types 75 and 87 reach
        // their binders with a null RecycleBin through super.
        if (b == null) return super.create(type, context);
        return b;
    }
}
