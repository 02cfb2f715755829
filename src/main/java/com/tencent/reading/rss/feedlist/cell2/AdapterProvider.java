/*
 * Marks a cell that can supply a CellAdapter for its data.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.rss.channels.adapters.CellAdapter;

public interface AdapterProvider<Data> extends Cell<Data> {
    CellAdapter getAdapter();
}
