package com.tencent.reading.subscription.report;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.subscription.data.RssCatCategoryPair;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the media shown on the page that is up and sends them as the page's exposure event
 * when it goes away. A media is sent once per showing of the page.
 */
public class ExposureReporter {

    private static final ExposureReporter INSTANCE = new ExposureReporter();

    private PageInfo currentPage;
    private final Set<RssCatCategoryPair> pending = new LinkedHashSet<RssCatCategoryPair>();

    public static ExposureReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void reportPageShow(PageInfo pageInfo) {
        if (currentPage != null && currentPage != pageInfo) {
            reportPageHide();
        }
        currentPage = pageInfo;
    }

    public synchronized void reportItemClick(PageInfo pageInfo, RssCatCategoryPair pair) {
        if (pageInfo == null || pair == null || pair.item == null) {
            return;
        }
        if (currentPage == null) {
            currentPage = pageInfo;
        }
        pending.add(pair);
    }

    public synchronized void reportPageHide() {
        if (currentPage != null) {
            for (RssCatCategoryPair pair : pending) {
                send(currentPage, pair);
            }
        }
        pending.clear();
        currentPage = null;
    }

    private void send(PageInfo page, RssCatCategoryPair pair) {
        RssCatListItem item = pair.item;
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("pageId", page.getPageId() == null ? "" : page.getPageId());
        props.put("mediaId", item.getRealMediaId() == null ? "" : item.getRealMediaId());
        if (pair.category != null && pair.category.name != null) {
            props.put("category", pair.category.name);
        }
        BossReporter.trackEventWithProps(Application.getInstance(), page.getExposureId(), props);
    }
}
