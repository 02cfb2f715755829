package com.tencent.reading.bixin;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.bixin.channel.BixinChannelProvider;
import com.tencent.reading.bixin.channel.HotChannelHelper;
import com.tencent.reading.bixin.channel.SubChannelHelper;
import com.tencent.reading.rss.channels.channel.Channel;

import java.util.ArrayList;

/**
 * The tabs of the bixin page: the hot video channel and the subscription channel, with their tab
 * styles and page fragments, and the channel now shown.
 */
public class ConfigStorage {

    private static final ConfigStorage INSTANCE = new ConfigStorage();

    private final ArrayList<Channel> channels = new ArrayList<>();
    private final ArrayList<ChannelTabStyle> channelTypes = new ArrayList<>();
    private String currentChannelId;

    private ConfigStorage() {
        channels.add(HotChannelHelper.createHotChannel());
        channelTypes.add(HotChannelHelper.createTabStyle());
        channels.add(SubChannelHelper.createSubChannel());
        channelTypes.add(SubChannelHelper.createTabStyle());
    }

    public static ConfigStorage getInstance() {
        return INSTANCE;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public ArrayList<ChannelTabStyle> getChannelTypes() {
        return channelTypes;
    }

    /** New page fragments, one per channel and in the same order. */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new BixinChannelProvider().createFragment());
        fragments.add(new BixinSubFragment());
        return fragments;
    }

    /** The hot channel, which the page opens on. */
    public String getDefaultChannelId() {
        return channels.get(0).getServerId();
    }

    public void setCurrentChannelId(String channelId) {
        currentChannelId = channelId;
    }

    /** The tab index of channelId, or 0 (the default channel) when it is not a tab. */
    public int indexOfChannel(String channelId) {
        int index = findChannel(channelId);
        return index >= 0 ? index : 0;
    }

    public boolean isValidChannelId(String channelId) {
        return findChannel(channelId) >= 0;
    }

    private int findChannel(String channelId) {
        for (int i = 0; i < channels.size(); i++) {
            if (TextUtils.equals(channels.get(i).getServerId(), channelId)) {
                return i;
            }
        }
        return -1;
    }
}
