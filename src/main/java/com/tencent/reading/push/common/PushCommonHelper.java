package com.tencent.reading.push.common;

import com.tencent.reading.push.util.PushLogger;

/**
 * Sets up what every push path of the process needs first: the pages a push opens.
 */
public class PushCommonHelper {

    private static final String NOTIFY_TARGET = "com.tencent.thinker.bizmodule.redirect.activity.RouterWithBgActivity";
    private static final String ROUTE_TARGET = "com.tencent.thinker.bizmodule.redirect.activity.RouterActivity";

    public static void init() {
        try {
            if (PushTargetHolder.targetActivity == null) {
                PushTargetHolder.targetActivity = Class.forName(NOTIFY_TARGET);
            }
            if (PushTargetHolder.targetClass == null) {
                PushTargetHolder.targetClass = Class.forName(ROUTE_TARGET);
            }
        } catch (ClassNotFoundException e) {
            PushLogger.error("PushCommonHelper", "push target missing", e);
        }
    }
}
