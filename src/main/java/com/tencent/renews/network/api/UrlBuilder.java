package com.tencent.renews.network.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Decisions about request urls: which api a url is, https, and debug rewriting.
 */
public interface UrlBuilder {
    boolean isPlSubNewsContentUrl(String url);

    boolean matchesNewsApi(String url);

    String maybeMockUrl(String url);

    boolean isEnableHookCgi();

    String getHookCgi();

    void setMockCgiList(ArrayList<String> names);

    boolean isAlwaysUseHttps();

    List<String> getHttpsDomains();
}
