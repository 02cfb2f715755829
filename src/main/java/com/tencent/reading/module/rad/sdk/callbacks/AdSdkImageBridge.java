/*
 * Gives the ad SDK its image styling: the corner radius shared with channel list items, and a
 * placeholder drawable built by DefaultLogoProvider.
 */
package com.tencent.reading.module.rad.sdk.callbacks;

import android.graphics.drawable.Drawable;

import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.vas.adsdk.placeholder.HttpProxy;

/**
 * 广告 SDK 图片资源回传到外部的类
 */
public class AdSdkImageBridge implements HttpProxy {

    @Override
    public float getRadius() {
        return ChannelListStyle.cornerRadius;
    }

    @Override
    public Drawable getPlaceholder() {
        // A new drawable is created on every call rather than reused.
        return DefaultLogoProvider.createLogoImage(7);
    }

}
