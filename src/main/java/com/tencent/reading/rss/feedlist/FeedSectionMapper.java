package com.tencent.reading.rss.feedlist;

import com.tencent.reading.rss.channels.source.ChannelConfig;

import java.util.List;

/**
 * In FeedItemDispatcher, findSectionIndex ranges from -1 to getSectionCount() - 1, and
 * createSection still returns a section when it is -1.
 */
public interface FeedSectionMapper <ItemData, Data> {
    /**
     * 根据一条具体数据返回section index，没有匹配时返回-1
     */
    int findSectionIndex(Data data);

    /**
     * 获取section数目
     * @return section数目
     */
    int getSectionCount();

    /**
     * 根据data创建对应的section对象
     * @param data 具体的内容
     * @return 可用于adapter的section对象
     */
    ItemData createSection(Data data, ChannelConfig channelConfig);

    /**
     * 根据dataList创建对应的section列表
     * @param dataList 具体的内容列表
     * @return 可用于adapter的section对象列表
     */
    List<? extends ItemData> createSections(List<? extends Data> dataList, ChannelConfig channelConfig);
}
