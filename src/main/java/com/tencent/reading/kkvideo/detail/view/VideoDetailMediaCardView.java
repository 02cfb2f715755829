package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * The media account card under a video on its detail page: icon, name, description, how many
 * follow it, and the follow button (hidden on the user's own account).
 */
public class VideoDetailMediaCardView extends RelativeLayout {

    private HeadIconView iconView;
    private TextView nameView;
    private TextView descView;
    private TextView subCountView;
    private SubscribeImageAndBgView subscribeView;
    private boolean isSelf;

    public VideoDetailMediaCardView(Context context) {
        this(context, null);
    }

    public VideoDetailMediaCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailMediaCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_detail_media_card_view, this);
        iconView = (HeadIconView) findViewById(R.id.media_card_icon);
        nameView = (TextView) findViewById(R.id.media_card_name);
        descView = (TextView) findViewById(R.id.media_card_desc);
        subCountView = (TextView) findViewById(R.id.media_card_sub_count);
        subscribeView = (SubscribeImageAndBgView) findViewById(R.id.media_card_subscribe);
    }

    public SubscribeImageAndBgView getSubscribeSv() {
        return subscribeView;
    }

    /** The user's own account: it cannot be followed, so the button goes. */
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        subscribeView.setVisibility(isSelf ? GONE : VISIBLE);
    }

    public void bindItem(RssCatListItem item) {
        if (item == null) {
            return;
        }
        if (!StringUtils.isEmpty(item.getIcon())) {
            iconView.setUrlInfo(HeadIconUrlBuilder.of(item.getIcon())
                    .defaultIcon(R.drawable.default_icon_head_round)
                    .vipLevel(item.getVipLevel())
                    .build());
        }
        nameView.setText(item.getChlname());
        String desc = !TextUtils.isEmpty(item.getDesc()) ? item.getDesc() : item.getIntro();
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        showSubCount(item.getSubCount());
        subscribeView.setRssCatListItem(item);
        if (!isSelf) {
            subscribeView.setSubscribedState(RssMediaManager.getInstance().isItemSubscribed(item), false);
        }
    }

    /** After a follow or unfollow: the button's state and the new follower count. */
    public void updateLike(boolean subscribed, int subscribeCount) {
        subscribeView.setSubscribedState(subscribed, false);
        showSubCount(String.valueOf(subscribeCount));
    }

    private void showSubCount(String count) {
        long value = StringUtils.parseLongSafe(count);
        if (value > 0) {
            subCountView.setText(getResources().getString(R.string.sub_count_format, StringUtils.formatCount(value)));
            subCountView.setVisibility(VISIBLE);
        } else {
            subCountView.setVisibility(GONE);
        }
    }
}
