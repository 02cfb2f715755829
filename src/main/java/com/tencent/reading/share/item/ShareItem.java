/*
 * Holds the data for one share-list entry: a title, a resource id, an icon colour resource, a type
 * code and an optional image URL.
 */
package com.tencent.reading.share.item;

import com.tencent.readingplus.R;

public class ShareItem {
    private String title;
    /**
     * The adapter reads this either as a glyph string resource or as an image resource, depending
     * on the type.
     */
    private int titleRes;
    private int iconColor;
    private int type;
    private String url;
    // 控制分享列表用户是否可以点击
    public boolean enabled = true;

    /**
     * URL form, for entries that show a network image; iconColor stays 0 here.
     */
    public ShareItem(int type, int titleRes, String title, String url) {
        this.type = type;
        this.titleRes = titleRes;
        this.title = title;
        this.url = url;
    }

    /**
     * Colour form; url stays null.
     */
    public ShareItem(int type, int titleRes, String title, int iconColor) {
        this.type = type;
        this.titleRes = titleRes;
        this.title = title;
        this.iconColor = iconColor;
    }


    public ShareItem(int type, int titleRes, String title) {
        this(type, titleRes, title, R.color.share_icon_default);
    }

    /**
     * Chooses the dark default colour when isDark is true, and otherwise the same default as the
     * three-argument form.
     */
    public ShareItem(int type, int titleRes, String title, boolean isDark) {
        this(type, titleRes, title, isDark ? R.color.share_icon_dark_default : R.color.share_icon_default);
    }

    public int getIconColor() {
        return this.iconColor;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
