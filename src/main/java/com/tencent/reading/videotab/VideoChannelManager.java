/*
 * Keeps one shared instance that stores the video tab's channel list as a serialized string in
 * VideoChannelPrefs and rebuilds Channel objects from it on each request. setChannels writes the
 * list, and getChannelList reads it back and converts each stored item. When nothing usable is
 * stored, getChannelList falls back to a fixed "推荐" channel that the constructor builds once.
 */
package com.tencent.reading.videotab;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.utils.FileUtils;

import java.util.ArrayList;

/**
 * 视频频道管理
 */
public class VideoChannelManager {
    private static VideoChannelManager instance;
    private Channel defaultChannel;

    /**
     * Creation happens under the class lock, so concurrent first calls still produce a single
     * instance and the default channel is built only once.
     */
    public static synchronized VideoChannelManager getInstance() {
        if (instance == null)
            instance = new VideoChannelManager();
        return instance;
    }

    private VideoChannelManager() {
        initDefaultChannel();
    }

    //初始化默认的"推荐"频道及其 renderType
    private void initDefaultChannel() {
        defaultChannel = new Channel();
        defaultChannel.setChannelName("推荐");
        defaultChannel.setRender(ChannelRenderType.VIDEO);
        defaultChannel.setServerId("kb_video_news");
    }

    /**
     * 更新视频频道list
     */
    public synchronized void setChannels(ArrayList<VideoChannelItem> list) {
        // If serialization throws, setChannelData is never reached and the previously stored
        // string stays as it was.
        try {
            LogUploader.info("VideoChannelManager", "setChannels " + list);
            VideoChannelPrefs.setChannelData(FileUtils.serialize(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入视频频道list
     */
    private synchronized ArrayList<VideoChannelItem> loadVideoChannelList() {
        ArrayList<VideoChannelItem> list = null;
        String data = VideoChannelPrefs.getChannelData();
        // Any failure here leaves list null, which getChannelList treats the same as having no
        // stored channels.
        try {
            list = (ArrayList<VideoChannelItem>) FileUtils.deserialize(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取视频频道list 转化为channel对象
     */
    public ArrayList<Channel> getChannelList() {
        ArrayList<Channel> list = new ArrayList<>();
        ArrayList<VideoChannelItem> vList = loadVideoChannelList();
        if (vList != null) {
            for (int i = 0; i < vList.size(); i++) {
                VideoChannelItem item = vList.get(i);
                Channel channel = new Channel();
                channel.setChannelName(item.getChlname());
                channel.setServerId(item.getChlid());
                channel.setRender(ChannelRenderType.format(item.getRendtype()));
                list.add(channel);
            }
        }
        // The fallback adds the shared defaultChannel object itself, so the same instance is
        // returned by getDefaultChannel.
        if (list.size() == 0)//没有频道信息时返回一个默认频道
            list.add(defaultChannel);
        return list;
    }

    public Channel getDefaultChannel() {
        return defaultChannel;
    }
}
