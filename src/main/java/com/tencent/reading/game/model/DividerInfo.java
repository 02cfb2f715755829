package com.tencent.reading.game.model;

/**
 * Data of a divider row in the game list: its title, top padding in px (0 or less keeps the
 * row's own), and an optional page url opened by the row's right button, which may allow sharing.
 */
public class DividerInfo {
    public String title;
    public int paddingTop;
    public String url;
    public boolean supportShare;

    public String getTitle() {
        return this.title;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isSupportShare() {
        return this.supportShare;
    }
}
