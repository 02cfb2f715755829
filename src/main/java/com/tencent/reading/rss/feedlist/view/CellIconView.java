package com.tencent.reading.rss.feedlist.view;

import android.graphics.Color;

/**
 * 图片角上的提示：一段文字（张数、时长等）加一个 iconfont 图标，iconRes 为 -1 时不带图标。
 */
public class CellIconView {

    private final String text;
    private final int iconRes;

    public CellIconView(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconResId() {
        return iconRes;
    }

    public String getTipsText() {
        return text;
    }

    /** 提示文字画在图片上，用白色 */
    public int getTipsColor() {
        return Color.WHITE;
    }
}
