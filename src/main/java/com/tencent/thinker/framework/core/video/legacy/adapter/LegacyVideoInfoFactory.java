package com.tencent.thinker.framework.core.video.legacy.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.converters.SourcePlayInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoInfoData;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;

/**
 * Turns an item's video into what the players take: the play data, its definition entry, the
 * play address of a definition and the source info the play info loaders fetch with.
 */
public class LegacyVideoInfoFactory {

    public static VideoData toVideoData(Item item, String definition) {
        VideoData data = new VideoData();
        data.item = item;
        data.title = item != null ? item.getTitle() : "";
        data.videoId = VideoItemHelper.getVid(item);
        data.fileId = VideoItemHelper.getFileId(item);
        data.coverUrl = VideoItemHelper.getCoverUrl(item);
        data.dataSource = VideoItemHelper.getDataSource(item);
        long seconds = VideoItemHelper.getDuration(item);
        data.duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
        data.definition = definition;
        String url = VideoItemHelper.getVideoUrl(item);
        data.uri = TextUtils.isEmpty(url) ? null : buildUri(Uri.parse(url), definition);
        return data;
    }

    public static VideoDefinition toVideoItem(VideoData data, String definition) {
        VideoDefinition item = new VideoDefinition();
        item.definition = definition;
        item.definitionKey = definition;
        item.definitionName = VideoItemHelper.getDefinitionName(definition);
        item.url = data != null && data.uri != null ? data.uri.toString() : null;
        return item;
    }

    /**
     * The address with the definition asked for.
     */
    public static Uri buildUri(Uri uri, String definition) {
        if (uri == null || TextUtils.isEmpty(definition)) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"defn".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.appendQueryParameter("defn", definition).build();
    }

    /**
     * The SDK's video info for a play address: the vid (the "vid" parameter, else the last path
     * segment), the definition ("defn") and the report extras.
     */
    public static TVK_PlayerVideoInfo createPlayerVideoInfo(Uri uri, String reportExtraInfo) {
        String vid = "";
        String definition = null;
        if (uri != null && uri.isHierarchical()) {
            vid = uri.getQueryParameter("vid") != null ? uri.getQueryParameter("vid") : uri.getLastPathSegment();
            definition = uri.getQueryParameter("defn");
        }
        TVK_PlayerVideoInfo info = new TVK_PlayerVideoInfo(vid != null ? vid : "", "");
        info.setCurrentDefinition(definition);
        if (!TextUtils.isEmpty(reportExtraInfo)) {
            info.setReportExtraInfo(reportExtraInfo);
        }
        return info;
    }

    public static SourcePlayInfo toSourcePlayInfo(Item item, String vid, String cookie) {
        SourcePlayInfo info = new SourcePlayInfo();
        info.vid = vid;
        info.cookie = cookie;
        info.newsId = item != null ? item.getId() : null;
        info.videoUrl = VideoItemHelper.getVideoUrl(item);
        info.type = TextUtils.isEmpty(vid) ? SourcePlayInfo.URL : SourcePlayInfo.VID;
        return info;
    }

    /**
     * What the video server told the SDK player about the video, as the player framework reads
     * it. The SDK's net info carries no definition, definition list or duration yet (only its
     * extra error code), so those stay unset and the player falls back to its defaults.
     */
    public static VideoInfoData toVideoInfoData(TVK_NetVideoInfo netVideoInfo) {
        return new VideoInfoData();
    }
}
