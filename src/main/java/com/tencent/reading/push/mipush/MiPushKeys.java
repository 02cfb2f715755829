/*
 * Republishes the vendor app id and key from PushConstants for the MiPush registration call.
 */
package com.tencent.reading.push.mipush;

import com.tencent.reading.push.config.PushConstants;

public class MiPushKeys {
    public static final String miAppId = PushConstants.vendorAppId;
    public static final String miAppKey = PushConstants.vendorAppKey;
}
