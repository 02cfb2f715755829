package com.tencent.reading.rss.channels.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的全部频道列表。
 */
public class ChannelList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String location;
    private String version;
    private List<Channel> channellist;

    public String getLocation() {
        return location != null ? location : "";
    }

    public String getVersion() {
        return version;
    }

    public List<Channel> getChannellist() {
        if (channellist == null) {
            channellist = new ArrayList<Channel>();
        }
        return channellist;
    }
}
