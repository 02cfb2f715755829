package com.tencent.reading.life.model;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a life channel: its items, the server's change info for them and whether the channel
 * history should be cleared. dataFrom is 1 for data fresh from the network, 0 for cached data.
 */
public class GetChannelPageResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;
    public String version;
    public String timestamp;
    public String sessionid;
    public String recommWording;
    public int clearChannelHistory;
    public RssChangeInfo changeInfo;
    public ArrayList<Item> newslist;
    public int dataFrom;

    public boolean isSuccess() {
        return "0".equals(ret);
    }
}
