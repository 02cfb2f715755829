package com.tencent.reading.video.immersive.flimtv;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.thinker.basecomponent.base.pager.PageFactory;
import com.tencent.thinker.basecomponent.base.pager.PageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the film/TV pager, one per channel of the bar, in the bar's order.
 */
public class ChannelPageHelper {

    private final Context context;
    private final PageFactory<Channel, Fragment> factory;
    private final List<Channel> channels = new ArrayList<>();
    private final List<PageItem<Channel, Fragment>> pages = new ArrayList<>();

    public ChannelPageHelper(Context context, PageFactory<Channel, Fragment> factory) {
        this.context = context;
        this.factory = factory;
    }

    /** Builds a page for each channel, replacing the pages there were. */
    public void setChannels(List<Channel> channelList) {
        channels.clear();
        pages.clear();
        if (channelList == null) {
            return;
        }
        for (Channel channel : channelList) {
            if (channel != null) {
                channels.add(channel);
                pages.add(factory.createPage(context, channel));
            }
        }
    }

    public List<PageItem<Channel, Fragment>> getPages() {
        return pages;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /** The page of the channel with this server id; the first page when there is none. */
    public int indexOfChannel(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            for (int i = 0; i < channels.size(); i++) {
                if (TextUtils.equals(channels.get(i).getServerId(), channelId)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
