/*
 * Builds a gzip, authenticated POST to the launchApp endpoint that carries extinfo as a URL
 * parameter, or returns null for empty input.
 */
package com.tencent.thinker.bizmodule.redirect.report;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;

class LaunchAppRequestFactory {

       static HttpRequest buildLaunchAppRequest(String extInfo) {
        // A null result tells AppStartReporter to send nothing.
        if (StringUtils.isEmpty((CharSequence) extInfo)) {
            return null;
        }

        HttpRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setSort("POST");
        request.setUrl(NewsApiRequests.INTEREST_BASE_URL + "launchApp");
        request.addUrlParams("extinfo", extInfo);
        return request;
    }
}
