package com.tencent.reading.rss.channels;

import com.tencent.reading.model.pojo.IGetName;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 列表条目显示的标题：条目自己的标题，去掉首尾空白；没有标题时用摘要。
 */
public class ChannelNameGetter implements IGetName {

    private final Channel channel;

    public ChannelNameGetter() {
        this(null);
    }

    public ChannelNameGetter(Channel channel) {
        this.channel = channel;
    }

    @Override
    public String getName(Item item, int lineCount) {
        return getName(item);
    }

    public String getName(Item item) {
        if (item == null) {
            return "";
        }
        String title = item.getTitle();
        if (title == null || title.trim().length() == 0) {
            title = item.getBstract();
        }
        return title != null ? title.trim() : "";
    }

    public String getName(RelateNewsItem item) {
        if (item == null || item.getRelate_title() == null) {
            return "";
        }
        return item.getRelate_title().trim();
    }
}
