/*
 * Shows a hot-spot row that leads into another channel. The top image's title and description are
 * hidden, and the header shows an enter icon with the item's zhuantiWords. A header click opens
 * the channel named by the item's chlid and reports that. The tag title comes from the first
 * special list item.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.hotspot.feeds.ItemTextHelper;
import com.tencent.reading.hotspot.view.HotSpotHeader;
import com.tencent.reading.jump.SplashLauncher;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class HotSpotChannelBinder extends HotFocusNewsBinder {

    public HotSpotChannelBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        // Fixed section index for this row type, set before each bind.
        sectionIndex = 143;
    }

    @Override
    protected void bindTitle(Item item) {
        topImage.setTitleDescVisibility(View.GONE);
        topImage.setTitleVisibility(View.GONE);
    }

    @Override
    protected HotSpotHeader.HeaderInfo buildHeaderInfo(Item item) {
        // A null item falls back to a fixed label, and no timestamp is shown.
        String desc = item == null ? "进入频道" : item.zhuantiWords;
        return new HotSpotHeader.HeaderInfo(R.string.icon_enter24, desc, "");
    }

    @Override
    public void onClick3(View source) {
        // Runs only with a context, a bound item and a non-empty channel id; otherwise the click
        // does nothing. The channel is opened first, then a separate element report is sent.
        if (context != null && currentItem != null && !StringUtils.isEmpty((CharSequence) currentItem.getChlid())) {
            SplashLauncher.buildIntentWithBoss(context, currentItem, 0,
                    currentItem.getChlid(), "list_article",
                    BossCommentParams.forChannel("channel_guide", currentItem.id), null)
                    .send();
            ElementAreaReport.create()
                    .putAll(BossCommonParams.channelCommon())
                    .setArea("list_article")
                    .setElement(BossCommentParams.forChannel("read_more_chuilei", currentItem.getId()))
                    .withParam("channel_list", currentItem.getChlid()).send();
        }
    }

    @Override
    protected String getTagTitle(Item item) {
        // Expects getSpecialListItems() to hold at least one entry; the first one's subtitle or
        // title is used.
        return ItemTextHelper.getSubTitleOrTitle(item.getSpecialListItems()[0]);
    }
}
