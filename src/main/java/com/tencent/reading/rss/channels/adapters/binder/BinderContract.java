package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.ui.view.ListVideoHolderView;

/**
 * Contract for list item binders, where T is the bound data. bindItemWithPositions adds the sub
 * position and the extra position for grouped lists.
 */
public interface BinderContract<T> {

    void bindItem(T data, int position);

    void bindItemWithPositions(T data, int position, int subPosition, int extPosition);

    int getLayoutRes();

    View getItemView();

    int getIndex();

    int getSectionIndex();

    void bindView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup);

    ListAdapterBase getChannelAdapter();

    String getItemId();

    void onItemUpdated(Item item);

    void setChannelAdapter(ListAdapterBase listAdapterBase);

    void onDataPartChanged(DataPart dataPart);

    void setVideoListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener);
}
