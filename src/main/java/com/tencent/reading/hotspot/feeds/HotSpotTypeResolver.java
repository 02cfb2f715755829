/*
 * Picks a layout type number for a hotspot feed item. resolveType first requires the item's
 * pic-show type to be "29" and the item not to be type 301, and returns -1 otherwise. It then
 * walks the rule list in insertion order and takes the first rule that matches, falling back to
 * 144. The rules are built once, in the private constructor of the single shared instance, and
 * nothing here changes them afterwards.
 */
package com.tencent.reading.hotspot.feeds;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeProvider;
import com.tencent.reading.rss.channels.weibo.ItemTypeRule;
import com.tencent.reading.rss.util.ItemTypes;

import java.util.ArrayList;
import java.util.Iterator;

public class HotSpotTypeResolver implements ItemTypeProvider {
    private static final HotSpotTypeResolver INSTANCE = new HotSpotTypeResolver();
    private ArrayList<ItemTypeRule> rules = new ArrayList<>();

    public static HotSpotTypeResolver getInstance() {
        return INSTANCE;
    }

    private HotSpotTypeResolver() {
        // Rules 135 and 136 both exclude video-channel items and split on thumbnail count, so at
        // most one of them fits. Any item with a video channel falls through to rule 137.
        this.rules.add(new ItemTypeRule(135) {
            @Override
            public boolean match(Item item) {
                return !ItemTypes.hasVideoChannel(item) && ItemTypes.hasThumbnails(item) && ItemTypes.getThumbnailCount(item) <= 2;
            }
        });
        this.rules.add(new ItemTypeRule(136) {
            @Override
            public boolean match(Item item) {
                return !ItemTypes.hasVideoChannel(item) && ItemTypes.hasThumbnails(item) && ItemTypes.getThumbnailCount(item) > 2;
            }
        });
        this.rules.add(new ItemTypeRule(137) {
            @Override
            public boolean match(Item item) {
                return ItemTypes.hasVideoChannel(item);
            }
        });
    }

    @Override
    public int resolveType(Item item) {
        // Used when no rule matches a hotspot item
        int type = 144;
        // Example: a non-video item with three thumbnails fails 135 (3 > 2), matches 136 and
        // returns 136. A non-video item without thumbnails matches no rule and gets 144.
        if (isPicShowType29(item)) {
            Iterator<ItemTypeRule> it = this.rules.iterator();
            while (true) {
                if (it.hasNext()) {
                    ItemTypeRule rule = it.next();
                    if (rule.match(item)) {
                        type = rule.getType();
                        break;
                    }
                } else {
                    break;
                }
            }
            return type;
        }
        return -1;
    }

    public boolean isPicShowType29(Item item) {
        return item != null && TextUtils.equals(item.getPicShowType(), "29") && !ItemTypes.isType301(item);
    }
}
