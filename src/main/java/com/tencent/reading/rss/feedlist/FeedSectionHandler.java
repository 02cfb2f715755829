/*
 * Contract for one kind of item: matches says whether this handler applies, and createSection
 * builds the adapter section for a matching item.
 */
package com.tencent.reading.rss.feedlist;

import com.tencent.reading.rss.channels.source.ChannelConfig;

public interface FeedSectionHandler <ItemData, Data> {

    /**
     * 根据data生成对应的section对象
     * @param data 具体的内容
     * @return 可用于adapter的section对象
     */
    ItemData createSection(Data data, ChannelConfig channelConfig);

    /**
     * 判断是否可以处理该data
     */
    boolean matches(Data data);
}
