package com.tencent.reading.rss.special2;

/**
 * What a special page's sources share: the channel id and the processor that prepares each
 * loaded report.
 */
public class SpecialRequestConfig {

    public final String channelId;

    public final SpecialDataBase dataBase;

    public SpecialRequestConfig(String channelId, SpecialDataBase dataBase) {
        this.channelId = channelId;
        this.dataBase = dataBase;
    }
}
