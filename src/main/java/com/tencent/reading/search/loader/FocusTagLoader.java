package com.tencent.reading.search.loader;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.renews.network.http.request.HttpPostRequest;

/**
 * Loads the articles of a focus tag's page, page by page.
 */
public class FocusTagLoader extends SearchResultLoader {

    private static final String FOCUS_TAG_URL = NewsApiRequests.apiBaseUrl + "getFocusTagNews";

    private final FocusTag focusTag;

    /** Whether the first page also brings the tag's introduction. */
    private final boolean withIntro;

    public FocusTagLoader(FocusTag focusTag) {
        this(focusTag, true);
    }

    public FocusTagLoader(FocusTag focusTag, boolean withIntro) {
        super(null);
        this.focusTag = focusTag;
        this.withIntro = withIntro;
    }

    @Override
    public int getSearchType() {
        return 1;
    }

    @Override
    protected HttpPostRequest createRequest(int page) {
        HttpPostRequest request = newRequest(FOCUS_TAG_URL);
        if (focusTag != null) {
            request.addBodyParams("tag_id", focusTag.getTagId());
            request.addBodyParams("tag_name", focusTag.getTagName());
        }
        request.addBodyParams("need_intro", withIntro && page == 1 ? "1" : "0");
        request.addBodyParams("page", String.valueOf(page));
        return request;
    }
}
