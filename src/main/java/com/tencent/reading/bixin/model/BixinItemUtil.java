package com.tencent.reading.bixin.model;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;

/**
 * Brings an item's counts up to date from the change info of a list answer: like, share and
 * comment counts of the entry with the item's id. The last matching entry wins.
 */
public class BixinItemUtil {

    private BixinItemUtil() {
    }

    private static void apply(Item item, ChannelId[] entries) {
        if (entries == null) {
            return;
        }
        for (ChannelId entry : entries) {
            if (entry == null || !TextUtils.equals(item.getId(), entry.id)) {
                continue;
            }
            item.setLikeCount(entry.getLike_info());
            item.setShare_count(entry.getShare_count());
            item.setNotecount(entry.getNotecount());
        }
    }

    /** Returns the item, updated. */
    public static Item applyChangeInfo(Item item, RssChangeInfo changeInfo) {
        if (item == null || changeInfo == null) {
            return item;
        }
        apply(item, changeInfo.getComments());
        apply(item, changeInfo.getSubIdComments());
        return item;
    }

    public static Item fillChangeInfo(Item item, RssChangeInfo changeInfo) {
        return applyChangeInfo(item, changeInfo);
    }

    public static Item updateWithChangeInfo(Item item, RssChangeInfo changeInfo) {
        return applyChangeInfo(item, changeInfo);
    }
}
