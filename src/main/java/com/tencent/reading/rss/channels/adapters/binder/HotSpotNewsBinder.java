/*
 * Binds a hot-topic gathering card. The HotCardView is found once in onViewCreated, wired to this
 * binder as its header and hot-item listener, and given a handler for its audio button. bindItem
 * passes the item to the card only when its special list has entries. The audio click reads
 * currentItem, so it acts on whichever item was bound last.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.hotspot.feeds.FeedsUtils;
import com.tencent.reading.hotspot.view.HotCardView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 热点聚拢页面
 *
 */
public class HotSpotNewsBinder extends HotSpotBaseBinder {

    private HotCardView hotCard;

    public HotSpotNewsBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 139;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        hotCard = (HotCardView) itemView.findViewById(R.id.hot_card);
        // This binder itself is passed as both listeners.
        hotCard.setHeaderListener(this);
        hotCard.setOnHotItemListener(this);

        View audioBtn = hotCard.getAudioBtn();
        // The card may have no audio button, in which case no handler is attached.
        if (audioBtn != null) {
            audioBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Guards against a click that arrives before any item has been bound.
                    if (currentItem == null) {
                        return;
                    }

                    // 点击声音按钮
                    reportVoiceClick();

                    // The voice report is sent on every click, but navigation happens only when
                    // the adapter has a click listener.
                    if (getChannelAdapter().getClickListener() != null) {
                        // 点击话题语音播放
                        currentItem.hotSpotRefStyle = FeedsUtils.getHotSpotRefStyle(currentItem);
                        // 标记为自动播放音频
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("autoPlayAudio", "true");
                        // The item is passed with position 0, and the "autoPlayAudio" extra set to
                        // "true" marks the request as an automatic audio start.
                        getChannelAdapter().getClickListener().onItemMapAction(currentItem, 0, extraMap);
                    }
                }
            });
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // 专题列表不为空时才绑定
        if (item.getSpecialListItems() != null && item.getSpecialListItems().length > 0) {
            hotCard.bindItem(item, position);
        }
    }

    // 语音播放
    public void reportVoiceClick() {
        // Sends a click report for the list_article area with the voice-icon params and click_area
        // 4.
        ElementAreaReport.create()
                .setArea("list_article")
                .setAction(BossCommonParams.commonParams())
                .withParams(BossCommentParams.voiceParams("voice_icon", ""))
                .withParam("click_area", 4)
                .send();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_channel_binder_hot_spot_news_list;
    }
}
