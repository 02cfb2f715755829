package com.tencent.reading.rss.channels.weibo;

/**
 * 多图卡片的图片尺寸：整块区域的宽高、单张图的宽高和圆角（像素）。
 */
public interface PicParamsGenerator {

    int getWidth();

    int getHeight();

    int getItemWidth();

    int getItemHeight();

    float getCornerRadius();
}
