/*
 * Draws one media category cell with an icon, a name and a selection mark, and turns a tap into a
 * CategoryEvent posted on the shared EventBus with RankListCategoryFragment as its target class.
 * The holder looks up its three views once when the row is inflated. Each bind refills them from
 * the category and replaces the click listener.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.event.CategoryEvent;
import com.tencent.reading.subscription.fragment.RankListCategoryFragment;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class MediaCategoryCard extends AbstractItemAdapter<RssMediaCategory, MediaCategoryCard.MediaCategoryHolder> {

    /**
     * A solid-colour drawable built once per card and reused as the icon placeholder for every row
     * this card binds.
     */
    private ColorDrawable placeholderDrawable;

    public MediaCategoryCard(int bindingCondition) {
        super(R.layout.item_rss_media_category_card);
        placeholderDrawable = new ColorDrawable(Color.parseColor("#E4E6E7"));
    }

    @Override
    protected MediaCategoryHolder newHolder(Context context, ViewGroup parent, View itemView, RssMediaCategory data, int position) {
        return new MediaCategoryHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, MediaCategoryHolder holder, RssMediaCategory category, int position) {
        if (category == null) {
            // A null category leaves whatever the recycled holder showed for its previous item.
            return;
        }
        holder.name.setText(StringUtils.filterText(category.name));
        holder.icon.setUrl(ImageUrlBuilder.of(category.icon, placeholderDrawable, null, 0).build());
        // INVISIBLE rather than GONE keeps the mark's space in the layout whether or not the
        // category is selected.
        holder.selectedMark.setVisibility(category.isSelected ? View.VISIBLE : View.INVISIBLE);
        // Replaced on every bind, so a recycled view posts the category it currently shows and not
        // one from an earlier bind.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The event carries the fragment class together with the tapped category object.
                EventBus.getInstance().post(new CategoryEvent(RankListCategoryFragment.class, category));
            }
        });
    }

    /**
     * Caches the icon, name and selection-mark views so binding does not search the view tree
     * again.
     */
    static class MediaCategoryHolder extends BaseCardHolder {

        public AsyncImageBroderView icon;
        public TextView name;
        public ImageView selectedMark;

        public MediaCategoryHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.category_icon_aibv);
            name = itemView.findViewById(R.id.cat_name_tv);
            selectedMark = itemView.findViewById(R.id.selecter_img);
        }
    }
}
