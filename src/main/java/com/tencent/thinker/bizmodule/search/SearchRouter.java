/*
 * Interceptor that finds the search keyword for the search page and stores it as news_search_query
 * before dispatching. It tries the keyword query parameter first, then the query extra, then the
 * text of the first clip item.
 */
package com.tencent.thinker.bizmodule.search;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.utils.IntentUtil;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.AbstractInterceptor;

/**
 * 搜索页面路由抓取
 */
public class SearchRouter extends AbstractInterceptor.RequestInterceptor {

    @Override
    public void parse(RouterRequest request) {
        Intent intent = this.intent;

        // The keyword comes from the intent data when there is an intent, and from the request URI
        // otherwise.
        String query = IntentUtil.getQueryParamOrDefault((intent != null) ? intent.getData() : request.getUri(), "keyword", "");
        // Both fallbacks need an intent; without one the query stays as read from the URI.
        if (TextUtils.isEmpty(query) && intent != null) {
            query = intent.getStringExtra("query");
            if (TextUtils.isEmpty(query)) {
                // 从剪切板获得content
                ClipData clip =  null;
                // Intent.getClipData exists only from API 16, so older devices skip the clipboard
                // step.
                if (Build.VERSION.SDK_INT >= 16 ) {
                    clip = intent.getClipData();
                }
                if (null != clip && clip.getItemCount() > 0) {
                    CharSequence text = clip.getItemAt(0).getText();
                    query = text != null ? text.toString() : null;
                }
            }
        }
        // The value can be null when the clip item has no text.
        request.putParam("news_search_query", query);
        dispatched();
    }
}
