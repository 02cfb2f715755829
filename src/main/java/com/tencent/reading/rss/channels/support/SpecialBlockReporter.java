/*
 * Sends analytics events for special-block cards through BossReporter.trackEventWithProps. Each
 * public method picks between two event names with isCareWorldCard. The single-item methods pass
 * the chosen name to reportEvent, which records the block's id, article type, detail show type and
 * channel. The two core-item methods build their own properties, adding the tapped entry's id and
 * type beside the block's. No state is kept, so calls can come in any order.
 */
package com.tencent.reading.rss.channels.support;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.PropertiesSafeWrapper;

public class SpecialBlockReporter {
    /**
     * Here, and in the other single-item methods, the item is the block itself, and its fields are
     * reported under main_ keys.
     */
    public static void reportTitleClick(Context context, Item item, Channel channel) {
        String str;
        if (isCareWorldCard(item)) {
            str = "boss_careworld_card_title_click";
        } else {
            str = "special_block_title_click";
        }
        reportEvent(context, channel, item, str);
    }

    public static void reportFooterClick(Context context, Item item, Channel channel) {
        String str;
        if (isCareWorldCard(item)) {
            str = "boss_careworld_card_footer_click";
        } else {
            str = "special_block_footer_click";
        }
        reportEvent(context, channel, item, str);
    }

    public static void reportMoreCardExposure(Context context, Item item, Channel channel) {
        String str;
        if (isCareWorldCard(item)) {
            str = "boss_careworld_card_more_card_exposure";
        } else {
            str = "special_block_more_card_exposure";
        }
        reportEvent(context, channel, item, str);
    }

    public static void reportMoreCardClick(Context context, Item item, Channel channel) {
        String str;
        if (isCareWorldCard(item)) {
            str = "boss_careworld_card_more_card_click";
        } else {
            str = "special_block_more_card_click";
        }
        reportEvent(context, channel, item, str);
    }

    /**
     * item is the entry being reported and item2 the block holding it. item fills id and
     * articleType, while item2 fills the main_ keys and decides the care-world choice. If either
     * is null, the event is dropped.
     */
    public static void reportCoreItemClick(Context context, Item item, Item item2, Channel channel) {
        String str;
        if (item == null || item2 == null) {
            return;
        }
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("id", item.getId());
        propertiesSafeWrapper.put("articleType", item.getArticletype());
        propertiesSafeWrapper.put("main_id", item2.getId());
        propertiesSafeWrapper.put("main_articleType", item2.getArticletype());
        propertiesSafeWrapper.put("main_detailShowType", item2.detailShowType);
        // A null channel does not stop the event; it is reported with the literal text "channel is
        // null" under from.
        if (channel != null) {
            str = channel.getServerId();
        } else {
            str = "channel is null";
        }
        propertiesSafeWrapper.put("from", str);
        if (isCareWorldCard(item2)) {
            BossReporter.trackEventWithProps(context, "boss_careworld_card_item_click", propertiesSafeWrapper);
        } else {
            BossReporter.trackEventWithProps(context, "special_block_core_item_click", propertiesSafeWrapper);
        }
    }

    /**
     * Same properties and null rules as reportCoreItemClick; only the two event names differ.
     */
    public static void reportCoreItemExposure(Context context, Item item, Item item2, Channel channel) {
        String str;
        if (item == null || item2 == null) {
            return;
        }
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("id", item.getId());
        propertiesSafeWrapper.put("articleType", item.getArticletype());
        propertiesSafeWrapper.put("main_id", item2.getId());
        propertiesSafeWrapper.put("main_articleType", item2.getArticletype());
        propertiesSafeWrapper.put("main_detailShowType", item2.detailShowType);
        if (channel != null) {
            str = channel.getServerId();
        } else {
            str = "channel is null";
        }
        propertiesSafeWrapper.put("from", str);
        if (isCareWorldCard(item2)) {
            BossReporter.trackEventWithProps(context, "boss_careworld_card_core_item_exposure", propertiesSafeWrapper);
        } else {
            BossReporter.trackEventWithProps(context, "special_block_core_item_exposure", propertiesSafeWrapper);
        }
    }

    /**
     * The non-care-world event name here does not follow the special_block_*_click pattern used by
     * the other methods.
     */
    public static void reportScrollClick(Context context, Item item, Channel channel) {
        String str;
        if (isCareWorldCard(item)) {
            str = "boss_careworld_card_scroll_click";
        } else {
            str = "special_block_horizontal_list_scroll";
        }
        reportEvent(context, channel, item, str);
    }

    /**
     * Shared sender for the single-item events. A null item drops the event, so callers need no
     * null check of their own.
     */
    private static void reportEvent(Context context, Channel channel, Item item, String str) {
        String str2;
        if (item == null) {
            return;
        }
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("main_id", item.getId());
        if (channel != null) {
            str2 = channel.getServerId();
        } else {
            str2 = "channel is null";
        }
        propertiesSafeWrapper.put("from", str2);
        propertiesSafeWrapper.put("main_articleType", item.getArticletype());
        propertiesSafeWrapper.put("main_detailShowType", item.detailShowType);
        BossReporter.trackEventWithProps(context, str, propertiesSafeWrapper);
    }

    // A special block whose zhuantiType is "1" is reported as a care-world card.
    private static boolean isCareWorldCard(Item item) {
        if (item == null) {
            return false;
        }
        return "1".equals(item.zhuantiType);
    }
}
