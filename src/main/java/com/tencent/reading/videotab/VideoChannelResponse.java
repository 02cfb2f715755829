package com.tencent.reading.videotab;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's list of video tab sub channels (getVideoSubChannels).
 */
public class VideoChannelResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<VideoChannelItem> channellist;

    public ArrayList<VideoChannelItem> getChannellist() {
        return channellist;
    }
}
