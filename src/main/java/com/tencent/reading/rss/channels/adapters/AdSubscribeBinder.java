package com.tencent.reading.rss.channels.adapters;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.readingplus.R;

/**
 * 条目所属媒体号的信息：名字、头像，点了进媒体号页。
 */
public class AdSubscribeBinder {

    private final Item item;

    public AdSubscribeBinder(Item item) {
        this.item = item;
    }

    public String getTitle() {
        return item.getChlname();
    }

    public void bindAvatar(HeadIconView avatarView) {
        if (avatarView == null) {
            return;
        }
        avatarView.setUrlInfo(HeadIconUrlBuilder.create(item.getChlicon())
                .setDefaultResId(R.drawable.comment_wemedia_head)
                .setName(item.getChlname())
                .build());
    }

    public void onClick(View view) {
        RssItemUtils.openMediaCenterChannel(view.getContext(), item, "sub_feed", false);
    }
}
