package com.tencent.reading.rss.feedlist;

/**
 * Size and image parameters for one feed layout; refresh recomputes them.
 */
public interface FeedParamsProvider {
    int getTopMargin();
    FeedImgParams getImageParams();
    int getLeftMargin();
    void refresh();
    int getImageWidth();
    int getImageHeight();
}
