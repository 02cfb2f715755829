/*
 * Works out the card geometry for a two-column grid from the screen width. The image width is half
 * of what is left after subtracting both margins, the height follows a fixed aspect ratio, and
 * refresh reruns the same calculation.
 */
package com.tencent.reading.video.immersive.flimtv.list;

import com.tencent.reading.rss.feedlist.FeedImgParams;
import com.tencent.reading.rss.feedlist.FeedParamsGenerator;
import com.tencent.reading.utils.DisplayUtils;

public class FilmTvCardConfig extends FeedParamsGenerator {

    public FilmTvCardConfig() {
        initLayout();
    }

    @Override
    protected void initLayout() {
        scale = 0.5705522f;
        leftMargin = DisplayUtils.dpToPx(5);
        topMargin = getTopMargin();
        // Example: with a 1080 px screen and both margins at 15 px, (1080 - 15 - 15) / 2 = 525,
        // and the height is (int)(525 × 0.5705522) = 299.
        imageWidth = (DisplayUtils.getScreenWidth() - topMargin - leftMargin) / 2;
        imageHeight = (int) (imageWidth * scale);
        cardWidth = imageWidth;
        imageParams = FeedImgParams.create(imageWidth, imageHeight, 0.0f, scale);
    }

    @Override
    public void refresh() {
        initLayout();
    }
}
