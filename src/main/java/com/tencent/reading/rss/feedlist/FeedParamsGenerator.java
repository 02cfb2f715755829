/*
 * Default layout provider: derives an image width from screen width minus the getTopMargin value,
 * then an image height from scale, and uses that width as the card width. initLayout runs from the
 * constructor and again on refresh. Because the constructor's call is virtual, a subclass override
 * runs before that subclass's field initializers.
 */
package com.tencent.reading.rss.feedlist;

import android.util.ArrayMap;

import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.DisplayUtils;

public class FeedParamsGenerator implements FeedParamsProvider {
    /**
     * With the default 1, the height equals the width: a 1080 px screen and a 30 px margin give a
     * 1050 × 1050 image.
     */
    protected float scale = 1f;
    protected int leftMargin;
    protected int topMargin;
    protected int imageWidth;
    protected int imageHeight;
    protected int cardWidth;
    /**
     * Starts with all sizes at zero; the registry subclasses replace it inside initLayout.
     */
    protected FeedImgParams imageParams = new FeedImgParams();
    protected ArrayMap<String, Object> attributes = new ArrayMap<>();

    public FeedParamsGenerator() {
        initLayout();
    }

    /**
     * Subclass overrides replace this method entirely, so each sets every size itself.
     */
    protected void initLayout() {
        topMargin = getTopMargin();
        imageWidth = DisplayUtils.getScreenWidth() - topMargin;
        imageHeight = (int) (imageWidth * scale);
        cardWidth = imageWidth;
    }

    @Override
    public int getTopMargin() {
        // Writes the field as a side effect as well as returning it, so initLayout can read
        // either.
        topMargin = ChannelListStyle.doubleImageEdgeMargin;
        return topMargin;
    }

    @Override
    public FeedImgParams getImageParams() {
        return imageParams;
    }

    @Override
    public int getLeftMargin() {
        return leftMargin;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    @Override
    public void refresh() {
        initLayout();
    }

    @Override
    public String toString() {
        return "AbsWeiboStylePicParamsGeneractor{" +
                "scale=" + scale +
                ", feedImgParams=" + imageParams.toString() +
                ", space=" + leftMargin +
                '}';
    }
}
