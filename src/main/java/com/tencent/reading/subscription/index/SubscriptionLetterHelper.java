/*
 * Derives a subscription's index letter by taking the first character of its display name and
 * replacing it with the first character of its pinyin when PinyinIndex finds an entry.
 */
package com.tencent.reading.subscription.index;

import com.tencent.reading.common.utils.PinyinIndex;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;

public class SubscriptionLetterHelper {

    public static String computeFirstLetter(Subscribable item) {
        String text = "";
        // Type 0 reads the RssCatListItem channel name and type 1 reads the FocusTag tag name; any
        // other type leaves the text empty.
        switch (item.getSubscriptionType()) {
            case 0:
                text = ((RssCatListItem) item).getChlname();
                break;
            case 1:
                text = ((FocusTag) item).getTagName();
                break;
        }
        if (!StringUtils.isEmpty(text)) {
            text = text.substring(0, 1);
        }
        ArrayList<PinyinIndex.PinyinEntry> entries = PinyinIndex.getInstance().search(text);
        // Only the first search result is used; if nothing is found, the first character itself is
        // returned.
        if (!CollectionUtils.isEmpty(entries)) {
            String pinyin = entries.get(0).pinyin;
            if (!StringUtils.isEmpty(pinyin)) {
                text = pinyin.substring(0, 1);
            }
        }
        return text;
    }
}
