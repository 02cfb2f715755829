package com.tencent.reading.articlehistory.readhistory.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall under headers: rows with the same header id share one header.
 */
public interface ReadHistoryAdapterApi extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
