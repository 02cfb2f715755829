package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;

/**
 * Checks a channel list answer before a supplier takes it: there must be an answer, and a
 * load-more answer must carry ret "0".
 */
final class ResponseValidator {

    private ResponseValidator() {
    }

    static boolean isValid(ListItemData data) {
        if (data == null) {
            return false;
        }
        if (data instanceof RssItemsByLoadMore) {
            return "0".equals(((RssItemsByLoadMore) data).getRet());
        }
        return true;
    }
}
