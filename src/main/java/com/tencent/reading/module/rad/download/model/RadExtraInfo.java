package com.tencent.reading.module.rad.download.model;

import java.io.Serializable;

/** Where an ad download started (article, channel, list slot, click spot), for its reports. */
public class RadExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String channelId;
    public String newsid;
    public String pvid;
    public int listIndex;
    public String pic_show_type;
    public String article_type;
    public String ad_str;
    public String templateId;
    public int videoJumpFlag;
    public String linkUrl;
    public String effectUrl;
    public String traceId;
    public int videoFolding;
    public int isNewsDetail;
    public String contextNewsid;
    public String sourcePvid;
    public String absolutePosition;
    public String relativePosition;
    public String via;
    public String extraData;
    public String resource_id;
    public String strategy;
}
