package com.tencent.reading.rss.channels.channel;

import android.content.Context;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.CityChannelFormatter;
import com.tencent.reading.rss.channels.formatter.CommonChannelFormatter;
import com.tencent.reading.rss.channels.formatter.LiveChannelFormatter;
import com.tencent.reading.rss.channels.formatter.PhotoChannelFormatter;
import com.tencent.reading.rss.channels.formatter.StorySubChannelFormatter;
import com.tencent.reading.rss.channels.formatter.SubscriptionChannelFormatter;
import com.tencent.reading.rss.channels.formatter.VideoChannelFormatter;
import com.tencent.reading.rss.channels.formatter.ViolaChannelController;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 频道页的展示方式（服务端的 rendtype），决定用哪个列表 formatter。
 */
public enum ChannelRenderType {
    NORMAL("normal"),
    CLASSIC("classic"),
    GIF("gif"),
    VIDEO("video"),
    RSS_MEDIA("rss_media"),
    DAILY_HOT("daily_hot"),
    LIVE("live"),
    STORY("story"),
    SUBCITY("subcity"),
    PHOTO("photo"),
    WEBVIEW("webview");

    private final String value;

    ChannelRenderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 未知或为空的值按普通列表处理。
     */
    public static ChannelRenderType format(String value) {
        for (ChannelRenderType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return NORMAL;
    }

    @SuppressWarnings("unchecked")
    public ChannelPresenter<? extends RssContentView, ChannelListResultWrapper> createCommonFormater(Context context, ChannelSource source) {
        switch (this) {
            case VIDEO:
                return new VideoChannelFormatter(context, source);
            case GIF:
            case PHOTO:
                return new PhotoChannelFormatter(context, source);
            case LIVE:
                return new LiveChannelFormatter(context, source);
            case STORY:
                return new StorySubChannelFormatter(context, source);
            case SUBCITY:
                return new CityChannelFormatter(context, source);
            case RSS_MEDIA:
                return new SubscriptionChannelFormatter(context, source);
            case WEBVIEW:
                return new ViolaChannelController(context, source);
            default:
                return new CommonChannelFormatter(context, source);
        }
    }
}
