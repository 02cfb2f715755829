package com.tencent.reading.rss.channels.adapters;

import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.readingplus.R;

/**
 * 一个条目自带的列表 adapter，同时给出条目所属媒体（card）的信息。
 */
public class CellAdapter extends ChannelListAdapter implements FocusMediaInfo {

    private final Item item;

    public CellAdapter(Item item) {
        this.item = item;
    }

    private RssCatListItem getCard() {
        return item != null ? item.getCard() : null;
    }

    @Override
    public String getName() {
        RssCatListItem card = getCard();
        return card != null && card.getChlname() != null ? card.getChlname() : "";
    }

    @Override
    public void bindAvatar(HeadIconView avatarView) {
        RssCatListItem card = getCard();
        if (avatarView == null || card == null) {
            return;
        }
        avatarView.setUrlInfo(HeadIconUrlBuilder.create(card.getIcon())
                .setDefaultIcon(R.drawable.default_icon_head_round)
                .setVipLevel(card.getVipLevel())
                .build());
    }

    @Override
    public void handleClick(View view) {
        RssCatListItem card = getCard();
        if (view == null || card == null || TextUtils.isEmpty(card.getChlid())) {
            return;
        }
        SubscriptionJumper.jumpToMedia(view.getContext(), card, channelId2);
    }
}
