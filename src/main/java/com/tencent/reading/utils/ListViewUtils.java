package com.tencent.reading.utils;

import android.widget.AbsListView;

public class ListViewUtils {

    /** Redraws the rows on screen, after their data changed in place. */
    public static void refresh(AbsListView listView) {
        if (listView == null) {
            return;
        }
        listView.invalidateViews();
    }
}
