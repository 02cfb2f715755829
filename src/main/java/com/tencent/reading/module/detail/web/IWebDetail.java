package com.tencent.reading.module.detail.web;

/**
 * What the web page's script interface asks of the detail page that shows it.
 */
public interface IWebDetail {

    void changeWebBrowserTitle(String title);

    /**
     * True while the page keeps scrolling for itself, so touches on the web content go to it.
     */
    void enableTouchArea(boolean enable);

    boolean isEnableShowBigImg();

    void setEnableShowBigImg(boolean enable);

    boolean isSlideDisable();

    void setOnlyLeftEdge(boolean onlyLeftEdge);

    void onTitleHidden(boolean hidden);

    void shareToWX(int sharedSource);
}
