package com.tencent.reading.report.server;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Leaving a detail page. backType tells how: 1 the back key, 2 the title bar button, 3 a slide.
 */
public class DetailBackReporter {

    public static void reportBack(int backType, Item item) {
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_back", properties(backType, item));
    }

    public static void reportBackClick(int backType, Item item) {
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_back_click", properties(backType, item));
    }

    // The same leave as a boss user action on the article.
    public static void reportBossParams(int backType, Item item) {
        ElementAreaReport.create().setArea("article").setAction(BossCommonParams.getExitAction())
                .setElement(ElementInfoBuilder.buildElementInfo(item)).withParam("back_type", String.valueOf(backType)).send();
    }

    private static Properties properties(int backType, Item item) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("back_type", String.valueOf(backType));
        if (item != null) {
            properties.put("articleID", item.getId());
            properties.put("articleType", item.getArticletype());
        }
        return properties;
    }
}
