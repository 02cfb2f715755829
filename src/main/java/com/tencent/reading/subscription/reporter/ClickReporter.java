package com.tencent.reading.subscription.reporter;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AdapterListener;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.system.Application;

/**
 * Reports a click on a media of a subscription list, with the list and page the card sits in.
 */
public class ClickReporter {

    private static final ClickReporter INSTANCE = new ClickReporter();

    public static ClickReporter getInstance() {
        return INSTANCE;
    }

    public void reportClick(AdapterListener listener, RssCatListItem item) {
        if (item == null) {
            return;
        }
        SubscriptionReporter.from(Application.getInstance())
                .event("boss_subscription_media_click")
                .mediaId(item.getRealMediaId())
                .mediaName(item.getChlname())
                .param(listener != null ? listener.name : "unknown")
                .pageId(listener != null ? listener.source : "unknown")
                .build().report();
    }
}
