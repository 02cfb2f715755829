package com.tencent.reading.push.common;

/**
 * The pages a push opens: targetActivity takes a notification's click, targetClass the routed
 * push. The host sets them at start; a vendor click may set targetActivity when the app was not
 * started.
 */
public class PushTargetHolder {
    public static Class<?> targetActivity;
    public static Class<?> targetClass;

    private PushTargetHolder() {
    }
}
