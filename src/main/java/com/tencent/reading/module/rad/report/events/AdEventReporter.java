package com.tencent.reading.module.rad.report.events;

import com.tencent.reading.model.pojo.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * Exposure, click and dislike reports of ads, sent as GeneralEvents through AdReportEvents.
 * An exposure of one ad in one channel is reported once per process.
 */
public class AdEventReporter {
    static final int ACTION_EXPOSURE = 100;
    static final int ACTION_DISLIKE = 30;

    private static final Set<String> sExposed = new HashSet<>();

    /** Exposure of item at position in channelId; areaCode tells which part of the card showed. */
    public static void report(Item item, int position, String channelId, int areaCode) {
        reportExposure(item, position, channelId, areaCode);
    }

    /** Dislike of an ad from the given page. */
    public static void report(Item item, int position, String from) {
        reportDislike(item, position, from);
    }

    /** Click (action) on an ad shown next to currentItem; passBack is the search query, if any. */
    public static void report(Item item, Item currentItem, String passBack, int action,
                              AdReportEvents.ClickArea clickArea, int position, String channelId, boolean reportBoss) {
        reportEvent(item, currentItem, passBack, action, clickArea, position, channelId, reportBoss, false);
    }

    public static void reportEvent(Item item, Item relateItem, String passBack, int action,
                                   AdReportEvents.ClickArea clickArea, int position, String channelId,
                                   boolean reportBoss, boolean exclusive) {
        GeneralEvent.GeneralEventBuilder builder = new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setChannel(channelId)
                .setPosition(position)
                .setAction(action)
                .setClickArea(clickArea)
                .setFlag(reportBoss ? 1 : 0)
                .setType(exclusive ? 1 : 0);
        if (relateItem != null) {
            builder.setSource(relateItem.getId());
        }
        if (passBack != null) {
            builder.setExtra(passBack);
        }
        AdReportEvents.getInstance().report(builder.addDefaults().build());
    }

    public static void reportExposure(Item item, int position, String channelId, int areaCode) {
        if (item == null || !markExposed(item.getId() + "_" + channelId)) {
            return;
        }
        AdReportEvents.getInstance().report(new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setChannel(channelId)
                .setPosition(position)
                .setAction(ACTION_EXPOSURE)
                .setSubType(areaCode)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    /** Exposure of adItem in the related list of item; query and searchWord come from search. */
    public static void reportExposure(Item item, Item adItem, String query, int position, String searchWord, int areaCode) {
        if (adItem == null || !markExposed(adItem.getId() + "_" + (item != null ? item.getId() : ""))) {
            return;
        }
        AdReportEvents.getInstance().report(new GeneralEvent.GeneralEventBuilder()
                .setItem(adItem)
                .setSource(item != null ? item.getId() : "")
                .setPosition(position)
                .setAction(ACTION_EXPOSURE)
                .setSubType(areaCode)
                .setExtra(query)
                .setExtraData(searchWord)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    public static void reportDislike(Item item, int position, String channelId) {
        if (item == null) {
            return;
        }
        AdReportEvents.getInstance().report(new GeneralEvent.GeneralEventBuilder()
                .setItem(item)
                .setChannel(channelId)
                .setPosition(position)
                .setAction(ACTION_DISLIKE)
                .setFlag(1)
                .addDefaults()
                .build());
    }

    private static boolean markExposed(String key) {
        synchronized (sExposed) {
            return sExposed.add(key);
        }
    }
}
