/*
 * Resolves a class by name at runtime from the running app's package name.
 */
package com.tencent.thinker.framework.base.share;

import android.app.Activity;

import com.tencent.reading.utils.AppGlobals;

/**
 * 运行时按包名查找wxapi.WXEntryActivity，找不到时返回Activity.class
 */
public class WxEntryLocator {

    public static Class<?> getWxEntryClass() {

        // For a package com.example.app this becomes com.example.app.wxapi.WXEntryActivity.
        // Class.forName also initializes the class, and only ClassNotFoundException leads to the
        // fallback.
        String className = AppGlobals.getApplication().getPackageName() + ".wxapi.WXEntryActivity";
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return Activity.class;
        }
    }

}
