/*
 * Gives the video player's size and position inside a feed item, read from a feed parameter
 * provider chosen by initChannel. The constructor calls initChannel, so a subclass picks its
 * provider by overriding it, and every getter then reads that provider's image parameters.
 */
package com.tencent.reading.kkvideo.videotab.channel;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.RoundingParams;

public class BaseChannelDisplay implements ScrollVideoHolderView.PlayLayoutParamsGenerator {

    protected FeedParamsProvider channel;

    public BaseChannelDisplay() {
        // A subclass override runs here during construction, so the provider is fixed before any
        // getter can be called.
        initChannel();
    }

    @Override
    public final int getWidth() {
        return channel.getImageParams().getImgWidth();
    }

    @Override
    public final int getHeight() {
        return channel.getImageParams().getImgHeight();
    }

    public final int getHalfWidth() {
        // This is half of the provider's top margin, using integer division: a margin of 25 gives
        // 12.
        return channel.getTopMargin() / 2;
    }

    /** The item is padded by half the margin on each side, and the player sits inside it. */
    @Override
    public int getHorizontalMargin() {
        return getHalfWidth();
    }

    /** Items are padded only at the sides, so the player starts at the item's top. */
    @Override
    public int getTopMargin() {
        return 0;
    }

    public int getCoverHeight() {
        return (int) channel.getImageParams().getRatio();
    }

    public int getContentWidth() {
        // The left/right list margin is doubled as a float before truncating, so a width of 720
        // with a 12.5 margin gives 720 - 25 = 695.
        return getWidth() - (int) (SkinManager.getInstance().getDimension(R.dimen.video_list_lr_margin) * 2);
    }

    @Override
    public String toString() {
        return super.toString() + "---" + channel.toString();
    }

    public FeedParamsProvider getChannel() {
        return channel;
    }

    public RoundingParams getImageLoader() {
        return getChannel().getImageParams().getRoundingParams();
    }

    public void initChannel() {
        channel = FeedParamsRegistry.getInstance().getVideoParams();
    }

}
