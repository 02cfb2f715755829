/*
 * Binds a special-list row whose itemView is a ChannelSpecialListItemView holding a nested list.
 * bindItem runs the base binding first, then adds a footer click that opens ChannelPreViewActivity
 * for the item's chlid and wires the dislike button. createAdapter supplies the nested list's
 * adapter, built from the outer channel adapter's callbacks, handler, list view, title and
 * channel, plus the nested listener.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelItemAdapter;
import com.tencent.reading.rss.channels.adapters.SpecialListItemAdapter;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;
import com.tencent.reading.ui.ChannelPreViewActivity;

public class RssChannelSpecialBinder extends BaseSpecialListBinder {

    public RssChannelSpecialBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 16;
    }

    @Override
    public int getLayoutRes() {
        // Returns 0 for the layout. bindItem relies on itemView being a
        // ChannelSpecialListItemView.
        return 0;
    }

    @Override
    public void bindItem(final Item item, int position) {
        super.bindItem(item, position);

        ((ChannelSpecialListItemView) itemView).setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview only when the adapter has a channel and the item's chlid is
                // non-empty. Otherwise the tap does nothing. The chlid travels under the
                // com.tencent_news_detail_chlid extra key.
                if (getChannelAdapter().getChannel() != null && !TextUtils.isEmpty(item.getChlid())) {
                    Intent intent = new Intent();
                    intent.putExtra("com.tencent_news_detail_chlid", item.getChlid());
                    intent.setClass(context, ChannelPreViewActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        ImageView dislikeButton = ((ChannelSpecialListItemView) itemView).getmDislikeButton();
        if (dislikeButton != null) {
            // Gives the icon-only dislike button an accessibility label.
            dislikeButton.setContentDescription("不感兴趣");
        }

        if (dislikeButton != null) {
            // The dislike handler receives both the item and the whole row view.
            setupDislikeClick(dislikeButton, item, itemView);
        }
    }

    @Override
    protected ChannelItemAdapter createAdapter(ChannelSpecialListItemView view) {
        // An existing SpecialListItemAdapter is reused as is. Only a newly created one gets the
        // outer list's video listener and the divider turned off.
        SpecialListItemAdapter adapter = (view.getAdapter() instanceof SpecialListItemAdapter) ? (SpecialListItemAdapter) view.getAdapter() : null;
        if (adapter == null) {
            adapter = new SpecialListItemAdapter(context,
                    getChannelAdapter().callbacks,
                    getChannelAdapter().getHandler(),
                    view,
                    getChannelAdapter().getListView(),
                    getChannelAdapter().title,
                    getChannelAdapter().getChannel(),
                    nestedListener);
            // The new nested adapter uses the outer adapter's video listener, so nested video rows
            // report to the same listener.
            adapter.setVideoListener(getChannelAdapter().getVideoListener());
            adapter.setShowDivider(false);
        }

        return adapter;
    }
}
