package com.tencent.reading.rss.feedlist.view;

/**
 * 列表卡片上图片的显示尺寸（像素）。
 */
public class CellBadgeView {

    public final int width;
    public final int height;

    public CellBadgeView(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
