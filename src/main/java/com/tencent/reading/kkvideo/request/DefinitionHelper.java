package com.tencent.reading.kkvideo.request;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.thinker.framework.core.video.definition.DefinitionSettings;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoInfoData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The definitions (清晰度) a video comes in, by name, in the order the server lists them.
 */
public class DefinitionHelper {

    /**
     * The definition to play an item in: the one the user chose last when the item has it, else
     * the first the item lists.
     */
    public static String getDefaultDefinition(Item item) {
        String chosen = DefinitionSettings.getDefinition();
        Map<String, VideoFormatSize> formatSizes = getFormatSizes(item);
        if (formatSizes == null || formatSizes.isEmpty() || formatSizes.containsKey(chosen)) {
            return chosen;
        }
        return formatSizes.keySet().iterator().next();
    }

    /** The item's formats by definition name; null when it lists none. */
    public static Map<String, VideoFormatSize> getFormatSizes(Item item) {
        VideoInfo video = item != null && item.getVideo_channel() != null ? item.getVideo_channel().getVideo() : null;
        if (video == null || video.getVideoFormats() == null || video.getVideoFormats().isEmpty()) {
            return null;
        }
        Map<String, VideoFormatSize> formatSizes = new LinkedHashMap<>();
        for (VideoFormatSize size : video.getVideoFormats()) {
            if (size != null && !TextUtils.isEmpty(size.getName())) {
                formatSizes.put(size.getName(), size);
            }
        }
        return formatSizes;
    }

    public static ArrayList<String> getDefinitionList(Map<String, VideoFormatSize> formatSizes) {
        return formatSizes != null ? new ArrayList<>(formatSizes.keySet()) : new ArrayList<String>();
    }

    /** The formats as the player takes them. */
    public static List<VideoFormatSize> convertFormats(Map<String, VideoFormatSize> formatSizes) {
        return formatSizes != null ? new ArrayList<>(formatSizes.values()) : null;
    }

    /**
     * The definitions the player found for the video playing; the player tells only their
     * names.
     */
    public static Map<String, VideoFormatSize> parseFormatSizes(VideoInfoData videoInfo) {
        if (videoInfo == null || videoInfo.getFormatList() == null || videoInfo.getFormatList().isEmpty()) {
            return null;
        }
        Map<String, VideoFormatSize> formatSizes = new LinkedHashMap<>();
        for (String name : videoInfo.getFormatList()) {
            if (!TextUtils.isEmpty(name)) {
                VideoFormatSize size = new VideoFormatSize();
                size.name = name;
                formatSizes.put(name, size);
            }
        }
        return formatSizes;
    }
}
