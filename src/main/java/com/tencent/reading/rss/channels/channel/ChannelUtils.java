package com.tencent.reading.rss.channels.channel;

import android.text.TextUtils;

import com.tencent.reading.rss.channels.ChannelInterfaceType;
import com.tencent.reading.rss.channels.support.ChannelItemCache;

/**
 * 按频道 id、类别和展示方式判断频道属于哪一种。
 */
public class ChannelUtils {

    /** 首页时间线频道 */
    private static final String TIMELINE_CHANNEL_ID = "daily_timeline";
    /** 我的订阅频道 */
    private static final String SUB_CHANNEL_ID = "kb_news_sub";
    private static final String DISCOVERY_CHANNEL_ID = "kb_news_discovery";
    private static final String VIDEO_CHANNEL_PREFIX = "kb_video_";
    private static final String DEFAULT_VIDEO_CHANNEL_ID = "kb_video_news";
    private static final String MEDIA_CHANNEL_PREFIX = "media_center_";
    /** 小视频频道：列表里不自动播放 */
    private static final String[] SMALL_VIDEO_CHANNEL_IDS = {"kb_video_kuaishou", "kb_video_xiaoshipin", "kb_weishi"};

    private static String idOf(Channel channel) {
        return channel != null ? channel.getServerId() : null;
    }

    /**
     * 远程配置更新后，按保存的频道数据重新判断。
     */
    public static void onConfigUpdated() {
        ChannelsDatasManager.getInstance().refresh();
    }

    public static boolean isHomeChannelId(String channelId) {
        return TIMELINE_CHANNEL_ID.equals(channelId);
    }

    public static boolean isHomeChannel(Channel channel) {
        return isHomeChannelId(idOf(channel));
    }

    public static boolean isGuideChannel(String channelId) {
        return isHomeChannelId(channelId);
    }

    public static boolean isDiscoveryChannel(String channelId) {
        return DISCOVERY_CHANNEL_ID.equals(channelId);
    }

    /**
     * 快报 tab 频道条上的频道。
     */
    public static boolean isKuaibaoChannel(String channelId) {
        return !TextUtils.isEmpty(channelId) && ChannelsDatasManager.getInstance().isChannelSelected(channelId);
    }

    public static boolean isKuaibaoChannel(Channel channel) {
        return isKuaibaoChannel(idOf(channel));
    }

    public static boolean isTopLevel(Channel channel) {
        return isHomeChannel(channel);
    }

    /** 时间线频道的条目带秒级时间戳 */
    public static boolean isTimestampChannel(Channel channel) {
        return isHomeChannel(channel);
    }

    public static boolean isOnlineTimeChannel(Channel channel) {
        return isHomeChannel(channel);
    }

    public static boolean isAbsoluteTimeChannel(Channel channel) {
        return isHomeChannel(channel);
    }

    public static boolean isRelativeTimeChannel(Channel channel) {
        return !isHomeChannel(channel) && isKuaibaoChannel(channel);
    }

    public static boolean isSubscribedChannel(String channelId) {
        return SUB_CHANNEL_ID.equals(channelId);
    }

    public static boolean isFollowedChannel(String channelId) {
        return isSubscribedChannel(channelId);
    }

    public static boolean isFollowed(String channelId) {
        return isSubscribedChannel(channelId);
    }

    public static boolean isSubChannel(Channel channel) {
        return isSubscribedChannel(idOf(channel));
    }

    public static boolean isSubscriptionChannel(Channel channel) {
        return isSubChannel(channel);
    }

    public static boolean isRssChannel(Channel channel) {
        return isSubChannel(channel);
    }

    /** 订阅频道要等登录和订阅数据就绪后再加载 */
    public static boolean isDeferredLoadChannel(Channel channel) {
        return isSubChannel(channel);
    }

    public static boolean isMediaChannel(Channel channel) {
        String id = idOf(channel);
        return (id != null && id.startsWith(MEDIA_CHANNEL_PREFIX))
                || (channel != null && channel.getInterface() == ChannelInterfaceType.RSS_MEDIA);
    }

    public static boolean isVideoChannelId(String channelId) {
        return channelId != null && channelId.startsWith(VIDEO_CHANNEL_PREFIX);
    }

    public static boolean isVideoTabChannel(Channel channel) {
        return isVideoChannelId(idOf(channel));
    }

    public static boolean isVideoChannel(Channel channel) {
        return channel != null && channel.getRender() == ChannelRenderType.VIDEO;
    }

    public static boolean isDefaultChannel(Channel channel) {
        return DEFAULT_VIDEO_CHANNEL_ID.equals(idOf(channel));
    }

    public static boolean isSpecialChannel(String channelId) {
        if (channelId == null) {
            return false;
        }
        for (String id : SMALL_VIDEO_CHANNEL_IDS) {
            if (id.equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialChannel(Channel channel) {
        return isSpecialChannel(idOf(channel));
    }

    public static boolean isExcludedChannel(Channel channel) {
        return isSpecialChannel(channel);
    }

    public static boolean isChannelExcluded(Channel channel) {
        return isSpecialChannel(channel);
    }

    public static boolean isAutoPlayChannelId(String channelId) {
        return isVideoChannelId(channelId) && !isSpecialChannel(channelId);
    }

    public static boolean isAutoPlayChannel(Channel channel) {
        return channel != null && (isAutoPlayChannelId(channel.getServerId()) || isVideoChannel(channel));
    }

    /** 视频频道不插“上次看到这里”的分隔条 */
    public static boolean isNoDivider(Channel channel) {
        return isVideoChannel(channel) || isSpecialChannel(channel);
    }

    /** 城市频道的 id 就是它自己的服务端 id，不再换算 */
    public static boolean isLocalChannelId(String channelId) {
        return ChannelSettings.getInstance().isCityChannel(channelId);
    }

    public static boolean isLocalCityChannel(Channel channel) {
        return channel != null && ChannelType.LOCAL_CHANNEL == ChannelType.format(channel.type);
    }

    /**
     * 频道在内存里已有列表数据。
     */
    public static boolean hasContent(Channel channel) {
        return channel != null && ChannelItemCache.getInstance().getChannelItemCount(channel.getServerId()) > 0;
    }
}
