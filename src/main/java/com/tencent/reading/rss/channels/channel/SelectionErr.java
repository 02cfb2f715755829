package com.tencent.reading.rss.channels.channel;

/**
 * 选择、添加或删除频道的结果。
 */
public enum SelectionErr {
    SUC,
    NOT_FOUND,
    ALREADY_SELECTED,
    NOT_SELECTED,
    LAST_CHANNEL,
    INVALID_INDEX
}
