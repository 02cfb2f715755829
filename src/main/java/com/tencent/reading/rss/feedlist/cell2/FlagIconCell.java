/*
 * Describes a big single-image cell drawn by BigSingleImageViewBinder, with cover image, badge
 * size and video-duration icon taken from the Item. The badge follows registered video feed
 * parameters when present, and fixed single-image sizes otherwise. The expanded field is set as a
 * side effect of getPlayIcon and read by isHighlighted, so the highlight reflects the last
 * getPlayIcon call.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.BigSingleImageViewBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class FlagIconCell extends BaseCell implements FlaggedCell<Item> {
    /**
     * False until getPlayIcon runs; afterwards it records whether a video duration was found.
     */
    private boolean expanded = false;

    public FlagIconCell(Item data) {
        super(data);
    }

    @Override
    public String getSubtitle() {
        return ChannelItemUtils.getCoverImageUrl(getData());
    }

    @Override
    public CellBadgeView getTextStyle() {
        FeedParamsProvider videoParams = FeedParamsRegistry.getInstance().getVideoParams();
        // Without registered video parameters, falls back to the channel's single-image width and
        // big image height.
        if (videoParams == null) {
            return new CellBadgeView(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight);
        }
        return new CellBadgeView(videoParams.getImageParams().imgWidth, videoParams.getImageParams().imgHeight);
    }

    @Override
    public boolean isHighlighted() {
        return expanded;
    }

    @Override
    public boolean isExpanded() {
        // Always false; independent of the expanded field, which only feeds isHighlighted.
        return false;
    }

    @Override
    public ItemBinder<? extends FlaggedCell<Item>> createFactory(Context context) {
        return new BigSingleImageViewBinder<FlaggedCell<Item>>(context)
                .setBottomMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7))
                .setTopMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp4)).setMode(BaseViewBinder.MODE_BOTTOM);
    }

    @Override
    public CellIconView getPlayIcon() {
        String videoDurationText = ChannelItemUtils.getVideoDurationText(getData());
        // An empty or null duration clears the highlight and returns no icon; otherwise the
        // highlight turns on.
        if (TextUtils.isEmpty(videoDurationText)) {
            expanded = false;
            return null;
        }
        expanded = true;
        return new CellIconView(videoDurationText, -1);
    }
}
