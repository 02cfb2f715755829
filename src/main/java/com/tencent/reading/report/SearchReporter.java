package com.tencent.reading.report;

import android.content.Context;

import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.util.Properties;

/**
 * A click on an article of a search result list.
 */
public class SearchReporter {

    public static void reportResultClick(Context context, String articleId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("articleID", StringUtils.nullToEmpty(articleId));
        BossReporter.trackEventWithProps(context, "boss_search_result_click", properties);
    }
}
