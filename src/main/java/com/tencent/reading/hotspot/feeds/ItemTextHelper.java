/*
 * Null-safe text getters for an item. Each returns "" for a null item. Two of them prefer one of
 * title or subTitle and fall back to the other when it is empty; the third reads the hot tag's
 * icon.
 */
package com.tencent.reading.hotspot.feeds;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;

public class ItemTextHelper {
    public static String getSubTitleOrTitle(Item item) {
        if (item == null) {
            return "";
        }
        return TextUtils.isEmpty(item.subTitle) ? item.title : item.subTitle;
    }

    public static String getTitleOrSubTitle(Item item) {
        if (item == null) {
            return "";
        }
        return !TextUtils.isEmpty(item.title) ? item.title : item.subTitle;
    }

    public static String getHotTagIcon(Item item) {
        return item == null ? "" : item.hot_tag != null ? item.hot_tag.icon : "";
    }
}
