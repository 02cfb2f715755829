package com.tencent.reading.report;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Properties;

/**
 * Events about one item: a dislike on it and a delete in the user center.
 */
public class ItemReportHelper {

    /**
     * A dislike of the item; inList tells a list from a detail page, from names the page.
     */
    public static void reportItem(Context context, Item item, boolean inList, String from) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("in_list", inList ? "1" : "0");
        properties.put("from", StringUtils.nullToEmpty(from));
        if (item != null) {
            properties.put("articleID", item.getId());
            properties.put("articleType", item.getArticletype());
        }
        BossReporter.trackEventWithProps(context, "boss_item_dislike_click", properties);
    }

    public static void reportUserCenterDelete(Context context) {
        BossReporter.trackEvent(context, "boss_user_center_delete_click");
    }
}
