package com.tencent.thinker.framework.core.video.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.thinker.framework.core.video.model.VideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the video of a content item (its vid, cover, size, duration, formats and links) and
 * judges what kind of video it is.
 */
public class VideoItemHelper {

    private static final int MAX_RECORDED = 200;

    private static final Set<String> sRecordedVids = Collections.synchronizedSet(new LinkedHashSet<String>());

    private static VideoInfo video(Item item) {
        if (item == null) {
            return null;
        }
        PhotoGalleryInfo channel = item.getVideo_channel();
        return channel != null ? channel.getVideo() : null;
    }

    public static String getVid(Item item) {
        VideoInfo video = video(item);
        return video != null && video.getVid() != null ? video.getVid() : "";
    }

    public static String getVideoVid(Item item) {
        return getVid(item);
    }

    public static String getVideoId(Item item) {
        return getVid(item);
    }

    public static String getVideoKey(Item item) {
        return getVid(item);
    }

    public static String getPlayableId(Item item) {
        return getVid(item);
    }

    public static String getVideoPlayableId(Item item) {
        return getVid(item);
    }

    public static String getCacheKey(Item item) {
        return getVid(item);
    }

    public static String getFileId(Item item) {
        return getVid(item);
    }

    public static String getLastVid(Item item) {
        return getVid(item);
    }

    /**
     * The vid the share of the item's video goes with.
     */
    public static String getVideoInfo(Item item) {
        return getVid(item);
    }

    public static String getItemId(Item item) {
        return item != null && item.getId() != null ? item.getId() : "";
    }

    public static String getItemKey(Item item) {
        return getItemId(item);
    }

    /**
     * True for two items with the same id and the same video.
     */
    public static boolean isSameItem(Item a, Item b) {
        return a != null && b != null && getItemId(a).equals(getItemId(b)) && getVid(a).equals(getVid(b));
    }

    public static boolean isVideoItem(Item item) {
        return !TextUtils.isEmpty(getVid(item));
    }

    public static boolean isValidVideo(Item item) {
        return isVideoItem(item);
    }

    public static boolean isValidVideoItem(Item item) {
        return isVideoItem(item);
    }

    public static boolean isPlayableVideo(Item item) {
        VideoInfo video = video(item);
        return isVideoItem(item) && video.isAvailable();
    }

    /**
     * True for an item a playlist passes over: one without a playable video.
     */
    public static boolean isSkippable(Item item) {
        return !isPlayableVideo(item);
    }

    /**
     * True when the item's video may not turn to full screen: there is no playable video.
     */
    public static boolean isBlocked(Item item) {
        return !isPlayableVideo(item);
    }

    public static boolean isShareableVideo(Item item) {
        return isVideoItem(item) && !TextUtils.isEmpty(getShareUrl(item));
    }

    public static String getCoverUrl(Item item) {
        VideoInfo video = video(item);
        if (video != null && !TextUtils.isEmpty(video.getImg())) {
            return video.getImg();
        }
        if (video != null && !TextUtils.isEmpty(video.bigimg)) {
            return video.bigimg;
        }
        String[] thumbnails = item != null ? item.getThumbnails() : null;
        return thumbnails != null && thumbnails.length > 0 ? thumbnails[0] : "";
    }

    public static String getPlayUrl(Item item) {
        VideoInfo video = video(item);
        return video != null && video.getPlayUrl() != null ? video.getPlayUrl() : "";
    }

    public static String getVideoUrl(Item item) {
        VideoInfo video = video(item);
        if (video == null) {
            return "";
        }
        return !TextUtils.isEmpty(video.getPlayUrl()) ? video.getPlayUrl() : (video.downloadUrl != null ? video.downloadUrl : "");
    }

    /**
     * The play address for a definition: the video's address with the definition asked for.
     */
    public static String getUrlByDefinition(Item item, String definition) {
        String url = getVideoUrl(item);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(definition)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("defn", definition).build().toString();
    }

    public static VideoFormatSize getFormatSize(String definition, Item item) {
        VideoInfo video = video(item);
        if (video == null || video.getVideoFormats() == null) {
            return null;
        }
        for (VideoFormatSize size : video.getVideoFormats()) {
            if (size != null && TextUtils.equals(definition, size.getName())) {
                return size;
            }
        }
        return null;
    }

    /**
     * The first address the format is served from; "" when it has none.
     */
    public static String getUrl(VideoFormatSize formatSize) {
        if (formatSize == null || formatSize.getCdp_info() == null || formatSize.getCdp_info().urls == null
                || formatSize.getCdp_info().urls.isEmpty()) {
            return "";
        }
        return formatSize.getCdp_info().urls.get(0);
    }

    /**
     * Duration in seconds.
     */
    public static long getDuration(Item item) {
        VideoInfo video = video(item);
        return video != null ? parseDuration(video.getDuration()) : 0;
    }

    public static long getVideoDuration(Item item) {
        return getDuration(item);
    }

