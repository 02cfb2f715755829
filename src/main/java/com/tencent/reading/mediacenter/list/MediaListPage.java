package com.tencent.reading.mediacenter.list;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tab page of a media page that shows a list. The page's scroll layout asks it for the list it
 * scrolls with, and the page asks whether the sticky fans bar goes over it.
 */
public interface MediaListPage {

    /** The list when it is a ListView (list type 0), else null. */
    ListView getListView();

    /** The list when it is a RecyclerView (list type 1), else null. */
    RecyclerView getRecyclerView();

    /** 0 for a ListView, 1 for a RecyclerView. */
    int getListType();

    /** Whether the sticky fans bar may show over this page. */
    boolean showStickBar();
}
