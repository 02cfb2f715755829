package com.tencent.thinker.framework.core.video.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stream addresses of a video, definition names, and the mobile data a play will use.
 */
public class VideoUriUtil {

    /**
     * The addresses without blanks and repeats, in their order.
     */
    public static List<String> normalizeUrls(List<String> urls) {
        List<String> result = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (url != null && !TextUtils.isEmpty(url.trim()) && !result.contains(url.trim())) {
                    result.add(url.trim());
                }
            }
        }
        return result;
    }

    public static Uri getUri(VideoDefinition item) {
        return item == null || TextUtils.isEmpty(item.url) ? null : Uri.parse(item.url);
    }

    public static String getDefinitionName(String definition) {
        return VideoItemHelper.getDefinitionName(definition);
    }

    /**
     * The size of the video's file, e.g. "12.5MB"; "" when unknown.
     */
    public static String getFileSizeText(Item item) {
        PhotoGalleryInfo channel = item != null ? item.getVideo_channel() : null;
        if (channel == null || channel.getVideo() == null || channel.getVideo().getVideoFormats() == null) {
            return "";
        }
        for (VideoFormatSize size : channel.getVideo().getVideoFormats()) {
            long bytes;
            try {
                bytes = size != null && !TextUtils.isEmpty(size.getFs()) ? Long.parseLong(size.getFs()) : 0;
            } catch (NumberFormatException e) {
                bytes = 0;
            }
            if (bytes > 0) {
                return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
            }
        }
        return "";
    }

    public static String getTrafficSizeText(Item item) {
        return getFileSizeText(item);
    }

    public static String getDataUsageHint(Item item) {
        return getFileSizeText(item);
    }
}
