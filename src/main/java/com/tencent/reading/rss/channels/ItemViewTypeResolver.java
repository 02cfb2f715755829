package com.tencent.reading.rss.channels;

/**
 * 按条目算出它在 adapter 里的 view 类型。
 */
public interface ItemViewTypeResolver extends ItemComparator {
}
