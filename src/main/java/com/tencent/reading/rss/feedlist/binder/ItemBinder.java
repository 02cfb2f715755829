/*
 * Contract for feed-cell binders: make or inflate a view for a layout id, bind a cell together
 * with an int, attach to a parent, react to feed events, be recycled, and take an adapter
 * communicator.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.rss.feedlist.AdapterCommunicator;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.event.FeedEvent;

public interface ItemBinder<ItemData extends Cell<?>> {
    void attachToParent(ViewGroup viewGroup);

    void bindData(ItemData itemdata, int i);

    View createView(Context context);

    View getItemView();

    int getLayoutId();

    void onNotifyBinder(FeedEvent feedEvent);

    void onRecycle(ViewGroup viewGroup);

    void setListener(AdapterCommunicator<?, ? extends Cell> adapterCommunicator);
}
