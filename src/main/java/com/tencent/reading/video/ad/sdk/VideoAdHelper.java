/*
 * Static checks for video SDK ads: a remote-config switch, and a test that an item's article type
 * is one of three fixed values.
 */
package com.tencent.reading.video.ad.sdk;

import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;

public class VideoAdHelper {

    /**
     * 短视频SDK广告总开关
     * @see RemoteConfigV2#isNormalVideoSDKAdOpen()
     */
    public static boolean isNormalVideoAdOpen() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // A missing remote config counts as the switch being off.
        return (config != null) && config.isNormalVideoSDKAdOpen();
    }

    public static boolean isVideoAdItem(Item item) {
        // A null item gives false rather than throwing.
        return item != null && (TextUtils.equals(item.getArticletype(), "4")
                || TextUtils.equals(item.getArticletype(), "404")
                || TextUtils.equals(item.getArticletype(), "116"));
    }
}
