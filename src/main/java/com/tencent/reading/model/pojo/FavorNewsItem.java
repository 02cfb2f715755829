package com.tencent.reading.model.pojo;

import com.tencent.reading.cache.FavorCacheItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An article of the favorites list: the item as it was favored, kept in the favorites cache by its
 * favor id.
 */
public class FavorNewsItem extends Item implements FavorCacheItem {
    private static final long serialVersionUID = 1L;

    public FavorNewsItem() {
    }

    /** Takes over all fields of the item. */
    public FavorNewsItem(Item item) {
        if (item == null) {
            return;
        }
        for (Class<?> type = Item.class; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, field.get(item));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
