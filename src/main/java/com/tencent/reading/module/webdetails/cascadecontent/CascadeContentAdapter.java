/*
 * Feeds the related-items list under a detail page into a RecyclerView. resolveItemType maps each
 * item to a numeric view type, and createBinder turns that type into a CascadeBinder whose view
 * becomes the holder's view. onBindItemViewHolder then hands the binder the item, the host's news
 * detail and a click listener picked by createClickListener. The list view, host callback, current
 * article and channel id are set through setScrollListView, setCallback and updateItem, and they
 * are read when binders and listeners are created or clicked, so they should be set before holders
 * are made. Clicks open related articles, topics, channel tabs or external urls and send analytics
 * events.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.RelateSearchHotWordItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.module.webdetails.cascadecontent.binder.CascadeBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateAdBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateDynamicAdBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateFooterBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateHeadBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateImageBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateJumpBarBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateNewsTextBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateSearchHotWordBinder;
import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateThreePhotoBinder;
import com.tencent.reading.rapidview.data.RapidDataManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.search.model.SearchStatsParams;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.List;
import java.util.Properties;

public class CascadeContentAdapter extends BaseRecyclerAdapter<CascadeViewHolder, Item> implements CascadeView<Item> {

    private Context context;
    /**
     * Channel id passed by updateItem; it is given to ad binders, the detail cache, the ad report
     * and the bundles sent when an item is opened.
     */
    private String channelId;
    /**
     * List view passed to every binder in createBinder and used to find the ad click area, so it
     * should be set before holders are created.
     */
    private CascadeScrollListView listView;
    /**
     * Host page callback; it supplies the news detail, search stats and load-more, quit and
     * channel-guide actions, and may be null after clearData.
     */
    private DetailPageHost detailCallback;

    protected CommentViewPool viewPool;
    /**
     * Article whose page shows this list; its id goes into click reports as the origin, and type 2
     * jump bars build their topic item from it.
     */
    private Item currentItem;

    public CascadeContentAdapter(Context context, CommentViewPool pool) {
        super();
        this.context = context;
        this.viewPool = pool;
    }

    @Override
    public void setScrollListView(CascadeScrollListView scrollListView) {
        this.listView = scrollListView;
    }

    @Override
    public void setCallback(DetailPageHost callback) {
        this.detailCallback = callback;
    }

    @Override
    public void updateItem(Item item, String chlist) {
        // Only stored here; ad binders already created keep the values they were given at
        // construction.
        this.currentItem = item;
        this.channelId = chlist;
    }


    public SearchStatsParams getSearchParams() {
        if (null != detailCallback) {
            return detailCallback.getSearchStatsParams();
        }
        return null;
    }


    @Override
    public void setData(List arrayList) {
        super.setData(arrayList);

    }

    public CommentViewPool getViewPool() {
        return viewPool;
    }

    @Override
    public void clearData() {
        clearItems();
        setCallback(null);
    }


    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Throws if position is outside items, like any List.get.
     */
    public int getItemType(int position) {
        return resolveItemType(items.get(position));
    }

    /**
     * Maps an item to the view type that {@link #createBinder(int)} understands.
     */
    public static int resolveItemType(Item item) {
        // Related items of type 1 to 5 get fixed types, so type 3 gives 148 and later a
        // RelateJumpBarBinder. The hot-word subclass is only checked when the type is none of 1 to
        // 5. Every other item falls back to resolveBaseType.
        int viewType = 0;

        if (item instanceof RelateNewsItem) {
            RelateNewsItem retateItem = (RelateNewsItem) item;
            if (retateItem.getType() == 2 || retateItem.getType() == 3 || retateItem.getType() == 4) {
                viewType = 148;
            } else if (retateItem.getType() == 1) {
                viewType = 153;
            } else if (retateItem.getType() == 5) {
                viewType = 154;
            } else if (retateItem instanceof RelateSearchHotWordItem) {
                viewType = 149;
            } else {
                viewType = resolveBaseType(1, item);
            }
        } else {
            viewType = resolveBaseType(1, item);
        }

        return viewType;
    }

    /**
     * Returns 0 (plain text) for null. Ad items become 155 only when their card template is
     * loaded, and 147 otherwise. Other items are chosen by picShowType. For example, "2" with
     * three thumbnails gives 13 (three photos), but "2" with two thumbnails goes on to the
     * thumbnail check and gives 1 if the first thumbnail is non-empty.
     */
    protected static int resolveBaseType(int topShowType, Item item) {
        int viewType;
        if (item == null) {
            return 0;
        }

        if (RadUtils.isRadItem(item)) {
            // ads use the dynamic card only when its template is available
            final String cardId = RadUtils.getCardId(item);
            // With a missing card id or no loaded template, the ad falls back to the static ad
            // binder so that it still renders.
            if (TextUtils.isEmpty(cardId) || !RapidDataManager.getInstance().hasTemplate(cardId)) {
                viewType = 147;
            } else {
                viewType = 155;
            }
        } else {
            if ("0".equalsIgnoreCase(item.getPicShowType())) {
                viewType = 1;
            } else if ("1".equals(item.getPicShowType())) {
                viewType = 0;
            } else if (("2".equals(item.getPicShowType()) || "19".equals(item.getPicShowType()))
                    && item.getThumbnails_qqnews().length >= 3) {
                viewType = 13;
            } else if ("3".equals(item.getPicShowType())) {
                viewType = 7;
            } else if ("4".equals(item.getPicShowType())) {
                viewType = 1;
            } else if (hasValidThumbnail(item)) {
                viewType = 1;
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    private static boolean hasValidThumbnail(Item item) {
        // True only when the thumbnail array exists and its first entry is non-empty; later
        // entries are not checked.
        return item.getThumbnails_qqnews() != null
                && item.getThumbnails_qqnews().length > 0
                && !StringUtils.isEmpty((CharSequence) item.getThumbnails_qqnews()[0]);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any type missing from createBinder's switch gives null here.
        CascadeBinder binder = createBinder(viewType);
        if (binder == null) {
            if (DisplayUtils.isDebug()) {
                // In debug builds an unmapped type fails fast. Release builds instead show an
                // empty placeholder whose null binder makes onBindItemViewHolder skip it.
                throw new RuntimeException("RelatedAdapter binder should not be null itemType = " + viewType);
            } else {
                View view = new View(context);
                return new CascadeViewHolder(view, null);
            }
        }

        View view = binder.getItemView();
        if (view != null) {
            // Tagging the view with its binder lets code that holds only the view reach the
            // binder.
            view.setTag(binder);
        }

        CascadeViewHolder holder = new CascadeViewHolder(view, binder);
        // The holder records the type it was created for.
        holder.setViewType(viewType);

        return holder;
    }

    public int getViewTypeForPosition(int position) {
        return getItemViewType(position);
    }

    @Override
    protected void onBindItemViewHolder(CascadeViewHolder holder, int position) {
        Item item = getItem(position);

        // Placeholder holders without a binder, and null items, are left unbound.
        if (item != null && holder.binder != null) {

            // Marks are set during binding, so each item at position 1 or 2 is flagged when it is
            // first shown.
            markPosition(item, position);
            SimpleNewsDetail newsDetail = null;

            if (detailCallback != null) {
                newsDetail = detailCallback.getNewsDetail();
            }

            // The listener is rebuilt on each bind with the current position, and the full item
            // list is passed so the binder can inspect neighbours.
            holder.binder.bindData(item, newsDetail, position, getCount(), createClickListener(item, position,
                    resolveItemType(item), holder.binder.getItemView()), items);
            applyContentDescription(holder.binder.getItemView(), item);
        }
    }

    protected void markPosition(Item item, int position) {
        if (item == null) {
            return;
        }
        // Only positions 1 and 2 are marked; the flag is set to "0" on the shared item object
        // itself.
        if (position == 1) {
            item.setRssHead("0");
        }
        if (position == 2) {
            item.setRssSecond("0");
        }
    }

    protected void applyContentDescription(View view, Item item) {
        setViewDescription(view, item.getContentDescription());
    }

    protected void setViewDescription(View view, String description) {
        // Empty or null descriptions leave any existing description on the view as it is.
        if (view != null && !StringUtils.isEmpty((CharSequence) description)) {
            view.setContentDescription(description);
        }
    }

    public CascadeBinder createBinder(int viewType) {
        CascadeBinder binder;
        switch (viewType) {
            case 0:
                binder = new RelateNewsTextBinder(context, viewType);
                break;
            case 7:
                binder = new RelatedBigImageBinder(context, viewType);
                break;
            case 1:
                binder = new RelateImageBinder(context, viewType);
                break;
            case 13:
                binder = new RelateThreePhotoBinder(context, viewType);
                break;
            case 147:
                // Ad binders receive the channel id, current item and search params as they stand
                // at creation time.
                binder = new RelateAdBinder(context, viewType, channelId, currentItem, this.getSearchParams());
                break;
            case 155:
                binder = new RelateDynamicAdBinder(context, viewType, channelId, currentItem, this.getSearchParams());
                break;
            case 148:
                binder = new RelateJumpBarBinder(context, viewType);
                break;
            case 153:
                // The head binder gets the host callback directly, so it depends on setCallback
                // having been called first.
                binder = new RelateHeadBinder(context, detailCallback, viewType);
                break;
            case 154:
                binder = new RelateFooterBinder(context, viewType);
                break;
            case 149:
                binder = new RelateSearchHotWordBinder(context, viewType);
                break;
            default:
                binder = null;
                break;
        }
        if (binder != null) {
            // Every created binder starts with no view set and is attached to the current list
            // view.
            binder.setView(null);
            binder.setRecyclerView(listView);
        }
        return binder;
    }

    protected View.OnClickListener createClickListener(final Item newsItem, final int position, int itemType, final View baseView) {
        switch (itemType) {
            // resolveItemType gives 148 only for related items of type 2, 3 or 4, and each of
            // those has a branch in createRelateClickListener.
            case 148:
                return newsItem instanceof RelateNewsItem ? createRelateClickListener((RelateNewsItem) newsItem) :
                        null;
            case 154:
                return createLoadMoreListener();
            default:
                // All other types, ads included, share the general item listener.
                return createItemClickListener(newsItem, position, baseView);

        }
    }

    private View.OnClickListener createLoadMoreListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the callback has been cleared, the click neither reports nor loads.
                if (null != detailCallback) {
                    BossReporter.trackEvent(context, "boss_detailRelate_load_more_click");
                    detailCallback.getMoreRelateNews();
                }
            }
        };
    }

    private View.OnClickListener createItemClickListener(final Item item, final int position, final View baseView) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeated taps within the fast-click window are ignored.
                if (DisplayUtils.isFastClick()) {
                    return;
                }

                // Items with no article type return here, before the analytics event at the end,
                // so nothing is reported for them.
                if (item == null || item.getArticletype() == null) {
                    return;
                }

                // article type "14" opens its url externally
                if ("14".equals(item.getArticletype()) && !"".equals(item.getUrl())) {
                    try {
                        Uri uri = Uri.parse(item.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    ElementAreaReport.create().setArea("relate")
                            .setAction(BossCommonParams.getCommonParams())
                            .setElement(ElementInfoBuilder.buildElementInfo(item))
                            .send();

                    RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                    // The area tag and the relate_seq extra are set before the item is handed to
                    // the detail opener, the cache or the bundle below.
                    item.boss_ref_area = "relate";

                    if (item instanceof RelateNewsItem) {
                        item.putExtraInfo("relate_seq", ((RelateNewsItem) item).relate_req_times);
                    }

                    // Video items go to the immersive detail only when the remote config exists
                    // and its video-click value is exactly 1; otherwise they open like other
                    // items.
                    if (VideoItemHelper.isVideoItem(item) && remoteConfig != null && remoteConfig.getVideoClickImmerse().content == 1) {
                        WeiboCellHelper.openDetail(context,
                                position,
                                item,
                                channelId,
                                "relate_news", false,
                                currentItem != null ? currentItem.getId() : "");
                    } else {
                        // The item is cached before navigation, presumably so the detail page can
                        // start from it.
                        DetailCacheManager.getInstance().cacheDetail(channelId, item, "0",
                                "relate_news", null, false, true, null);
                        reportVideoCommonClick(item, position);

                        if (RadUtils.isRadItem(item)) {
                            // For ads, the click area is measured from the list and the tapped
                            // view, and the search query is used as pass-back text when there is
                            // one.
                            AdReportEvents.ClickArea area = AdReportEvents.buildClickArea(listView, baseView);
                            String passBack = null;
                            if (detailCallback != null) {
                                SearchStatsParams statsParams = detailCallback.getSearchStatsParams();
                                if (statsParams != null) {
                                    passBack = statsParams.getQuery();
                                }
                            }
                            AdEventReporter.report(
                                    item,
                                    currentItem,
                                    passBack,
                                    10,
                                    area,
                                    position,
                                    channelId,
                                    true);
                        }


                        Bundle bundle = new Bundle();
                        bundle.putString("com.tencent.reading.detail.id", item.getId());
                        bundle.putParcelable("com.tencent.reading.detail", item);
                        bundle.putString("com.tencent_news_detail_chlid", channelId);
                        bundle.putBoolean("is_related_news", true);
                        bundle.putBoolean("com.tencent.reading.newsdetail.finger.tips", true);

                        bundle.putString("activity_open_from", "relate_news");
                        bundle.putString("originalArticleId", currentItem != null ? currentItem.getId() : "");
                        if (VideoItemHelper.isVideoItem(item)) {
                            bundle.putString("video_tab_playing_item_algoinfo", item != null ? item.getVideoCommon() : "");
                        }
                        // This static flag is set just before routing, for the next page to read.
                        NavActivity.isRelateNews = true;
                        Router.buildItemRequest(context, ItemDetailModelMapper.map(item)).withExtras(bundle).start();
                    }
                }
                // Runs after either opening branch, so both external urls and routed items are
                // reported, with optional fields added only when present.
                Properties properties = new PropertiesSafeWrapper();
                properties.put("boss_related_newsId", item.getId());
                properties.put("boss_related_pic_show_type", item.getPicShowType());
                properties.put("boss_related_news_article_type", item.getArticletype());
                // The scene is added only when the context is a proxy whose real context is a
                // detail activity.
                if (context != null && context instanceof ProxyActivity
                        && ((ProxyActivity) context).getRealContext() instanceof AbsDetailActivity) {
                    properties.put("openFrom", ((AbsDetailActivity) ((ProxyActivity) context).getRealContext()).getScene());
                }

                String alg = item.getVideoCommon();
                if (!StringUtils.isEmpty((CharSequence) alg)) {
                    properties.put("alginfo", alg);
                }
                properties.put("position", position);
                if (currentItem != null) {
                    properties.put("fromNewsID", currentItem.getId());
                }

                if (!StringUtils.isEmpty((CharSequence) item.getFlagType())) {
                    properties.put("flagType", item.getFlagType());
                }

                BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_related_news_click", properties);
            }
        };
    }

    private void reportVideoCommonClick(Item newsItem, int position) {
        // Only video articles (type "4") are reported, and only when both the current item and the
        // clicked item exist.
        if (currentItem == null || newsItem == null) {
            return;
        }

        if (!"4".equals(newsItem.getArticletype())) {
            return;
        }

        Properties properties = new PropertiesSafeWrapper();

        if (currentItem != null) {
            properties.setProperty("fromNewsID", currentItem.getId());
            properties.setProperty("seq_no", currentItem.getSeq_no());
            properties.setProperty("alg_version", currentItem.getAlg_version());
        }
        properties.setProperty("toNewsID", newsItem.getId());
        properties.setProperty("channel", newsItem.getChlid());
        // The vid is read through the item's video channel.
        properties.setProperty("vid", newsItem.getVideo_channel().getVideo().getVid());

        if (context != null && context instanceof ProxyActivity
                && ((ProxyActivity) context).getRealContext() instanceof AbsDetailActivity) {
            properties.put("openFrom", ((AbsDetailActivity) ((ProxyActivity) context).getRealContext()).getScene());
        }

        String alg = newsItem.getVideoCommon();
        if (!StringUtils.isEmpty((CharSequence) alg)) {
            properties.put("alginfo", alg);
        }
        properties.put("position", position);

        BossReporter.trackEventWithProps(Application.getInstance(), "boss_detailRelate_video_common_click", properties);
    }

    private View.OnClickListener createRelateClickListener(final RelateNewsItem newsItem) {
        // Type 2 opens the current article's special topic as a new item of type "100". Type 3
        // reports, opens a channel tab and closes the host page. Type 4 hands the click to the
        // host. Any other type gets no listener.
        if (2 == newsItem.getType()) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (DisplayUtils.isFastClick()) {
                        return;
                    }
                    // opens the special topic of the current item
                    if (null != context) {
                        Item item = new Item();
                        Bundle bundle = new Bundle();
                        // The topic item is built from the current item: its special id serves as
                        // both the special id and the item id, and its channel and algorithm
                        // fields are copied over.
                        item.setSpecialID(currentItem.getSpecialID());
                        item.setId(currentItem.getSpecialID());
                        item.setArticletype("100");
                        item.setTitle(newsItem.getRelate_title());
                        item.alg_version = currentItem.alg_version;
                        item.seq_no = currentItem.seq_no;

                        item.setChlid(currentItem.getChlid());

                        bundle.putParcelable("com.tencent.reading.detail", item);
                        bundle.putString("com.tencent_news_detail_chlid", channelId);
                        bundle.putBoolean("is_related_news", true);

                        // Because the article type was just set to "100", this condition always
                        // picks FLAG_ACTIVITY_CLEAR_TOP.
                        Router.buildItemRequest(context, ItemDetailModelMapper.map(item))
                                .withExtras(bundle)
                                .withFlags(TextUtils.equals("100", item.getArticletype()) ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0)
                                .start();
                    }
                }
            };
        } else if (3 == newsItem.getType()) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DisplayUtils.isFastClick()) {
                        return;
                    }
                    Properties properties = new PropertiesSafeWrapper();
                    properties.setProperty("jumpWording", newsItem.getRelate_title());
                    properties.setProperty("jumpWordingType", newsItem.getSeqno());
                    BossReporter.trackEventWithProps(context, "boss_detailView_readMoreRelatedFromPush", properties);
                    // The channel tab is opened first and the detail page is closed after, when a
                    // callback exists.
                    openChannelTab(context, "daily_timeline");
                    if (detailCallback != null) {
                        detailCallback.quitActivity();
                    }
                }
            };
        } else if (4 == newsItem.getType()) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DisplayUtils.isFastClick()) {
                        return;
                    }
                    if (detailCallback != null) {
                        // Only the report is sent when the callback is null.
                        detailCallback.onChannelGuideBarClick();
                    }
                    BossReporter.trackEvent(context, "boss_detail_channelentrance_click");
                }
            };
        }

        return null;
    }

    private void openChannelTab(Context context, String channelId) {
        // A missing context or an empty channel id leaves the screen unchanged.
        if (context == null || StringUtils.isEmpty((CharSequence) channelId)) {
            return;
        }

        // The channel id fills the chlid query parameter; for example, "daily_timeline" ends up as
        // chlid=daily_timeline.
        Uri uri = Uri.parse(String.format("qnreading://tab_reading?mode=0&chlid=%s", channelId));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("splash_activity_intent_from_article_block", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The explicit class sends the intent to SplashActivity whatever the scheme resolves to.
        // Along with CLEAR_TOP, this clears any activities above an existing instance.
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

}
