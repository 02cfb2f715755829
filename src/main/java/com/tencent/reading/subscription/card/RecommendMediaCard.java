/*
 * Binds a recommended media account row: avatar, name, short intro, recommendation reason,
 * follower count, a debug line and a subscribe button. A tap on the button first notifies the
 * optional OnItemActionListener, then posts a CatSubscribeEvent whose callback recomputes the
 * follower count. On the discover page the tap also sends a click report. Subscription state is
 * read from RssMediaManager both for the button's look and for the extra follower added to the
 * count.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.TextInfo;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.functions.Action2;

public class RecommendMediaCard extends AbstractItemAdapter<RssCatListItem, RecommendMediaCard.RecommendMediaHolder> {

    /**
     * Optional hook set through setActionListener; while it is null, button taps skip it and still
     * post the event.
     */
    private OnItemActionListener actionListener;

    public RecommendMediaCard(int bindingCondition) {
        super(R.layout.item_recommend_media_card);
    }

    @Override
    protected RecommendMediaHolder newHolder(Context context, ViewGroup parent, View itemView, RssCatListItem current, int position) {
        return new RecommendMediaHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, RecommendMediaHolder holder, final RssCatListItem item, final int position) {
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.getChlname());
        String iconUrl = item.getIcon();
        holder.avatar.setUrl(ImageUrlBuilder.of(iconUrl, null, null, R.drawable.default_icon_head_round).build());
        // The verified badge is hidden on every bind, whatever the item holds.
        holder.verifiedIcon.setVisibility(View.GONE);
        setTextOrHide(holder.introView, item.shortDesc);
        bindSubscribeButton(context, item, holder);
        bindTextInfo(context, holder, item.recommendReason);
        setFansCount(holder.fansCountView, item);
        // Set again on each bind so the closure captures this row's item and position, not those
        // of an earlier item bound to the recycled holder.
        holder.subscribeButton.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (actionListener != null) {
                    actionListener.onAction(item, position);
                }
                // The index sent with the event depends on the page hosting the adapter: 32 for
                // the empty-subscription page, 24 for discover, and -1 when there is no adapter
                // listener or the source is anything else.
                int index = -1;
                if (adapterListener != null) {
                    if ("sub_channel_empty_page".equals(adapterListener.source)) {
                        index = 32;
                    } else if ("discover".equals(adapterListener.source)) {
                        index = 24;
                    }
                }
                // The callback is built from this holder and item so its follower-count refresh
                // lands on this row; the button view travels with the event too.
                CatSubscribeEvent event = CatSubscribeEvent.builder().index(index).source(RecommendMediaCard.class).catItem(item).view(holder.subscribeButton).callback(
                    createSubscribeCallback(holder, item)).build();
                EventBus.getInstance().post(event);
                if (adapterListener != null && "discover".equals(adapterListener.source)) {
                    // The action is "cancel" when RssMediaManager reports the item as subscribed
                    // at this point, which is after the event has been posted, and "sub"
                    // otherwise.
                    SubscriptionReporter.from(view.getContext()).event("boss_discovery_subbutton_click").action(RssMediaManager.getInstance().isItemSubscribed(
                        item) ? "cancel" : "sub").mediaId(item.getRealMediaId()).mediaName(item.getChlname()).reason(item.getNotNullRecommendReason()).pageId(adapterListener != null ? adapterListener.source : "unknown")
                                          .build().report();
                }
            }
        });

        // Debug text shows only when the item carries some and both the debug switch and the debug
        // preference are on; otherwise the view is hidden so a recycled row drops the previous
        // item's text.
        if (!TextUtils.isEmpty(item.debug) && DebugSwitch.isDebugEnabled() && SharedPrefsHelper.isDebugPrefEnabled()) {
            holder.debugView.setVisibility(View.VISIBLE);
            holder.debugView.setText(item.debug);
        } else {
            holder.debugView.setVisibility(View.GONE);
        }
    }

    private Action2<SubOperation, RssCatListItem> createSubscribeCallback(final RecommendMediaHolder holder, final RssCatListItem item) {
        // Without a holder or item there is nothing to refresh, so the event gets a null callback.
        if (holder == null || item == null) {
            return null;
        }
        return new Action2<SubOperation, RssCatListItem>() {
            @Override
            public void call(SubOperation operation, RssCatListItem item1) {
                // The operation argument is ignored; the count is recomputed from the item handed
                // back, using the manager's current subscription state.
                setFansCount(holder.fansCountView, item1);
            }
        };
    }

    private void setFansCount(TextView view, RssCatListItem item) {
        String fansCount = "";
        if (item != null) {
            boolean isSub = RssMediaManager.getInstance().isItemSubscribed(item);
            int fans = item.fans_num;
            // Counts the user's own subscription: fans_num 99 on a subscribed item gives 100,
            // formatted by StringUtils.formatCount into the focus_count string; unsubscribed it
            // shows 99.
            if (isSub) {
                fans += 1;
            }
            fansCount = Application.getInstance().getString(R.string.focus_count, StringUtils.formatCount((long) fans));
        }
        // A null item leaves the text empty, so the view is hidden.
        setTextOrHide(view, fansCount);
    }

    private void bindTextInfo(Context context, RecommendMediaHolder holder, TextInfo recommendReason) {
        // A missing reason, or one with empty text, hides the reason and its dot together, so the
        // dot never shows alone.
        if (recommendReason == null) {
            holder.rankingReasonView.setVisibility(View.GONE);
            holder.dotView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(recommendReason.text)) {
                holder.rankingReasonView.setVisibility(View.VISIBLE);
                holder.dotView.setVisibility(View.VISIBLE);
                String realText = com.tencent.reading.utils.StringUtils.filterText(recommendReason.text);
                holder.rankingReasonView.setText(realText);
                // parseColor throws on a null or malformed color. The exception is swallowed and
                // the view falls back to the color it had when the holder was created.
                try {
                    holder.rankingReasonView.setTextColor(Color.parseColor(recommendReason.color));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.rankingReasonView.setTextColor(holder.defaultReasonColors);
                }
            } else {
                holder.rankingReasonView.setVisibility(View.GONE);
                holder.dotView.setVisibility(View.GONE);
            }
        }
    }

    private void setTextOrHide(TextView view, String content) {
        // Null and empty strings both hide the view; any other text, whitespace included, is
        // shown.
        if (!TextUtils.isEmpty(content)) {
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it depends only on its arguments, and it sets just the button's size, visibility,
     * enabled flag, state and tag.
     */
    public static void bindSubscribeButton(Context context, RssCatListItem item, RecommendMediaHolder holder) {
        if (item != null) {
            // The size is computed from 30 dp converted to pixels for the current screen density.
            DisplayUtils.setViewSize(holder.subscribeButton, DisplayUtils.dpToPx(30));
            holder.subscribeButton.setVisibility(View.VISIBLE);
            holder.subscribeButton.setEnabled(true);
            boolean isSubscribed = RssMediaManager.getInstance().isItemSubscribed(item);
            holder.subscribeButton.setSubscribedState(isSubscribed, false);
            // Stores the item on the button under subview_rss_cat_listitem, so code that holds
            // only the button can reach the item it belongs to.
            holder.subscribeButton.setTag(R.id.subview_rss_cat_listitem, item);
        } else {
            // INVISIBLE keeps the button's space; bindHolder returns early for a null item, so
            // this path only runs for other callers.
            holder.subscribeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    static class RecommendMediaHolder extends BaseCardHolder {

        public AsyncImageBroderView avatar;
        public TextView nameView;
        public ImageView verifiedIcon;
        public TextView introView;
        public TextView rankingReasonView;
        /**
         * Read from the layout before any bind changes the colour, so it stays the fallback
         * bindTextInfo restores.
         */
        private ColorStateList defaultReasonColors;
        public ImageView dotView;
        public TextView fansCountView;
        public SubscribeImageView subscribeButton;
        public TextView debugView;

        public RecommendMediaHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_icon_aibv);
            nameView = itemView.findViewById(R.id.user_name_tv);
            verifiedIcon = itemView.findViewById(R.id.user_v_icon);
            introView = itemView.findViewById(R.id.intro_tv);
            rankingReasonView = itemView.findViewById(R.id.ranking_reason_tv);
            defaultReasonColors = rankingReasonView.getTextColors();
            dotView = itemView.findViewById(R.id.dot_img);
            fansCountView = itemView.findViewById(R.id.focus_count_tv);
            subscribeButton = itemView.findViewById(R.id.subscribe_sv);
            debugView = itemView.findViewById(R.id.debug_tv);
        }
    }

    /**
     * Called with the item and its adapter position on each subscribe-button tap, before the
     * subscribe event is posted.
     */
    public interface OnItemActionListener {

        void onAction(RssCatListItem item, int position);

    }
}
