/*
 * Maps an item to a list view type, but only for picture articles whose article type is "1".
 * Anything else, including null, gets -1. The rules are tried in the order they were added and the
 * first match wins. Pic show type "22" maps to 76. Pic show type "23" with bottom type b1 to b4
 * maps to 77 through 80, and any other "23" maps to 1. No match returns -1. These numbers equal
 * the sectionIndex values that the matching card binders set.
 */
package com.tencent.reading.rss.channels.adapters.binder.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeProvider;
import com.tencent.reading.rss.channels.weibo.ItemTypeRule;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageItemTypeResolver implements ItemTypeProvider {
    private ArrayList<ItemTypeRule> binders = new ArrayList<>();

    public ImageItemTypeResolver() {
        // Checks only the pic show type, so a "22" picture article is type 76 whatever its bottom
        // type.
        this.binders.add(new ItemTypeRule(76) {
            @Override
            public boolean match(Item item) {
                return item != null && "22".equals(item.getPicShowType());
            }
        });
        this.binders.add(new ItemTypeRule(77) {
            @Override
            public boolean match(Item item) {
                return ImageItemTypeResolver.this.isLargeImageItem(item) && "b1".equals(item.getBottomType());
            }
        });
        this.binders.add(new ItemTypeRule(78) {
            @Override
            public boolean match(Item item) {
                return ImageItemTypeResolver.this.isLargeImageItem(item) && "b2".equals(item.getBottomType());
            }
        });
        this.binders.add(new ItemTypeRule(79) {
            @Override
            public boolean match(Item item) {
                return ImageItemTypeResolver.this.isLargeImageItem(item) && "b3".equals(item.getBottomType());
            }
        });
        this.binders.add(new ItemTypeRule(80) {
            @Override
            public boolean match(Item item) {
                return ImageItemTypeResolver.this.isLargeImageItem(item) && "b4".equals(item.getBottomType());
            }
        });
        // Fallback for large image items without a known bottom type
        this.binders.add(new ItemTypeRule(1) {
            @Override
            public boolean match(Item item) {
                return ImageItemTypeResolver.this.isLargeImageItem(item);
            }
        });
    }

    private boolean isPictureArticle(Item item) {
        return item != null && "1".equals(item.getArticletype());
    }

    private boolean isLargeImageItem(Item item) {
        return item != null && "23".equals(item.getPicShowType());
    }

    @Override
    public int resolveType(Item item) {
        // Items that are not picture articles return -1 without trying any rule.
        if (!CollectionUtils.isEmpty(this.binders) && isPictureArticle(item)) {
            Iterator<ItemTypeRule> iterator = this.binders.iterator();
            while (iterator.hasNext()) {
                ItemTypeRule next = iterator.next();
                if (next.match(item)) {
                    return next.getType();
                }
            }
            return -1;
        }
        return -1;
    }
}
