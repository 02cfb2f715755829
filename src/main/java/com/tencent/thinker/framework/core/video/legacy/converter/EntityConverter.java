package com.tencent.thinker.framework.core.video.legacy.converter;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.converters.SourcePlayInfo;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.model.VideoData;

/**
 * Turns an item and the address it is to be played from into the play data and into the source
 * info the play info loaders fetch with (used by the preloaders, which already know the address).
 */
public class EntityConverter {

    public static VideoData fromItem(Item item, String uri) {
        VideoData data = new VideoData();
        data.item = item;
        data.title = item != null ? item.getTitle() : "";
        data.videoId = VideoItemHelper.getVid(item);
        data.fileId = VideoItemHelper.getFileId(item);
        data.coverUrl = VideoItemHelper.getCoverUrl(item);
        data.dataSource = VideoItemHelper.getDataSource(item);
        long seconds = VideoItemHelper.getDuration(item);
        data.duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
        data.uri = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
        return data;
    }

    public static SourcePlayInfo toSourcePlayInfo(Item item, String videoUrl, String cookie) {
        SourcePlayInfo info = new SourcePlayInfo();
        info.vid = VideoItemHelper.getVid(item);
        info.videoUrl = videoUrl;
        info.cookie = cookie;
        info.newsId = item != null ? item.getId() : null;
        info.type = TextUtils.isEmpty(videoUrl) ? SourcePlayInfo.VID : SourcePlayInfo.URL;
        return info;
    }
}
