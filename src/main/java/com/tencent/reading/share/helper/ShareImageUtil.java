package com.tencent.reading.share.helper;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The images offered with a share of an item, first choice first: the extra image given (e.g. a
 * video cover), the item's own share image, then its list thumbnails. Empty entries are left out.
 */
public class ShareImageUtil {

    public static String[] getImageUrls(Item item, String extraImage) {
        List<String> urls = new ArrayList<>();
        add(urls, extraImage);
        if (item != null) {
            add(urls, item.getShareImg());
            addAll(urls, item.getThumbnails_qqnews());
            addAll(urls, item.getThumbnails());
        }
        return urls.toArray(new String[0]);
    }

    public static String[] getShareImageUrls(Item item, String extraImage) {
        return getImageUrls(item, extraImage);
    }

    public static String[] getShareImages(Item item, String extraImage) {
        return getImageUrls(item, extraImage);
    }

    public static String[] getShareImage(Item item, String extraImage) {
        return getImageUrls(item, extraImage);
    }

    public static String[] getShareUrls(Item item, String extraImage) {
        return getImageUrls(item, extraImage);
    }

    private static void addAll(List<String> urls, String[] candidates) {
        if (candidates != null) {
            for (String url : candidates) {
                add(urls, url);
            }
        }
    }

    private static void add(List<String> urls, String url) {
        if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
            urls.add(url);
        }
    }
}
