package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.thinker.framework.base.account.model.GuestInfo;

/**
 * 媒体主页上某一栏的列表配置，id 是前缀加媒体号。
 */
public class GuestDataSource extends ChannelBase implements ChannelParamsProvider {

    protected GuestInfo guestInfo;

    public GuestDataSource(Context context, GuestInfo guestInfo, String canonicalName, String name) {
        super(context, canonicalName + guestInfo.getMediaid(), name);
        this.canonicalName = canonicalName;
        this.guestInfo = guestInfo;
    }

    @Override
    public ChannelParams buildParams() {
        ChannelParams params = new ChannelParams();
        // Type "2" marks a user's lists, which name the user by the sub type.
        params.setType("2");
        params.setSubType(guestInfo.getCoral_uid());
        params.setMediaId(guestInfo.getMediaid());
        params.setName(getName());
        return params;
    }
}
