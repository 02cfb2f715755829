package com.tencent.reading.rss.channels.adapters;

import android.view.View;

import com.tencent.reading.user.view.HeadIconView;

/**
 * 关注流条目上的媒体信息：名字、头像，点击进入媒体页。
 */
public interface FocusMediaInfo {

    String getName();

    void bindAvatar(HeadIconView avatarView);

    void handleClick(View view);
}
