package com.tencent.reading.rss.channels.custom;

import android.view.ViewGroup;

/**
 * Gives the drag controllers the layout that holds the floating channel button.
 */
public interface ParentViewProvider {
    ViewGroup getParentView();
}
