/*
 * Reports debug mode by delegating to DisplayUtils.isDebug on every call.
 */
package com.tencent.reading.debughelper;

import com.tencent.reading.utils.DisplayUtils;

/**
 * debug开关
 */
public class DebugSwitch {
    public static boolean isDebugEnabled(){
        return DisplayUtils.isDebug();
    }
}
