package com.tencent.reading.subscription.card;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.AdapterListener;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.fragment.OnAllItemsDeletedListener;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;

import java.util.List;

/**
 * A list adapter for mixed rows: each row is drawn by the card its CardAdapterBase registers for
 * the row's class.
 */
public class CardAdapter extends PullRefreshListAdapter<Object> {

    private final CardAdapterBase cards;
    private AdapterListener adapterListener;
    private ExposureReporterBase.ItemClickCallback itemClickCallback;
    private OnAllItemsDeletedListener allItemsDeletedListener;

    public CardAdapter(Context context, CardAdapterBase cards) {
        this.context = context;
        this.cards = cards;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setData(List<?> data) {
        setItems(data);
        notifyDataSetChanged();
    }

    /**
     * Shows the presenter's rows: a presenter hands over its whole list each time it changes.
     */
    public void addItems(List<?> data) {
        setData(data);
    }

    /**
     * Given to every card, for the clicks inside its rows.
     */
    public void setListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Called with the row's item when a row is clicked.
     */
    public void setItemClickCallback(ExposureReporterBase.ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setAllItemsDeletedListener(OnAllItemsDeletedListener listener) {
        this.allItemsDeletedListener = listener;
    }

    @Override
    public void removeItemAt(int position) {
        super.removeItemAt(position);
        notifyIfAllDeleted();
    }

    @Override
    public void removeItem(Object item) {
        super.removeItem(item);
        notifyIfAllDeleted();
    }

    private void notifyIfAllDeleted() {
        if (getCount() == 0 && allItemsDeletedListener != null) {
            allItemsDeletedListener.onAllItemsDeleted();
        }
    }

    @Override
    public int getViewTypeCount() {
        return cards.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.getViewType(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        AbstractItemAdapter card = cards.getCard(getItemViewType(position));
        card.setAdapterListener(adapterListener);
        View view = card.getView(context, parent, item, position, convertView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(item, position);
                }
            }
        });
        return view;
    }

    @Override
    public void onItemVisible(int index, int childnum) {
    }
}
