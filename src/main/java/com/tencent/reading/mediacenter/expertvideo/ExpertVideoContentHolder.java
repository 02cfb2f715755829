package com.tencent.reading.mediacenter.expertvideo;

import com.tencent.reading.rss.channels.ContentHolder;

/**
 * The content holder of the expert video tab: besides the content view it keeps the tab's own
 * ExpertVideoAdapter, so a reused holder keeps its list.
 */
public class ExpertVideoContentHolder<T> extends ContentHolder<T> {

    private ExpertVideoAdapter expertVideoAdapter;

    public ExpertVideoAdapter getExpertVideoAdapter() {
        return expertVideoAdapter;
    }

    public void setAdapter(ExpertVideoAdapter adapter) {
        this.expertVideoAdapter = adapter;
    }
}
