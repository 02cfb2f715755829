package com.tencent.reading.rss.channels.DataSupplier.request;

import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;

/**
 * 一次频道列表请求的参数，由各个 Supplier 填写，由数据源读取后传给请求接口。
 */
public class ChannelRequestParam {

    public String channelId;
    public String channelName;
    public String from;
    public int direction;
    public int type;
    public int page;
    public int pageIndex;
    public int cursor;
    public int cursorValue;
    public String ids;

    public int id;
    public String lastId;
    public String lastTimestamp;
    public String lastItemId;
    public String lastReplyId;
    public String lastPubTime;
    public String topId;
    public String topTimestamp;
    public String bottomId;
    public String bottomTimestamp;
    public int hasMore;
    public int counter;
    public boolean background;
    public DataTriggerParam.RefreshType refreshType;

    public int offset;
    public String count;
    public int scene;
    public String channelType;
    public String channelTag;
    public String tag;
    public int requestKey;
    public boolean flag;
    public String sortType;
    public String extraParams;
    public String extraKey;
    public String extraValue;
    public String extra;

    public String key;
    public String value;
    public String pageToken;
    public String pageFlag;
    public String anchorId;
    public String sessionKey;
    public String userId;
    public String cacheKey;
    public boolean cacheEnabled;
    public String fetchType;
}
