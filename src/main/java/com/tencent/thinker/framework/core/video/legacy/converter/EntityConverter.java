package com.tencent.thinker.framework.core.video.legacy.converter;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.converters.SourcePlayInfo;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.legacy.adapter.LegacyVideoInfoFactory;
import com.tencent.thinker.framework.core.video.model.VideoData;

/**
 * Turns an item and the address it is to be played from into the play data and into the source
 * info the play info loaders fetch with (used by the preloaders, which already know the address).
 */
public class EntityConverter {

    /**
     * The play data of an item, opened at the given address rather than at the item's own one.
     */
    public static VideoData fromItem(Item item, String uri) {
        VideoData data = LegacyVideoInfoFactory.toVideoData(item, null);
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
