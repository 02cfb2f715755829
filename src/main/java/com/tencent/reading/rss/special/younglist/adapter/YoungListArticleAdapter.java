/*
 * Binds a YoungListMediaData card listing up to two article titles. Each row opens the article
 * detail at the card's position and reports a content click. With no items the root is hidden.
 * With one item only the first row shows. With two or more, the first two fill both rows and the
 * rest are ignored.
 */
package com.tencent.reading.rss.special.younglist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.rss.special.younglist.report.YoungListBossReporter;
import com.tencent.reading.rss.special.younglist.report.YoungListNavigator;
import com.tencent.reading.rss.special.younglist.response.YoungListMediaData;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import java.util.List;

public class YoungListArticleAdapter extends AbstractItemAdapter<YoungListMediaData, YoungListArticleAdapter.ArticleViewHolder> {

    public YoungListArticleAdapter(int type) {
        super(type);
    }

    @Override
    protected ArticleViewHolder newHolder(Context context, ViewGroup parent, View itemView, YoungListMediaData model, int position) {
        return new ArticleViewHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, ArticleViewHolder holder, YoungListMediaData model, int position) {
        // A null model or null news list leaves the holder exactly as last bound.
        if (model == null || model.getNewslist() == null) {
            return;
        }

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the font14 pixel size is scaled directly; e.g.
        // 42px at text scale 1.2 gives 50.4px. It is applied on every bind, so a changed setting
        // shows on the next rebind.
        holder.firstRightText.setTextSize(0,
                context.getResources().getDimensionPixelSize(R.dimen.font14) * SettingManager.getInstance().getTextScale());
        holder.secondRightText.setTextSize(0,
                context.getResources().getDimensionPixelSize(R.dimen.font14) * SettingManager.getInstance().getTextScale());

        List<Item> items = model.getNewslist();
        if (items.size() < 1) {
            holder.rootLayout.setVisibility(View.GONE);
        } else if (items.size() == 1) {
            // A null first item returns before any visibility or text is set, keeping what the
            // holder showed before.
            if (items.get(0) == null) {
                return;
            }
            holder.rootLayout.setVisibility(View.VISIBLE);
            // The second row is hidden explicitly because a recycled holder may still show it from
            // a two-item bind.
            holder.bottomSecondLayout.setVisibility(View.GONE);
            holder.firstRightText.setText(items.get(0).getTitle());
            bindFirstItemClick(holder, items.get(0), position);
        } else {
            // If either of the first two items is null, nothing is bound at all, not even the
            // valid one.
            if (items.get(0) == null || items.get(1) == null) {
                return;
            }
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.bottomSecondLayout.setVisibility(View.VISIBLE);
            holder.firstRightText.setText(items.get(0).getTitle());
            holder.secondRightText.setText(items.get(1).getTitle());
            bindFirstItemClick(holder, items.get(0), position);
            bindSecondItemClick(holder, items.get(1), position);
        }
    }

    /**
     * Clears the root listener and puts the click on the first row. The listener captures item and
     * position, so each bind replaces the previous one.
     */
    private void bindFirstItemClick(ArticleViewHolder holder, final Item item, final int position) {
        holder.rootLayout.setOnClickListener(null);
        holder.bottomLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openArticle(v.getContext(), item, position);
            }
        });
    }

    /**
     * Same as the first row, but attached to the second row with the second item.
     */
    private void bindSecondItemClick(ArticleViewHolder holder, final Item item, final int position) {
        holder.rootLayout.setOnClickListener(null);
        holder.bottomSecondLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openArticle(v.getContext(), item, position);
            }
        });
    }

    /**
     * Opens the detail at the card's adapter position, then reports the item's special ID and
     * article type. The item must be non-null, which bindHolder checks before binding either row.
     */
    private void openArticle(Context context, Item item, int position) {
        YoungListNavigator.openYoungDetailAtPosition(item, context, position);
        YoungListBossReporter.reportContentClick(context, item.getSpecialID(), item.getArticletype());
    }

    static class ArticleViewHolder extends BaseCardHolder {
        public LinearLayout rootLayout;
        public RelativeLayout bottomLayout;
        public RelativeLayout bottomSecondLayout;
        public TextView firstRightText;
        public TextView secondRightText;

        /**
         * Looks up all views once per holder; a layout missing one of these ids leaves that field
         * null.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.young_list_article_root);
            bottomLayout = itemView.findViewById(R.id.young_list_article_bottom_rl);
            bottomSecondLayout = itemView.findViewById(R.id.young_list_article_bottom_second_rl);
            firstRightText = itemView.findViewById(R.id.young_list_article_first_right_tv);
            secondRightText = itemView.findViewById(R.id.young_list_article_second_right_tv);
        }
    }

}
