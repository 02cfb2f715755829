/*
 * Defines what a cascade content section on a detail page must offer: reading its data and item
 * count, updating one item, clearing and replacing data, and taking its scrolling parent and host.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.DetailPageHost;

import java.util.List;

public interface CascadeView<T> {

    List getData();

    int getItemCount();

    void updateItem(Item item, String channelId);

    void clearData();

    // set cascade view parent scroll list view.
    void setScrollListView(CascadeScrollListView scrollListView);

    void setCallback(DetailPageHost detailActivity);

    void setData(List<? extends T> data);

}
