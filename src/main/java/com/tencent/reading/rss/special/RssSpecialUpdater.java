package com.tencent.reading.rss.special;

public interface RssSpecialUpdater {

    void updateSpecialMarkNumber(String itemId, int markNumber);
}
