/*
 * Drives a RecyclerView whose rows come from several card classes. A CardTypeRegistry maps each
 * item to a view type and each view type back to the card that creates and binds its holder. The
 * registry is consulted on both create and bind, and a view type with no card throws a
 * RuntimeException at either step.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class SubscriptionCardAdapter<T> extends BaseRecyclerAdapter<BaseCardHolder, T> {

    private Context context;
    private CardTypeRegistry creatorFactory;
    private ExposureReporterBase.ItemClickCallback listener;

    public SubscriptionCardAdapter(Context context, CardTypeRegistry factory) {
        this.context = context;
        this.creatorFactory = factory;
    }

    @Override
    public void setData(List<? extends T> data) {
        // Redraws the whole list after the items are replaced, without working out which rows
        // changed.
        super.setData(data);
        notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AbstractItemAdapter creator = creatorFactory.getCard(viewType);

        if (creator == null) {
            throw new RuntimeException("creator is null");
        }

        BaseCardHolder holder = creator.createHolder(context, parent);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseCardHolder holder, int position) {
        Object item = items.get(position);

        // The card is looked up from the view type again on each bind rather than kept on the
        // holder.
        AbstractItemAdapter creator = creatorFactory.getCard(getItemViewType(position));

        if (creator == null) {
            throw new RuntimeException("creator is null");
        }

        creator.bind(context, holder, item, position);

        // The callback fires each time a position is bound, including rebinds while scrolling, not
        // on a tap.
        ExposureReporterBase.ItemClickCallback itemClickCallback = listener;
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(item, position);
        }
    }

    @Override
    public int getItemViewTypeAt(int position) {
        Object item = items.get(position);
        return creatorFactory.getViewType(item);
    }

    public void setListener(ExposureReporterBase.ItemClickCallback listener) {
        this.listener = listener;
    }

    /**
     * In a grid, headers and footers take a whole row and every card one cell.
     */
    public void setLayoutManager(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with a span count of 4, a secondary view type fills all 4 columns and
                // each card takes 1. This lookup replaces any earlier one set on the same layout
                // manager.
                return isSecondaryViewType(getItemViewType(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
    }
}
