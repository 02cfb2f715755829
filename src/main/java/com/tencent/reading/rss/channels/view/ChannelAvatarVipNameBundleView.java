package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.readingplus.R;

/**
 * Author avatar, name and vip mark in one row, as shown in the list subscribe bar.
 */
public class ChannelAvatarVipNameBundleView extends LinearLayout {

    public AsyncImageBroderView avatarView;
    public TextView nameView;
    private View vipView;

    public ChannelAvatarVipNameBundleView(Context context) {
        super(context);
        init(context);
    }

    public ChannelAvatarVipNameBundleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_avatar_vip_name_bundle, this, true);
        avatarView = (AsyncImageBroderView) findViewById(R.id.bundle_avatar);
        nameView = (TextView) findViewById(R.id.bundle_name);
        vipView = findViewById(R.id.bundle_vip);
    }

    public void setData(String avatarUrl, String name, boolean isVip) {
        avatarView.setUrl(avatarUrl);
        nameView.setText(name);
        vipView.setVisibility(isVip ? VISIBLE : GONE);
    }
}
