/*
 * Keeps the life channel list that the server delivers as JSON in LifeChannelPrefs and rebuilds
 * Channel objects from it on every read. setChannels serializes and stores the list, and
 * getChannels loads, parses and maps each item to a Channel. When nothing usable is stored,
 * getChannels falls back to a single built-in default channel. One lazily created instance is
 * shared by all callers.
 */
package com.tencent.reading.life.channel;

import com.tencent.reading.life.entity.LifeChannelItem;
import com.tencent.reading.life.prefs.LifeChannelPrefs;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.utils.FileUtils;

import java.util.ArrayList;

/**
 * 爱生活频道资料管理类.(下发/本地获取)
 */
public class LifeChannelManager {


    /**
     * Built once in the constructor; the same instance is returned by every getChannels call that
     * falls back, so changes made to it by callers persist.
     */
    private Channel defaultChannel;


    private LifeChannelManager() {
        initDefaultChannel();
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once even when several threads call at the same
     * time.
     */
    private static class SingletonHolder {
        private static final LifeChannelManager INSTANCE = new LifeChannelManager();
    }

    public static LifeChannelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public synchronized void setChannels(ArrayList<LifeChannelItem> channels) {
        try {
            LogUploader.info("LifeChannelManager", "setVideoChannelList " + channels);
            // The list is serialized with FileUtils.toJson; if that or the write throws, the error
            // is printed and the stored data stays unchanged.
            LifeChannelPrefs.setChannelData(FileUtils.toJson(channels));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取频道资料
     *
     * @return 未读取到资料就返回null
     */
    private synchronized ArrayList<LifeChannelItem> loadChannelList() {

        String jsonData = LifeChannelPrefs.getChannelData();
        ArrayList<LifeChannelItem> list = null;
        try {
            // The stored string defaults to empty when nothing was saved; any parse or cast
            // failure is printed and null is returned.
            list = (ArrayList<LifeChannelItem>) FileUtils.fromJson(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }



    /**
     * 从下发的资料中获取频道列表
     *
     * @return (始终有数据返回)
     */
    public ArrayList<Channel> getChannels() {
        ArrayList<Channel> channels = new ArrayList<>();

        ArrayList<LifeChannelItem> list = loadChannelList();
        if (list != null) {
            // Each stored item maps to a new Channel carrying its name, server id and the render
            // type parsed by ChannelRenderType.format.
            for (int i = 0; i < list.size(); i++) {
                LifeChannelItem item = list.get(i);
                Channel channel = new Channel();
                channel.setChannelName(item.chlname);
                channel.setServerId(item.chlid);
                channel.setRender(ChannelRenderType.format(item.rendtype));
                channels.add(channel);
            }
        }
        //如果没有频道数据则给一个默认值
        if (channels.size() == 0) {
            channels.add(defaultChannel);
        }
        return channels;
    }

    private void initDefaultChannel() {
        defaultChannel = new Channel();
        defaultChannel.setChannelName("爱生活");
        defaultChannel.setServerId("kb_news_newlife");
    }
}
