/*
 * Binds an Item history entry to a card with its title and first thumbnail, using rounded corners
 * and a default logo. Tapping the image opens the young list activity for the item and reports a
 * history click with the adapter's tag. Items without thumbnails show the default logo and ignore
 * taps.
 */
package com.tencent.reading.rss.special.younglist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.plugin.customvertical.young.YoungEntryReporter;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.rss.special.younglist.report.YoungListNavigator;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.RoundingParams;

public class YoungListHistoryAdapter extends AbstractItemAdapter<Item, YoungListHistoryAdapter.HistoryViewHolder> {

    /**
     * Never null, because the constructor turns null into an empty string; it is passed to every
     * history-click report.
     */
    private String tag;

    public YoungListHistoryAdapter(int type, String tag) {
        super(type);
        this.tag = tag == null ? "" : tag;
    }

    @Override
    protected HistoryViewHolder newHolder(Context context, ViewGroup parent, View itemView, Item model, int position) {
        return new HistoryViewHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, HistoryViewHolder holder, final Item item, int position) {
        // A null item leaves the holder unchanged, including any listener from an earlier bind.
        if (item == null) {
            return;
        }
        holder.titleText.setText(item.getTitle());
        // Image and click handler are bound only when at least one thumbnail exists, and only the
        // first thumbnail is used; otherwise both are cleared.
        if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
            holder.bgImage.setUrl(ImageUrlBuilder
                    .create(item.getThumbnails_qqnews()[0], null, null, R.drawable.default_young_logo).build());
            holder.bgImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Navigation uses the context passed to bindHolder, while the report uses the
                    // clicked view's context.
                    YoungListNavigator.openYoungListActivity(item, context);
                    YoungEntryReporter.reportHistoryClick(v.getContext(), tag);
                }
            });
        } else {
            // Resets the image and disables clicks so a reused holder carries no image or tap
            // action from an earlier item.
            holder.bgImage.setUrl(ImageUrlBuilder
                    .create(null, null, null, R.drawable.default_young_logo).build());
            holder.bgImage.setOnClickListener(null);
            holder.bgImage.setClickable(false);
        }
    }

    static class HistoryViewHolder extends BaseCardHolder {
        public AsyncImageView bgImage;
        public TextView titleText;

        /**
         * The placeholder and rounding are set once when the holder is created and reused on every
         * bind. All four corners use ChannelListStyle.cornerRadius.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.young_list_histroy_bg);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius,
                    ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius);
            bgImage.setPlaceholderImage(DefaultLogoProvider.createLogoImage(1))
                    .setRoundingParams(roundingParams);
            titleText = itemView.findViewById(R.id.young_list_histroy_title_tv);
        }
    }

}
