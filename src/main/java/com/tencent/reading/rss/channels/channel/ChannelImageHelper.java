package com.tencent.reading.rss.channels.channel;

import com.tencent.reading.model.pojo.Item;

/**
 * 条目分享时带的图片。
 */
public class ChannelImageHelper {

    /**
     * 条目的列表缩略图，没有时为空数组。
     */
    public static String[] getImageUrls(Item item) {
        if (item == null) {
            return new String[0];
        }
        String[] urls = item.getThumbnails_qqnews();
        if (urls == null || urls.length == 0) {
            urls = item.getThumbnails();
        }
        return urls != null ? urls : new String[0];
    }
}
