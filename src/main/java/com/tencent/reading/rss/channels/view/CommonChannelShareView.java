/*
 * A share-count label with an icon for one feed item. bindItem keeps the item's share count string
 * and shows it when it is above zero. While attached, the view listens on RxBus for share events.
 * A type-1 event for the bound item's id raises the shown count by one, through the same stored
 * string that bindItem set.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.RxBus;
import com.tencent.thinker.framework.base.share.model.ShareEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.functions.Action1;

/**
 * 通用的分享View
 */
public class CommonChannelShareView extends RelativeLayout {
    private Item item;
    protected TextView shareCountTv;
    /**
     * The count string is kept between bind and increments. incrementShareCount builds on this
     * value and does not read the item again.
     */
    private String shareCount;
    private IconFont shareIcon;

    public CommonChannelShareView(Context context) {
        this(context, null);
    }

    public CommonChannelShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonChannelShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_common_channel_share, this);

        shareIcon = findViewById(R.id.share_icon);
        shareCountTv = findViewById(R.id.share_count);

        NumberTypefaceHelper.applyNumberFont(shareCountTv);
    }

    public void bindItem(Item item) {
        if (item == null) {
            return;
        }

        this.item = item;

        shareCount = item.getShare_count();

        // Parsed values below zero are clamped to 0, so "-3" and "0" both hide the count.
        long shareCountValue = Math.max(0, StringUtils.parseLong(shareCount));
        if (shareCountValue <= 0) {
            shareCountTv.setVisibility(GONE);
        } else {
            shareCountTv.setVisibility(VISIBLE);
            shareCountTv.setText(StringUtils.formatCountText(shareCount));
        }
    }

    public void incrementShareCount() {
        // Example: "12" becomes "13", and the view is shown even if it was hidden at zero. Only
        // this view's copy changes; the item is not updated.
        long shareCountValue = Math.max(0, StringUtils.parseLong(shareCount));

        shareCount = String.valueOf(shareCountValue + 1);

        shareCountTv.setVisibility(VISIBLE);
        shareCountTv.setText(StringUtils.formatCountText(shareCount));
    }

    public void setShareIconCode(String newCode, String oldCode) {
        shareIcon.setIconCode(newCode, oldCode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 分享事件
        RxBus.getInstance().toObservable(ShareEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<ShareEvent>() {
                    @Override
                    public void call(ShareEvent shareEvent) {
                        onShareEvent(shareEvent);
                    }

                    public void onShareEvent(ShareEvent event) {
                        // Events that arrive before any bindItem are ignored.
                        if (CommonChannelShareView.this.item == null) {
                            return;
                        }

                        // Only type-1 events whose item id matches the bound item raise the count.
                        if (event != null && event.mEventType == 1 &&
                                event.item.getId().equals(item.getId())) {
                            incrementShareCount();
                        }
                    }
                });
    }
}
