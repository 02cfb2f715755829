package com.tencent.reading.rss.channels.weibostyle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.special.ZhuantiShareInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 存在条目 mExtraValues 里的附加字段：专题页透传的参数、排序、来源等。
 */
public class ItemFields {

    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_TOP_INDEX = "top_index";
    private static final String KEY_ITEM_SOURCE = "item_source";
    private static final String KEY_TIME_TEXT = "time_text";
    private static final String KEY_SECTION_INDEX = "section_index";
    private static final String KEY_HIDE_TIME = "hide_time";
    private static final String KEY_POSITION = "position";

    private static Object get(Item item, String key) {
        if (item == null || item.mExtraValues == null) {
            return null;
        }
        return item.mExtraValues.get(key);
    }

    private static void put(Item item, String key, Object value) {
        if (item == null) {
            return;
        }
        if (item.mExtraValues == null) {
            item.mExtraValues = new HashMap<String, Object>();
        }
        item.mExtraValues.put(key, value);
    }

    private static int getInt(Item item, String key, int defaultValue) {
        Object value = get(item, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 文本字段，没有时为 ""。
     */
    public static String getField(Item item, String key) {
        Object value = get(item, key);
        return value != null ? String.valueOf(value) : "";
    }

    public static void putField(Item item, String key, String value) {
        put(item, key, value);
    }

    public static void putFields(Item item, HashMap<String, String> fields) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            put(item, entry.getKey(), entry.getValue());
        }
    }

    /**
     * 条目在专题里的固定排序，没有时为 -1。
     */
    public static int getSortOrder(Item item) {
        return getInt(item, KEY_SORT_ORDER, -1);
    }

    /**
     * 热榜名次，没有时为 -1。
     */
    public static int getTopIndex(Item item) {
        return getInt(item, KEY_TOP_INDEX, -1);
    }

    public static String getItemSource(Item item) {
        return getField(item, KEY_ITEM_SOURCE);
    }

    public static void setItemSource(Item item, String source) {
        put(item, KEY_ITEM_SOURCE, source);
    }

    /**
     * 专题类型和分享信息存在条目自己的字段里，没有时为 "" 和 null。
     */
    public static String getZhuantiType(Item item) {
        return item != null && item.zhuantiType != null ? item.zhuantiType : "";
    }

    public static void setZhuantiType(Item item, String zhuantiType) {
        if (item != null) {
            item.zhuantiType = zhuantiType;
        }
    }

    public static ZhuantiShareInfo getZhuantiShareInfo(Item item) {
        return item != null ? item.zhuantiShare : null;
    }

    public static void setZhuantiShare(Item item, ZhuantiShareInfo shareInfo) {
        if (item != null) {
            item.zhuantiShare = shareInfo;
        }
    }

    public static void setTimestamp(Item item, String timestamp) {
        if (item != null) {
            item.timestamp = timestamp;
        }
    }

    /**
     * 条目在所在分组里的序号，从 1 开始。
     */
    public static void setSectionIndex(Item item, int sectionIndex) {
        put(item, KEY_SECTION_INDEX, sectionIndex);
    }

    public static void setHideTime(Item item, String hideTime) {
        put(item, KEY_HIDE_TIME, hideTime);
    }

    public static void setPosition(Item item, int position) {
        put(item, KEY_POSITION, position);
    }

    public static String getTimeText(Item item) {
        return getField(item, KEY_TIME_TEXT);
    }
}
