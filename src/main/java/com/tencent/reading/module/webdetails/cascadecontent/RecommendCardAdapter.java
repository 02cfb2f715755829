/*
 * Shows one promoted media card as a single-row sub-adapter. The row exists only while the card
 * set through setPromInfo has a non-empty real media id. Binding fills the avatar, name,
 * description and reason. Taps on the avatar and title open the media page, and follow taps are
 * handed on as a subscribe event. Each of these steps reports to the spread statistics with the
 * page tag and spread id. A media change event from the event bus rebinds the row so its follow
 * button matches the current subscription state, until release destroys that subscription and
 * clears the card.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.PromInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.weibo.event.handler.SubscriptionManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RecommendCardAdapter extends BaseRecyclerAdapter<RecommendCardHolder, RssCatListItem> {

    private Context context;
    protected CommentViewPool mPool;
    protected RecyclerView mListView;
    /**
     * Null before setPromInfo and after release. The click handlers check it, so taps on a
     * released card do nothing.
     */
    private PromInfo promInfo;
    /**
     * Taken from promInfo. Its real media id alone decides whether the adapter has one row or
     * none.
     */
    private RssCatListItem catItem;
    private PlaceholderHolder placeholderHolder;
    /**
     * Replaced on every bind, and the same listener is set on both the avatar and the title.
     */
    private View.OnClickListener clickListener;
    private String pageTag;

    public RecommendCardAdapter(Context ctx, CommentViewPool pool, RecyclerView list) {
        this.context = ctx;
        this.mPool = pool;
        this.mListView = list;
        // The holder only carries the event subscription, so release can end it.
        placeholderHolder = new PlaceholderHolder();
        placeholderHolder.bind();
        // A follow or unfollow made elsewhere (the title's card, the page's script) binds the row
        // again, so its button reads the state its tap acts on; release ends this.
        placeholderHolder.addSubscription(EventBus.getInstance().getEvent(RssMediaChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RssMediaChangeEvent>() {
                    @Override
                    public void call(RssMediaChangeEvent event) {
                        notifyDataSetChanged();
                    }
                }));
    }

    /**
     * A SubscriptionManager used to keep the change-event subscription until destroy. Its bind
     * does nothing.
     */
    public static class PlaceholderHolder extends SubscriptionManager {
        public void bind() {}
    }

    /**
     * info must be non-null, since its card is read at once. No change notice is sent here.
     */
    public void setPromInfo(PromInfo info, String tag) {
        this.promInfo = info;
        this.pageTag = tag;
        this.catItem = info.card;
    }

    /**
     * Clearing catItem drops the row count to 0. Destroying the holder stops rebinding on media
     * changes. Nulling promInfo makes any click listeners still attached return early.
     */
    public void release() {
        clearItems();
        catItem = null;
        placeholderHolder.destroy();
        promInfo = null;
        pageTag = null;
    }

    public CommentViewPool getViewPool() {
        return mPool;
    }

    @Override
    public int getViewTypeAt(int position) {
        // Every row uses the one card layout.
        return 0;
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    public void bindCard(final RecommendCardHolder holder, int position) {
        // Same rule as getItemCount, so a bind that arrives after the card was cleared leaves the
        // row untouched.
        if (catItem == null || StringUtils.isEmpty((CharSequence) catItem.getRealMediaId())) {
            return;
        }
        if (catItem == null || StringUtils.isEmpty((CharSequence) catItem.getRealMediaId())) {
            return;
        }
        holder.mediaIcon.setUrl(ImageUrlBuilder.of(catItem
                .getIcon(), null, null, R.drawable.media_center_default_head).build());

        // The listener keeps the card present at bind time, so later changes to catItem do not
        // redirect an existing tap.
        final RssCatListItem clickItem = catItem;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored so the media page opens only once; a tap after
                // release has cleared promInfo is ignored too.
                if (DisplayUtils.isFastClick() || promInfo == null) {
                    return;
                }
                MediaCenterFactory.openMediaCatItem(context, clickItem, "msg_detail_mediaCard");
                ReportHelper.reportSpreadAccount(clickItem.getRealMediaId(), pageTag,
                        promInfo.spread_id, "boss_trade_ht_card_btn_click");
            }
        };

        holder.sourceText.setText(catItem.getChlname());
        holder.dateText.setText(catItem.getDesc());
        // promInfo is non-null here because catItem came from it, and release clears both.
        holder.reasonText.setText(" · " + promInfo.pushres);

        holder.mediaIcon.setOnClickListener(clickListener);
        holder.headerTitle.setOnClickListener(clickListener);
        if (catItem.isBigV()) {
            holder.vIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vIcon.setVisibility(View.GONE);
        }

        // Every bind also sends a show report, so rebinds triggered by media change events report
        // again.
        bindFollowState(catItem, holder);
        ReportHelper.reportSpreadAccount(catItem.getRealMediaId(), pageTag,
                promInfo.spread_id, "boss_trade_ht_card_show");

        // The item followed is read from the button's tag set in bindFollowState, not from
        // catItem. Only a tag holding an RssCatListItem goes on to post the event.
        holder.subscribeButton.setSubscribeClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                Object tag = view.getTag(R.id.subview_rss_cat_listitem);
                if (tag != null && tag instanceof RssCatListItem) {
                    if (promInfo == null) {
                        return;
                    }

                    final RssCatListItem item = (RssCatListItem) tag;
                    CatSubscribeEvent.builder()
                            .source(RecommendCardAdapter.class)
                            .view(holder.subscribeButton)
                            .item(item)
                            .build()
                            .post();

                    ReportHelper.reportSpreadAccount(item.getRealMediaId(), pageTag,
                            promInfo.spread_id, "boss_trade_ht_follow_btn_click");
                }
            }
        });
    }

    /**
     * Static, so any holder of this type can refresh its button from the shared subscription
     * state. A null card hides the button but keeps its space. Otherwise the button is enabled,
     * shows whether the card is already followed, and keeps the card in its tag for the click
     * handler.
     */
    public static void bindFollowState(RssCatListItem currentCatItem, final RecommendCardHolder holder) {
        if (currentCatItem != null) {
            holder.subscribeButton.setVisibility(View.VISIBLE);
            holder.subscribeButton.setEnabled(true);
            boolean isMedia = RssMediaManager.getInstance().isItemSubscribed(currentCatItem);
            holder.subscribeButton.setSubscribedState(isMedia);
            holder.subscribeButton.setTag(R.id.subview_rss_cat_listitem, currentCatItem);
        } else {
            holder.subscribeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, because the list adds the row itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_recommend_card_info, viewGroup, false);
        RecommendCardHolder holder = new RecommendCardHolder(convertView);
        // findViews must run here, since the holder's fields are null until then and bindCard uses
        // them.
        holder.setViewType(i);
        holder.findViews();
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        // One row when the card has a real media id, none otherwise. A card without an id is never
        // shown.
        if (catItem == null || StringUtils.isEmpty((CharSequence) catItem.getRealMediaId())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        // Kept equal to getItemCount, so MergeAdapter.findAdapter, which sums getCount, sees the
        // same rows as the walks that use getItemCount.
        return getItemCount();
    }
}
