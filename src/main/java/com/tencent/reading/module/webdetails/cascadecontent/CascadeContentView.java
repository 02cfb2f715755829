package com.tencent.reading.module.webdetails.cascadecontent;

/**
 * A view that shows a detail page's cascade: a scroll list fed by one merged adapter.
 */
public interface CascadeContentView {

    CascadeScrollListView getListView();

    MergeAdapter getCascadeListAdapter();
}
