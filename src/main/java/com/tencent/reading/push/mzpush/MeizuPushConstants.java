/*
 * Re-exposes the Meizu push app id and key from PushConstants for the SDK register and unregister
 * calls.
 */
package com.tencent.reading.push.mzpush;

import com.tencent.reading.push.config.PushConstants;

/**
 * Mz speicial push constants.
 */
public class MeizuPushConstants {

    public static final String appId = PushConstants.MEIZU_APP_ID;
    public static final String appKey = PushConstants.MEIZU_APP_KEY;
}
