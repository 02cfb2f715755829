package com.tencent.reading.rss.channels.channel.upload;

import java.io.Serializable;

/**
 * 频道上报接口的返回。
 */
public class ReportRet implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;
    public String info;
}
