package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.ui.view.ListVideoHolderView;

/**
 * Contract for list item binders, where T is the bound data. The four-argument bind adds the group
 * and index within that group for grouped lists.
 */
public interface BinderContract<T> {
    ListAdapterBase getAdapter();

    String getName();

    void setDataPart(DataPart dataPart);

    void setItem(Item item);

    void bind(T data, int position);

    void bind(T data, int position, int group, int index);

    void onCreateView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup);

    void setVideoHolderViewListener(ListVideoHolderView.VideoHolderViewListener videoHolderViewListener);

    int getViewType();

    View getView();

    int getBinderType();

    void setAdapter(ListAdapterBase listAdapterBase);

    int getLayoutId();
}
