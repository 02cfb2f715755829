/*
 * Builds GeneralEvent records for shares and item sources and passes them to AdReportEvents. Each
 * entry point starts a builder and lets fillSourceFields set sourceType, plus the item id for
 * push, from a source string. It then sets the item and fixed codes. reportItemEventWithExtra
 * reports through reportWithSource under fourthArg without defaults, while the other two add
 * defaults and use report.
 */
package com.tencent.reading.module.rad.report.events;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.share.ShareData;

public class ShareReporter {
    public static void reportItemEvent(Item item, String firstArg, String secondArg, String thirdArg, String fourthArg, String source) {
        reportItemEventWithExtra(item, firstArg, secondArg, thirdArg, fourthArg, source, "");
    }

    /**
     * firstArg becomes channel, secondArg title and thirdArg source. The event carries result 1,
     * bizType 1, action 10 and subAction 300.
     */
    public static void reportItemEventWithExtra(Item item, String firstArg, String secondArg,
                                                String thirdArg, String fourthArg, String source, String extra) {
        GeneralEvent.GeneralEventBuilder builder = new GeneralEvent.GeneralEventBuilder();

        fillSourceFields(builder, item, source);
        GeneralEvent event = builder.setItem(item)
                .setChannel(firstArg)
                .setTitle(secondArg)
                .setSource(thirdArg)
                .setResult(1)
                .setBizType(1)
                .setAction(10)
                .setSubAction(300)
                .setFlag(1)
                .setAutoFlag(1)
                .setExtra(extra)
                .build();

        AdReportEvents.getInstance().reportWithSource(fourthArg, event);
    }

    /**
     * A null data sends nothing. The item must be an Item for the cast to work. The event carries
     * result -1, action 10 and subAction 200.
     */
    public static void reportShare(ShareData data) {
        if (data == null) {
            return;
        }

        Item item = (Item) data.getItem();
        GeneralEvent.GeneralEventBuilder builder = new GeneralEvent.GeneralEventBuilder();

        fillSourceFields(builder, item, data.mSchemaFrom);

        GeneralEvent event = builder.setItem(item)
                .setSource(data.mCallerVia)
                .setChannel(data.channelId)
                .setAutoFlag(1)
                .setFlag(1)
                .setResult(-1)
                .setAction(10)
                .setSubAction(200)
                .addDefaults()
                .build();

        AdReportEvents.getInstance().report(event);
    }

    /**
     * Returning early on a null item also keeps the push branch of fillSourceFields from using a
     * null item. No action is set here.
     */
    public static void reportItemSource(Item item, String source) {
        if (item == null) {
            return;
        }

        GeneralEvent.GeneralEventBuilder builder = new GeneralEvent.GeneralEventBuilder();

        fillSourceFields(builder, item, source);

        GeneralEvent event = builder.setItem(item)
                .setAutoFlag(1)
                .setFlag(1)
                .setResult(-3)
                .setSubAction(200)
                .addDefaults()
                .build();

        AdReportEvents.getInstance().report(event);
    }

    /**
     * "weixin" gives sourceType 2, "mobileQQPush" gives 1, and "push" gives -1 plus the item id.
     * Any other non-empty source except "rad_link" gives -1, and an empty source or "rad_link"
     * leaves the builder unchanged.
     */
    public static void fillSourceFields(GeneralEvent.GeneralEventBuilder builder, Item item, String source) {
        if ("weixin".equals(source)) {
            builder.setSourceType(2);
        } else if ("mobileQQPush".equals(source)) {
            builder.setSourceType(1);
        } else if ("push".equals(source)) {
            builder.setItemId(item.getId());
            builder.setSourceType(-1);
        } else if (!StringUtils.isEmpty((CharSequence) source) && !"rad_link".equals(source)) {
            builder.setSourceType(-1);
        }
    }
}