    /**
     * Reads "125", "02:05" or "1:02:05" as seconds.
     */
    private static long parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public static int getPlayCount(Item item) {
        VideoInfo video = video(item);
        return video != null ? video.playcount : 0;
    }

    /**
     * Width (or height) of the video in px, 0 when unknown.
     */
    public static int getVideoSize(Item item, boolean width) {
        VideoInfo video = video(item);
        if (video == null) {
            return 0;
        }
        try {
            String value = width ? video.getWidth() : video.getHeight();
            return TextUtils.isEmpty(value) ? 0 : (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getVideoDimension(Item item, boolean width) {
        return getVideoSize(item, width);
    }

    /**
     * Width over height, 0 when unknown.
     */
    public static float getPlayRatio(Item item) {
        VideoInfo video = video(item);
        if (video != null && video.aspect > 0) {
            return video.aspect;
        }
        int width = getVideoSize(item, true);
        int height = getVideoSize(item, false);
        return width > 0 && height > 0 ? (float) width / height : 0f;
    }

    public static boolean isVerticalVideo(Item item) {
        VideoInfo video = video(item);
        if (video != null && video.isVertical()) {
            return true;
        }
        float ratio = getPlayRatio(item);
        return ratio > 0 && ratio < 1;
    }

    /**
     * True when width over height is at most the ratio.
     */
    public static boolean isVerticalVideo(Item item, float ratio) {
        float playRatio = getPlayRatio(item);
        return playRatio > 0 && playRatio <= ratio;
    }

    public static boolean isTallVideo(Item item, float ratio) {
        return isVerticalVideo(item, ratio);
    }

    public static boolean shouldFillScreen(Item item, float ratio) {
        return isVerticalVideo(item, ratio);
    }

    /**
     * True when height over width is at most the ratio.
     */
    public static boolean isWideVideo(Item item, float ratio) {
        float playRatio = getPlayRatio(item);
        return playRatio > 0 && 1f / playRatio <= ratio;
    }

    public static boolean isPortraitVideo(Item item) {
        float ratio = getPlayRatio(item);
        return ratio > 0 && ratio < 1;
    }

    public static boolean isRatioMatch(Item item, float ratio) {
        return Math.abs(getPlayRatio(item) - ratio) < 0.01f;
    }

    public static String getShareUrl(Item item) {
        if (item == null) {
            return "";
        }
        return !TextUtils.isEmpty(item.getShareUrl()) ? item.getShareUrl() : (item.getUrl() != null ? item.getUrl() : "");
    }

    public static String getShareTitle(Item item) {
        if (item == null) {
            return "";
        }
        return !TextUtils.isEmpty(item.getShareTitle()) ? item.getShareTitle() : (item.getTitle() != null ? item.getTitle() : "");
    }

    public static String getSourceName(Item item) {
        return item != null && item.getSource() != null ? item.getSource() : "";
    }

    public static String getSourceTag(Item item) {
        return item != null && item.getSrcName() != null ? item.getSrcName() : "";
    }

    public static String getCategory(Item item) {
        return item != null && item.getChlid() != null ? item.getChlid() : "";
    }

    public static String getAlg(Item item) {
        return item != null && item.getAlg_version() != null ? item.getAlg_version() : "";
    }

    /**
     * Where the video comes from, as the number the server sends (0 when unknown).
     */
    public static int getDataSource(Item item) {
        VideoInfo video = video(item);
        try {
            return video != null && !TextUtils.isEmpty(video.getVideoSourceType()) ? Integer.parseInt(video.getVideoSourceType()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The item's video as request parameters: vid, item id and channel.
     */
    public static String buildVideoParams(Item item) {
        return "vid=" + Uri.encode(getVid(item)) + "&id=" + Uri.encode(getItemId(item)) + "&chlid=" + Uri.encode(getCategory(item));
    }

    /**
     * Notes the item's video as played to its end.
     */
    public static void recordItem(Item item) {
        String vid = getVid(item);
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        synchronized (sRecordedVids) {
            sRecordedVids.remove(vid);
            sRecordedVids.add(vid);
            if (sRecordedVids.size() > MAX_RECORDED) {
                sRecordedVids.remove(sRecordedVids.iterator().next());
            }
        }
    }

    public static boolean isPlayCompleted(Item item) {
        return sRecordedVids.contains(getVid(item));
    }

    public static String getDefinitionName(String definition) {
        if (definition == null) {
            return "";
        }
        switch (definition) {
            case "msd":
                return "流畅";
            case "sd":
                return "标清";
            case "hd":
                return "高清";
            case "shd":
                return "超清";
            case "fhd":
                return "蓝光";
            default:
                return definition;
        }
    }

    public static String getDefinitionLabel(String definition) {
        return getDefinitionName(definition);
    }

    public static ArrayList<String> getDefinitionKeys(Map<String, ?> definitions) {
        return definitions == null ? new ArrayList<String>() : new ArrayList<>(definitions.keySet());
    }

    public static String toLogString(VideoData data) {
        if (data == null) {
            return "[null]";
        }
        return "[vid=" + data.videoId + ", title=" + data.title + ", definition=" + data.definition + "]";
    }
}
