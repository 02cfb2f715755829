package com.tencent.reading.module.detail.web;

/**
 * What a web browser page offers to the scripts of the page it shows: its title, share button,
 * big images, orientation, navigation bar and touch area.
 */
public interface WebBrowserHost {
    void disableShareBtn();

    void openShareBtn();

    boolean isEnableShowBigImg();

    void changeWebBrowserTitle(String title);

    void setEnableShowBigImg(boolean enable);

    void enableAutoPlay(boolean enable);

    void changeShareToRefresh(String params);

    void setOrientationEnable(int orientation);

    void hiddenNavigationBar(boolean hidden);

    void enableTouchArea(boolean isEnable);

    void shareToWX(int shareWXType);

    void showInterestTips(String imgPath, boolean realName);

    void changeToComment();
}
