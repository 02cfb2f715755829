package com.tencent.reading.hotspot.feeds;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Report helpers for the items of the hot spot feeds. The report values of an item come from its
 * boss_extra_info map, e.g. "ref_style", "ref_small_part" and "feed_type".
 */
public class FeedsUtils {

    private static final String EVENT_EXPOSURE = "boss_hotspot_item_exposure";
    private static final String EVENT_ACTION = "boss_hotspot_item_action";

    /**
     * The item's boss_extra_info value for the key, or the default when it has none.
     */
    public static String getParam(Item item, String key, String defaultValue) {
        if (item == null || item.boss_extra_info == null) {
            return defaultValue;
        }
        String value = item.boss_extra_info.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getRefStyle(Item item) {
        return getParam(item, "ref_style", "-1");
    }

    /**
     * The style the item was exposed with; one already set on the item wins over its extra info.
     */
    public static String getExposureRefStyle(Item item) {
        if (item != null && !TextUtils.isEmpty(item.hotSpotRefStyle)) {
            return item.hotSpotRefStyle;
        }
        return getRefStyle(item);
    }

    public static String getHotSpotRefStyle(Item item) {
        return getExposureRefStyle(item);
    }

    public static String getFeedType(Item item) {
        return getParam(item, "feed_type", "");
    }

    /**
     * Tags a cell with the id of the item it shows.
     */
    public static String getItemTag(Item item) {
        return item == null ? "" : "hotspot_" + item.getId();
    }

    /**
     * The hot spot values of the item, for the report params.
     */
    public static Map<String, String> buildParams(Item item) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ref_style", getExposureRefStyle(item));
        params.put("ref_small_part", getParam(item, "ref_small_part", "-1"));
        String feedType = getFeedType(item);
        if (!TextUtils.isEmpty(feedType)) {
            params.put("feed_type", feedType);
        }
        return params;
    }

    public static void attachExtra(AreaElementReport report, Item item) {
        if (report != null && item != null) {
            report.withParams(buildParams(item));
        }
    }

    /**
     * Reports the exposure of an item shown with the given style.
     */
    public static void report(Item item, String refStyle) {
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper props = baseProps(item, refStyle);
        BossReporter.trackEventWithProps(Application.getInstance(), EVENT_EXPOSURE, props);
    }

    /**
     * Reports an action on an item at a position of the card.
     */
    public static void report(Item item, int position, int action, String ext, String ext2, String refStyle) {
        report(Application.getInstance(), item, position, action, ext, ext2, refStyle);
    }

    public static void report(Context context, Item item, int position, int action, String ext, String refStyle) {
        report(context, item, position, action, ext, "", refStyle);
    }

    private static void report(Context context, Item item, int position, int action, String ext, String ext2,
                               String refStyle) {
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper props = baseProps(item, refStyle);
        props.put("position", position);
        props.put("action", action);
        props.put("ext", ext == null ? "" : ext);
        props.put("ext2", ext2 == null ? "" : ext2);
        if (!TextUtils.isEmpty(item.specialIDBelongto)) {
            props.put("specialID", item.specialIDBelongto);
        }
        BossReporter.trackEventWithProps(context, EVENT_ACTION, props);
    }

    private static PropertiesSafeWrapper baseProps(Item item, String refStyle) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("newsId", item.getId() == null ? "" : item.getId());
        props.put("ref_style", refStyle == null ? "-1" : refStyle);
        return props;
    }
}
