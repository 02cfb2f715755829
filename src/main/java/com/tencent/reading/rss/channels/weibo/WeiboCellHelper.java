/*
 * Static helpers for weibo-style cells in a channel list. They attach click handlers to a binder's
 * subscribe bar, function bar and image views, build the URL lists and Bundle that the gallery
 * screen reads, lay out and ellipsize title text, and keep the like button and count in step with
 * the stored like state. Click handlers use the Item and Channel captured at bind time, send
 * reports, and then post EventBus events or open detail and gallery screens. Title text goes
 * through createLayoutBuilder, and then through ellipsizeLayout and buildLayoutFromText when it
 * runs past param.maxLines. Like state is read from InterestReportPrefs by item id, so
 * ChannelItemUtils.handleLikeClick must update it before the views are redrawn.
 */
package com.tencent.reading.rss.channels.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.articlehistory.readhistory.presenter.ReadHistoryPresenter;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.videotab.VideoPlayList;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.mediacenter.BasePersonCenterActivity;
import com.tencent.reading.model.pojo.ImageSlideItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.home.main.HomeLoadingController;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.ArticleReport;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.WeiboReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseWeiboBinder;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ChannelFunctionBar;
import com.tencent.reading.rss.channels.view.ListSubscribeBar;
import com.tencent.reading.rss.channels.weibo.event.DislikeClickEvent;
import com.tencent.reading.rss.channels.weibo.event.SubscribeClickEvent;
import com.tencent.reading.rss.channels.weibo.adapter.ItemParams;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextEllipsisHelper;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.ui.componment.textlayoutbuilder.span.DefaultTextSpanHandler;
import com.tencent.reading.ui.view.CommentContentView;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.image.GalleryDetailActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeiboCellHelper {
    /**
     * Computed once when the class loads: screen width minus the ds36 margin on both sides. For
     * example, a 1080 px screen with a 36 px margin gives 1008.
     */
    public static final int contentWidth = DisplayUtils.getScreenWidth() - (Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.ds36) * 2);
    private static int titleFontSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.fontsize32);
    private static int linkColor = Color.parseColor("#4972a9");

    /**
     * Returns true only when the item, its video channel and that channel's video are all non-null
     * and the video reports itself available. Any missing link gives false.
     */
    public static boolean hasAvailableVideo(Item item) {
        if (item == null) {
            return false;
        }
        PhotoGalleryInfo video_channel = item.getVideo_channel();
        return video_channel != null && video_channel.getVideo() != null && video_channel.getVideo().isAvailable();
    }

    /**
     * Listeners are attached only when itemParams carries both an item and a channel; otherwise
     * the binder's views keep whatever listeners they already had. Each listener captures the
     * item, channel and position passed in, so a recycled cell must call this again to point its
     * handlers at the new row.
     */
    public static void bindItemActions(final Context context, final BaseWeiboBinder binder, final ItemParams itemParams, final int position) {
        if (itemParams != null && itemParams.getItem() != null && itemParams.getChannel() != null) {
            final Channel channel = itemParams.getChannel();
            final Item item = itemParams.getItem();
            if (binder.topSubscribeBar != null) {
                binder.topSubscribeBar.setOnClickListeners(new ListSubscribeBar.SubscribeBarClickListener() {
                    @Override
                    public void onAvatarClick(View v) {
                        // Avatar clicks on a virtual card (card.is_virtual == 1) are ignored:
                        // nothing is reported and nothing is opened.
                        if (WeiboCellHelper.isVirtualCard(item)) {
                            return;
                        }
                        ArticleReport.builder(context).setEventName("weibo_rss_avatar_click").setArticleId(item.getId())
                                .setChannelId(channel.getRealServerId()).setTabType(NavigateManager.getCurrentTabType()).report().send();
                        SubscriptionJumper.openMediaPage(context, item.getCard(), "weibo_detail", 104);
                    }

                    @Override
                    public void onNameClick(View v) {
                        // Name clicks follow the same virtual-card rule but, unlike avatar clicks,
                        // send no report.
                        if (WeiboCellHelper.isVirtualCard(item)) {
                            return;
                        }
                        SubscriptionJumper.openMediaPage(context, item.getCard(), "weibo_detail", 104);
                    }

                    @Override
                    public void onSubscribeClick(View v) {
                        if (item == null) {
                            return;
                        }
                        // Reports fall back to the channel id "others" when there is no channel.
                        String currentChannelId = channel != null ? channel.getRealServerId() : "others";
                        // item.isSubscribe() is read before the SubscribeClickEvent is posted, so
                        // the action code ("2" when already subscribed, "1" otherwise) and the
                        // event name both reflect the state before the click.
                        ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.createActionParam(item.isSubscribe() ? "2" : "1")).setElement(ElementInfoBuilder.buildElementInfo(item)).withParam("media_id", item.getCard().getRealMediaId()).send();
                        if (item.isSubscribe()) {
                            ArticleReport.builder(context).setFromChannelId(currentChannelId).setChannelId(currentChannelId).setArticleId(item.getId())
                                    .setEventName("weibo_rss_unsubscribe_click").setTabType(NavigateManager.getCurrentTabType()).report().send();
                        } else {
                            ArticleReport.builder(context).setFromChannelId(currentChannelId).setChannelId(currentChannelId).setArticleId(item.getId())
                                    .setEventName("weibo_rss_subscribe_click").setTabType(NavigateManager.getCurrentTabType()).report().send();
                        }
                        // Nothing here changes the subscription itself; that is left to whoever
                        // handles SubscribeClickEvent, which is posted with
                        // HomeLoadingController.class.
                        EventBus.getInstance().post(new SubscribeClickEvent(HomeLoadingController.class, item, channel));
                    }
                });
            }
            if (binder.functionBar4 != null) {
                final ChannelFunctionBar functionBar = binder.functionBar4;
                functionBar.setOnClickListener(new ChannelFunctionBar.ClickListener() {
                    @Override
                    public void onLikeClick(View v) {
                        // Clicks are ignored when ItemUtils.canLike rejects the item. isLike is
                        // read before onLikeClicked toggles the state, so the report carries the
                        // state from before the click.
                        if (item == null || !ItemUtils.canLike(item)) {
                            return;
                        }
                        boolean isLike = InterestReportPrefs.getLikeState(item.getId()) == 1;
                        WeiboReporter.reportLikeClick(context, item, channel, isLike);
                        WeiboCellHelper.onLikeClicked(context, item, channel.getServerId(), functionBar.likeAnimationView, functionBar.likeCountView);
                    }

                    @Override
                    public void onLikeCountClick(View v) {
                        // Behaves exactly like onLikeClick, so tapping the count toggles the like
                        // too.
                        if (item == null || !ItemUtils.canLike(item)) {
                            return;
                        }
                        boolean isLike = InterestReportPrefs.getLikeState(item.getId()) == 1;
                        WeiboReporter.reportLikeClick(context, item, channel, isLike);
                        WeiboCellHelper.onLikeClicked(context, item, channel.getServerId(), functionBar.likeAnimationView, functionBar.likeCountView);
                    }

                    @Override
                    public void onCommentClick(View v) {
                        WeiboReporter.reportCommentClick(context, item, channel);
                        if (functionBar.commentView != null) {
                            // With no comments yet the button reads "\u8bc4\u8bba"; open with the input window shown.
                            if ("\u8bc4\u8bba".equals(functionBar.commentView.getText())) {
                                ChannelItemUtils.openDetailPage(v.getContext(), item, 0, 0, channel, "", "", false, false, WeiboCellHelper.buildShowInputWindowParam(1));
                                return;
                            }
                            // Only items whose article type is "301" open the detail page with the
                            // more-comments flag set to true.
                            boolean hasMoreComments = "301".equals(item.getArticletype());
                            ChannelItemUtils.openDetailPage(v.getContext(), item, 0, 0, channel, "", "", false, hasMoreComments, WeiboCellHelper.getEmptyExtras());
                        }
                    }

                    @Override
                    public void onShareClick(View v) {
                        // Sharing is refused with a warning for a null item or a weiboStatus of 4
                        // or 2. Otherwise the share is handed to the adapter's click listener only
                        // when ItemUtils.canShare passes, image URLs are non-null and a listener
                        // exists.
                        if (item == null || item.weiboStatus == 4 || item.weiboStatus == 2) {
                            TipsToaster.getInstance().showWarningTip(context.getResources().getString(R.string.weibo_not_allow_share));
                        } else if (ItemUtils.canShare(item)) {
                            String[] imageUrls = ChannelItemUtils.getImageUrls(item);
                            if (binder.getChannelAdapter().getClickListener() != null && imageUrls != null) {
                                binder.getChannelAdapter().getClickListener().onItemViewAction(item, imageUrls, v, binder.getIndex(), binder.getSubPosition());
                                if (item != null) {
                                    // The video share report uses "" as the channel id when the
                                    // adapter has no channel.
                                    ChannelItemUtils.reportVideoEvent(context, item.id, VideoItemHelper.getVideoId(item), binder.getChannelAdapter().getChannel() == null ? "" : binder.getChannelAdapter().getChannel().getServerId(), "boos_share_from_weibo_list", item.getSeq_no());
                                }
                            }
                        }
                    }

                    @Override
                    public void onCommentCountClick(View v) {
                        // Picks the same two branches as onCommentClick, but always passes false
                        // for the more-comments flag, whatever the article type.
                        WeiboReporter.reportCommentClick(context, item, channel);
                        if (functionBar.commentView != null) {
                            if ("\u8bc4\u8bba".equals(functionBar.commentView.getText())) {
                                ChannelItemUtils.openDetailPage(v.getContext(), item, 0, 0, channel, "", "", false, false, WeiboCellHelper.buildShowInputWindowParam(1));
                            } else {
                                ChannelItemUtils.openDetailPage(v.getContext(), item, 0, 0, channel, "", "", false, false, WeiboCellHelper.getEmptyExtras());
                            }
                        }
                    }

                    @Override
                    public void onDislikeClick(View v) {
                        // The event carries the row position, the cell's item view and the clicked
                        // view, so handlers can tell which row and which anchor view the dislike
                        // came from.
                        WeiboReporter.reportDislikeClick(context, item.getId(), channel);
                        EventBus.getInstance().post(new DislikeClickEvent(WeiboCellHelper.class, item, channel, position, binder.getItemView(), v));
                    }
                });
            }
        }
    }

    /**
     * The channel id is resolved once at bind time; it is "" when the adapter has no channel or
     * the channel has no real server id. Each of the three image views gets its own listener, and
     * each reports under its own label so reportImageClick can track them separately. Nothing is
     * bound for a null item or adapter.
     */
    public static <T extends BaseWeiboBinder> void bindImageClicks(final Context context, final T binder, final Item item, final int position, ListAdapterBase adapter, final ArrayList<GalleryPhotoPositon> photoPositonArrayList, final String startImageUrl) {
        if (item != null && adapter != null) {
            String serverId = "";
            Channel channel = adapter.getChannel();
            if (channel != null && channel.getRealServerId() != null) {
                serverId = channel.getRealServerId();
            }
            final String currentChannelId = serverId;
            if (binder.singleImageView != null) {
                binder.singleImageView.setImageClickListener(new ChannelFunctionBinder.GalleryClickListener() {
                    @Override
                    public void onGalleryItemClick(View v, ArrayList<GalleryPhotoPositon> gPPositionList, int clickedIndex, String thumbUrl) {
                        // A single image that carries a playable video opens the video detail instead of the gallery.
                        if (WeiboCellHelper.hasAvailableVideo(item)) {
                            String clsSimpleName = context.getClass().getSimpleName();
                            // boss_ref_area is written onto the shared item before the detail page
                            // opens: "list_weibo" from a person-center activity and "list_article"
                            // anywhere else.
                            if (context instanceof BasePersonCenterActivity) {
                                item.boss_ref_area = "list_weibo";
                            } else {
                                item.boss_ref_area = "list_article";
                            }
                            WeiboCellHelper.openDetail(v.getContext(), position, item, currentChannelId, clsSimpleName, false, "");
                        } else {
                            // A single image always opens the gallery at index 0 and uses the
                            // startImageUrl given at bind time, not the thumbUrl passed to this
                            // callback.
                            WeiboCellHelper.openImageGallery(context, item, 0, currentChannelId, startImageUrl, gPPositionList, WeiboCellHelper.getImageUrls(item), WeiboCellHelper.getOrigImageUrls(item), WeiboCellHelper.getSlideImageUrls(item));
                        }
                        WeiboCellHelper.reportImageClick(context, item, binder, currentChannelId, "onepic");
                    }
                });
            }
            if (binder.nineImageView != null) {
                binder.nineImageView.setOnGalleryClickListener(new ChannelFunctionBinder.GalleryClickListener() {
                    @Override
                    public void onGalleryItemClick(View v, ArrayList<GalleryPhotoPositon> gPPositionList, int clickedIndex, String startImageUrl2) {
                        // Grid views open the gallery at the tapped index and use the start URL
                        // supplied by the grid itself.
                        WeiboCellHelper.openImageGallery(context, item, clickedIndex, currentChannelId, startImageUrl2, gPPositionList, WeiboCellHelper.getImageUrls(item), WeiboCellHelper.getOrigImageUrls(item), WeiboCellHelper.getSlideImageUrls(item));
                        WeiboCellHelper.reportImageClick(context, item, binder, currentChannelId, "ninepic");
                    }
                });
            }
            if (binder.nineImageView2 != null) {
                binder.nineImageView2.setOnGalleryClickListener(new ChannelFunctionBinder.GalleryClickListener() {
                    @Override
                    public void onGalleryItemClick(View v, ArrayList<GalleryPhotoPositon> gPPositionList, int clickedIndex, String startImageUrl2) {
                        WeiboCellHelper.openImageGallery(context, item, clickedIndex, currentChannelId, startImageUrl2, gPPositionList, WeiboCellHelper.getImageUrls(item), WeiboCellHelper.getOrigImageUrls(item), WeiboCellHelper.getSlideImageUrls(item));
                        WeiboCellHelper.reportImageClick(context, item, binder, currentChannelId, "twoorfourpic");
                    }
                });
            }
        }
    }

    /**
     * Produces one entry per non-null thumbnail, in order; null thumbnails are skipped. When
     * hasGif is 1 and a GIF list exists, thumbnails matching a GIF's original URL become "". For
     * example, thumbnails [a, b, c] with one GIF whose orig URL is b give [a, "", c].
     */
    public static ArrayList<String> getImageUrls(Item item) {
        ArrayList<String> list = new ArrayList<>();
        if (item == null) {
            return list;
        }
        String[] imgUrls = item.getThumbnails_qqnews();
        if (imgUrls == null) {
            return list;
        }
        boolean isGifImage = item.hasGif == 1;
        PhotoGalleryInfo galleryInfo = item.getGif_channel();
        String[] tmpUrls = item.getThumbnails_qqnews();
        PhotoGalleryItem[] gifList = galleryInfo != null ? galleryInfo.getGif_photos() : null;
        for (int i = 0; i < tmpUrls.length; i++) {
            String url = tmpUrls[i];
            if (url != null) {
                if (!isGifImage) {
                    list.add(url);
                } else if (gifList == null) {
                    list.add(url);
                } else {
                    // GIF entries get an empty placeholder so indexes stay aligned with the GIF list.
                    int j = 0;
                    // Linear search of the GIF list; reaching the end (j == gifList.length) means
                    // no match, so the thumbnail itself is kept.
                    while (true) {
                        if (j >= gifList.length) {
                            break;
                        }
                        PhotoGalleryItem gifItem = gifList[j];
                        if (gifItem == null || !url.equals(gifItem.getOrigUrl())) {
                            j++;
                        } else {
                            list.add("");
                            break;
                        }
                    }
                    if (j == gifList.length) {
                        list.add(url);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns an empty list unless hasGif is 1. Otherwise it returns one entry per non-null
     * thumbnail, holding the GIF's original URL where one matches and "" elsewhere. With the same
     * [a, b, c] example this gives ["", b, ""], the counterpart of getImageUrls. With no GIF list
     * every entry is "".
     */
    public static ArrayList<String> getOrigImageUrls(Item item) {
        ArrayList<String> list = new ArrayList<>();
        if (item == null) {
            return list;
        }
        boolean isGifImage = item.hasGif == 1;
        String[] imgUrls = item.getThumbnails_qqnews();
        if (imgUrls == null) {
            return list;
        }
        if (!isGifImage) {
            return list;
        }
        PhotoGalleryInfo galleryInfo = item.getGif_channel();
        String[] tmpUrls = item.getThumbnails_qqnews();
        PhotoGalleryItem[] gifList = galleryInfo != null ? galleryInfo.getGif_photos() : null;
        for (int i = 0; i < tmpUrls.length; i++) {
            String url = tmpUrls[i];
            if (url != null) {
                if (gifList == null) {
                    list.add("");
                } else {
                    int j = 0;
                    while (true) {
                        if (j >= gifList.length) {
                            break;
                        }
                        PhotoGalleryItem gifItem = gifList[j];
                        if (gifItem == null || !url.equals(gifItem.getOrigUrl())) {
                            j++;
                        } else {
                            list.add(gifItem.getOrigUrl());
                            break;
                        }
                    }
                    if (j == gifList.length) {
                        list.add("");
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns an empty list when the img_slide map is null or empty. Otherwise it returns one
     * entry per non-null thumbnail: the matching slide's orig URL, the thumbnail itself when that
     * slide or its orig URL is empty, or "" when no key matches. For example, thumbnails [a, b]
     * with a map {b → B} give ["", B].
     */
    public static ArrayList<String> getSlideImageUrls(Item item) {
        ArrayList<String> list = new ArrayList<>();
        if (item == null) {
            return list;
        }
        String[] imgUrls = item.getThumbnails_qqnews();
        if (imgUrls == null) {
            return list;
        }
        Map<String, ImageSlideItem> imgSlideMap = item.getImg_slide();
        if (imgSlideMap != null && imgSlideMap.size() >= 1) {
            String[] tmpUrls = item.getThumbnails_qqnews();
            for (int i = 0; i < tmpUrls.length; i++) {
                String tmpUrl = tmpUrls[i];
                if (tmpUrl != null) {
                    boolean find = false;
                    // The scan does not stop at a match, but Map keys are distinct, so each
                    // thumbnail adds at most one entry here.
                    Iterator<Map.Entry<String, ImageSlideItem>> it = imgSlideMap.entrySet().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry<String, ImageSlideItem> entry = it.next();
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equals(tmpUrl)) {
                            find = true;
                            ImageSlideItem item2 = entry.getValue();
                            if (item2 == null || TextUtils.isEmpty(item2.getOrigUrl())) {
                                list.add(tmpUrl);
                            } else {
                                list.add(item2.getOrigUrl());
                            }
                        }
                    }
                    if (!find) {
                        list.add("");
                    }
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Does nothing when imageUrls is null or empty, and shows a network error and returns when
     * offline, before any positions are touched.
     */
    public static void openImageGallery(Context context, Item item, int position, String currentChannelId, String startImageUrl, ArrayList<GalleryPhotoPositon> gPPositionList, ArrayList<String> imageUrls, ArrayList<String> origUrls, ArrayList<String> slideImageUrls) {
        if (!CollectionUtils.isEmpty(imageUrls)) {
            if (!NetStatusReceiver.isNetworkAvailable()) {
                TipsToaster.getInstance().showErrorTip(context.getResources().getString(R.string.network_error));
                return;
            }
            int systemBarHeight = DisplayUtils.getStatusBarHeight(context);
            // posY is lowered by the status bar height inside the caller's own list, so passing
            // the same list again subtracts the height a second time.
            for (GalleryPhotoPositon galleryPhotPositon : gPPositionList) {
                if (galleryPhotPositon != null) {
                    galleryPhotPositon.posY -= systemBarHeight;
                }
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tencent.reading.detail", item);
            bundle.putString("com.tencent_news_detail_chlid", currentChannelId);
            bundle.putString("com.tencent.reading.newsdetail", item.getTitle());
            bundle.putString("com.tencent_news_list_item", position + "");
            bundle.putInt("index", position);
            bundle.putString("start_image_url", startImageUrl);
            bundle.putBoolean("vertical_gallery_list", true);
            bundle.putSerializable("list_item_photo_position", gPPositionList);
            bundle.putBoolean("need_update_cache", false);
            bundle.putBoolean("preview_type", true);
            bundle.putSerializable("clicked_item", new PhotoGalleryItem());
            bundle.putStringArrayList("com.tencent.reading.view_image", imageUrls);
            // The same list serves as both the normal and the compressed image list.
            bundle.putStringArrayList("com.tencent.reading.view_compress_image", imageUrls);
            if (!CollectionUtils.isEmpty(origUrls)) {
                // When origUrls is empty, as getOrigImageUrls returns for any item without GIFs,
                // the display URLs stand in as the original URLs.
                bundle.putStringArrayList("com.tencent.reading.view_orig_image", origUrls);
            } else {
                bundle.putStringArrayList("com.tencent.reading.view_orig_image", imageUrls);
            }
            if (!CollectionUtils.isEmpty(slideImageUrls)) {
                // The GIF key is set only when there are slide URLs, so the gallery receives no
                // value for it otherwise.
                bundle.putStringArrayList("com.tencent.reading.view_gif_image", slideImageUrls);
            }
            intent.setClass(context, GalleryDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            // The item is marked read by broadcast and added to read history only after the
            // gallery has been started.
            BroadcastHelper.sendItemReadBroadcast(null, currentChannelId, item);
            ReadHistoryHelper.addReadHistory(item);
        }
    }

    /**
     * Builds a one-entry extras array pairing "show_input_window" with the flag as text; for
     * example, 1 gives ("show_input_window", "1"). The array is created with raw types, so it is
     * an unchecked generic array.
     */
    public static Map.Entry<String, String>[] buildShowInputWindowParam(int show) {
        return new AbstractMap.SimpleImmutableEntry[]{new AbstractMap.SimpleImmutableEntry("show_input_window", String.valueOf(show))};
    }

    /**
     * Every weibo cell is tagged with article type "301", and vh.position receives the layout type
     * passed in, not a list index.
     */
    public static void fillWeiboFields(BaseChannelListItemBinder vh, Item item, int layoutType) {
        vh.itemId = item.id;
        vh.articleType = "301";
        vh.position = layoutType;
    }

    public static void bindSubscribeBar(BaseWeiboBinder binder, Item item, int position) {
        updateSubscribeBar(binder.topSubscribeBar, item, position);
    }

    /**
     * The bar is hidden when the item has no card. Otherwise it shows the card's icon, name and
     * big-V flag, with the subscription state taken from RssMediaManager. A null bar or item
     * leaves the bar unchanged.
     */
    public static void updateSubscribeBar(ListSubscribeBar subscribeBar, Item item, int position) {
        if (subscribeBar != null && item != null) {
            RssCatListItem mediaItem = item.getCard();
            if (mediaItem == null) {
                subscribeBar.setVisibility(View.GONE);
                return;
            }
            subscribeBar.setVisibility(View.VISIBLE);
            if (mediaItem != null) {
                String imgUrl = mediaItem.getIcon();
                String name = mediaItem.getChlname();
                RssCatListItem card = item.getCard();
                if (card != null) {
                    subscribeBar.setIfShowSubscribeBtn(true);
                    boolean subscribe = RssMediaManager.getInstance().isItemSubscribed(card);
                    boolean isBigV = mediaItem.isBigV();
                    subscribeBar.setData(imgUrl, name, isBigV, subscribe);
                    subscribeBar.setVisibility(View.VISIBLE);
                } else {
                    subscribeBar.setVisibility(View.GONE);
                }
                // This runs last, so canFollowAuthor decides whether the subscribe button is
                // shown, overriding the earlier setIfShowSubscribeBtn(true).
                if (canFollowAuthor(item)) {
                    subscribeBar.setIfShowSubscribeBtn(true);
                } else {
                    subscribeBar.setIfShowSubscribeBtn(false);
                }
            }
        }
    }

    /**
     * Returns false for a null item, a virtual card or no card at all; otherwise the card's own
     * haveFollowAbility() decides.
     */
    public static boolean canFollowAuthor(Item item) {
        if (item == null) {
            return false;
        }
        RssCatListItem card = item.getCard();
        if (isVirtualCard(item)) {
            return false;
        }
        if (card != null) {
            return card.haveFollowAbility();
        }
        if (item.card != null) {
            return false;
        }
        return false;
    }

    /**
     * True only when the item and its card are non-null and card.is_virtual equals 1.
     */
    private static boolean isVirtualCard(Item item) {
        return (item == null || item.card == null || 1 != item.card.is_virtual) ? false : true;
    }

    public static void bindExtraInfo(BaseWeiboBinder binder, Item item) {
        if (binder.extraInfoView == null) {
            return;
        }
        ChannelItemUtils.bindExtraInfo(binder.extraInfoView, item);
    }

    /**
     * order is the cut text with ellipsisStr already appended; only its last ellipsisStr.length()
     * characters get the ellipsis colour and style. For example, "Hello..." with "..." styles
     * indices 5 to 8. Text of two characters or fewer is returned without any styling.
     */
    private static CharSequence buildEllipsizedText(String ellipsisStr, String order, ListTitleTextLayoutParam param) {
        if (order.length() <= 2) {
            return order;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(order);
        int len = order.length();
        int ellipsisLength = ellipsisStr.length();
        builder.setSpan(new ForegroundColorSpan(param.ellipsizeColor), len - ellipsisLength, order.length(), 17);
        builder.setSpan(new StyleSpan(param.ellipsizeStyle), len - ellipsisLength, order.length(), 33);
        return new SpannableString(builder);
    }

    /**
     * Returns null for empty text or a failed build. Raw newlines become <br> before
     * Html.fromHtml, because HTML parsing treats them as plain whitespace. The first layout is
     * built with no line limit (fullText true) so its line count shows whether the text overflows
     * param.maxLines.
     */
    public static Layout buildTitleLayout(String text, Item item, ListTitleTextLayoutParam param) {
        Layout titleLayout;
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (text.contains("\n")) {
            text = text.replace("\n", "<br>");
        }
        CharSequence fromHtml = Html.fromHtml(text);
        Layout layout = buildLayoutFromText(fromHtml, item, param, true);
        if (layout == null) {
            return null;
        }
        if (layout.getLineCount() <= param.maxLines) {
            titleLayout = layout;
        } else {
            // The text is parsed again for the ellipsis step, so the HTML spans are taken fresh
            // from the source string.
            CharSequence fromHtml2 = Html.fromHtml(text);
            titleLayout = ellipsizeLayout(layout, fromHtml2, item, param);
        }
        return titleLayout;
    }

    /**
     * The line spacing set here replaces the title spacing from createLayoutBuilder because it is
     * applied later. Items already read get titleReadedColor. When highlighting is on and the item
     * has both a tag colour and tag content, a tag span and a space are placed before the text.
     */
    protected static Layout buildLayoutFromText(CharSequence text, Item item, ListTitleTextLayoutParam param, boolean fullText) {
        TextLayoutBuilder builder = createLayoutBuilder(param, fullText);
        builder.setSpacingAdd((float) CommentContentView.LINE_SPACING);
        if (isCollapsedItem(item, param.channel)) {
            builder.setTextColor(ChannelItemUtils.titleReadedColor);
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (param.needHighLight && !StringUtils.isEmpty((CharSequence) item.getTag_title_color()) && !StringUtils.isEmpty((CharSequence) item.getTag_title_content())) {
            sb.append(ChannelItemUtils.buildTagSpan(item.getTag_title_color(), item.getTag_title_content()));
            sb.append(" ");
        }
        sb.append(text);
        builder.setText(sb);
        return builder.build();
    }

    /**
     * maxLines is applied only when fullText is false, so a full-text build measures every line.
     * Text size is scaled by the user's setting, and ellipsizeStyle 1 also makes the whole title
     * bold. Font padding is turned off only for the channel whose server id equals
     * ReadHistoryPresenter.KEY_PREFIX.
     */
    public static TextLayoutBuilder createLayoutBuilder(ListTitleTextLayoutParam param, boolean fullText) {
        TextLayoutBuilder builder = new TextLayoutBuilder();
        builder.setShouldCacheLayout(true);
        builder.setWidth(param.titleWidth, 2);
        builder.setSpanHandler(new DefaultTextSpanHandler());
        int textSize = scaleTextSize(param.defaultTextSize, param.inSpecialList);
        builder.setTextSize(textSize);
        builder.setTextColor(param.textColor);
        builder.setSpacingAdd((float) ChannelListStyle.TITLE_LINE_SPACING);
        builder.setEllipsize(TextUtils.TruncateAt.END);
        builder.setAlignment(param.alignment);
        if (param.ellipsizeStyle == 1) {
            builder.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!fullText) {
            builder.setMaxLines(param.maxLines);
        }
        if (param.channel == null || !ReadHistoryPresenter.KEY_PREFIX.equals(param.channel.getServerId())) {
            builder.setIncludeFontPadding(true);
        } else {
            builder.setIncludeFontPadding(false);
        }
        return builder;
    }

    /**
     * The scaled size is cast to int, which truncates it; for example, 32 × 1.15 = 36.8 becomes
     * 36.
     */
    protected static int scaleTextSize(int desiredSize, boolean inSpecialList) {
        return (int) (inSpecialList ? desiredSize * SettingManager.getInstance().getSpecialListTextScale() : desiredSize * SettingManager.getInstance().getTextScale());
    }

    public static Layout ellipsizeLayout(Layout layout, CharSequence text, Item item, ListTitleTextLayoutParam param) {
        int ellipsizeLine = param.maxLines;
        if (param.ellipsizeLineMode == 1) {
            ellipsizeLine--;
        }
        int offset = layout.getLineEnd(ellipsizeLine - 1);
        if (param.ellipsizeLineMode == 0) {
            int bias = TextEllipsisHelper.getEllipsisOffset(layout, param.ellipsisStr, offset, param.maxLines, text);
            if (bias > 0 && offset > bias) {
                offset -= bias;
            }
        }
        CharSequence tmp = text.subSequence(0, offset);
        // A trailing newline is dropped so the ellipsis stays on the last kept line instead of
        // starting a new one.
        if (tmp.length() > 0 && tmp.charAt(tmp.length() - 1) == '\n') {
            tmp = tmp.subSequence(0, tmp.length() - 1);
        }
        // toString() drops any spans from the HTML text; the only styling left is the ellipsis
        // span added by buildEllipsizedText.
        String tmp2 = tmp.toString() + param.ellipsisStr;
        CharSequence ret = buildEllipsizedText(param.ellipsisStr, tmp2, param);
        // The rebuild passes fullText false, so the builder's maxLines also caps the result.
        return buildLayoutFromText(ret, item, param, false);
    }

    /**
     * Does nothing for null params, a null item or a missing functionBar4. Like state is bound
     * only when there is a channel, with needAnimate true so the Lottie view jumps straight to the
     * liked or unliked frame.
     */
    public static void bindFunctionBar(BaseWeiboBinder binder, ItemParams itemParams, int position) {
        if (itemParams != null) {
            Item item = itemParams.getItem();
            if (item != null) {
                Channel channel = itemParams.getChannel();
                item.getNotecount();
                ChannelFunctionBar vh = binder.functionBar4;
                if (vh != null) {
                    vh.setIfShowCommentCount(true);
                    ChannelItemUtils.bindCommentCount(vh.commentView, vh.commentView, item, null, false);
                    vh.setIfCanComment(ItemUtils.canComment(item));
                    if (channel != null) {
                        bindLikeState(vh.likeCountView, vh.likeAnimationView, true, item, channel.getServerId());
                    }
                    vh.setLikeState(ItemUtils.canLike(item));
                    // The dislike button is shown only when the params allow it and ItemTypes does
                    // not treat the item as a special type.
                    if (itemParams.canShowDislike() && !ItemTypes.isSpecialType(item)) {
                        vh.dislikeView.setVisibility(View.VISIBLE);
                    } else {
                        vh.dislikeView.setVisibility(View.GONE);
                    }
                    vh.setShareViewShow(ItemUtils.canShare(item));
                }
            }
        }
    }

    public static boolean onLikeClicked(Context context, Item item, String currentChannelId, LottieAnimationView likeView, TextView likeCounterView) {
        boolean isValidOperation = toggleLike(context, item, currentChannelId, likeView, likeCounterView);
        return isValidOperation;
    }

    /**
     * ChannelItemUtils.handleLikeClick runs first, so isLike below is the new state. Returns false only
     * for a null item.
     */
    public static boolean toggleLike(Context context, Item item, String currentChannelId, LottieAnimationView likeView, TextView likeCounterView) {
        if (item == null) {
            return false;
        }
        ChannelItemUtils.handleLikeClick(context, item, currentChannelId, "");
        boolean isLike = InterestReportPrefs.getLikeState(item.getId()) == 1;
        // A new like plays the animation from the start; an unlike stops it and resets to frame 0.
        if (isLike) {
            likeView.cancelAnimation();
            likeView.playAnimation();
        } else {
            likeView.cancelAnimation();
            likeView.setProgress(0.0f);
        }
        // The item's stored count is changed locally before bindLikeState redraws the label.
        updateLikeCount(item, isLike);
        if (context instanceof BasePersonCenterActivity) {
            ReportHelper.reportPersonCenterLike(context, currentChannelId, item.getId(), isLike);
        }
        // needAnimate is false here so the animation that just started is not snapped to its last
        // frame.
        bindLikeState(likeCounterView, likeView, false, item, currentChannelId);
        return true;
    }

    /**
     * Parses the count string and adds or removes one, never going below 0; an empty count counts
     * as 0. For example, "5" becomes "6" on like, and "0" stays "0" on unlike. A non-numeric value
     * such as "1.2k" throws, and the exception is caught, leaving the count unchanged.
     */
    private static void updateLikeCount(Item features, boolean isLike) {
        if (features != null) {
            try {
                int likeCountInt = 0;
                if (isLike) {
                    if (!TextUtils.isEmpty(features.getLikeCount())) {
                        likeCountInt = Integer.valueOf(features.getLikeCount()).intValue();
                    }
                    features.setLikeCount(String.valueOf(likeCountInt + 1));
                } else {
                    if (!TextUtils.isEmpty(features.getLikeCount())) {
                        likeCountInt = Integer.valueOf(features.getLikeCount()).intValue();
                    }
                    features.setLikeCount(String.valueOf(likeCountInt - 1 >= 0 ? likeCountInt - 1 : 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * likeCounterView is used without a null check and must be non-null. When needAnimate is true
     * the Lottie progress is set to 1 or 0 instead of being played.
     */
    public static boolean bindLikeState(TextView likeCounterView, LottieAnimationView likeView, boolean needAnimate, Item item, String currentChannelId) {
        if (item == null) {
            return false;
        }
        String channelId = ChannelItemUtils.getChannelIdOrDefault(currentChannelId);
        boolean isLike = InterestReportPrefs.getLikeState(item.getId()) == 1;
        int likeCount = ChannelItemUtils.getLikeNumber(item, channelId, false);
        if (likeView != null && needAnimate) {
            if (isLike) {
                likeView.cancelAnimation();
                likeView.setProgress(1.0f);
            } else {
                likeView.cancelAnimation();
                likeView.setProgress(0.0f);
            }
        }
        // A count of 0 shows the fixed placeholder text, a count of 10000 or more goes through
        // StringUtils.formatCount, and anything else prints as is; for example, 9999 shows "9999".
        if (likeCount == 0) {
            likeCounterView.setText("\u8d5e");
        } else if (likeCount >= 10000) {
            likeCounterView.setText(StringUtils.formatCount((long) likeCount));
        } else {
            likeCounterView.setText(likeCount + "");
        }
        return true;
    }

    private static <T extends BaseWeiboBinder> void reportImageClick(Context context, Item item, T binder, String currentChannelId, String str) {
        // Each image type is reported only once per binding.
        boolean bindEnable = false;
        // The label picks which binder flag to check. An unknown or empty label leaves bindEnable
        // false, so nothing is sent.
        if (!TextUtils.isEmpty(str)) {
            if ("onepic".equals(str)) {
                bindEnable = binder.needsReloadOne;
            } else if ("twoorfourpic".equals(str)) {
                bindEnable = binder.needsReloadFour;
            } else if ("ninepic".equals(str)) {
                bindEnable = binder.needsReload;
            }
        }
        if (binder != null && item != null && bindEnable) {
            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("chlid", currentChannelId);
            propertiesSafeWrapper.put("articleType", item.getArticletype());
            propertiesSafeWrapper.put("newsId", item.getId());
            propertiesSafeWrapper.put("source", "preview");
            propertiesSafeWrapper.put("seq_no", item.getSeq_no());
            BossReporter.trackEventWithProps(context, "boss_channel_list_item_click", propertiesSafeWrapper);
            // The interest report request runs on TaskExecutor, off the click thread, with most of
            // its optional fields passed as "".
            TaskExecutor.execute(NewsApiRequests.getInstance().createReportInterestFullRequest(item.getServerId(), item.getId(), "image_preview", false, item.getStick() == 1, "", "", "", "", "", "", "", item.getSeq_no(), "", "", "", "", "", item.getAlg_version()), null);
            ArticleReport.builder(context).setEventName("boss_list_weibo_cell_click").setChannelId(currentChannelId).setArticleId(item.getId())
                    .report().send();
            // The flag for this image type is cleared after sending, so further taps on the same
            // view send nothing until the binder sets the flag again.
            if (!TextUtils.isEmpty(str)) {
                if ("onepic".equals(str)) {
                    binder.needsReloadOne = false;
                } else if ("twoorfourpic".equals(str)) {
                    binder.needsReloadFour = false;
                } else if ("ninepic".equals(str)) {
                    binder.needsReload = false;
                }
            }
        }
    }

    /**
     * Passed to openDetailPage in place of an extras array when the input window should not be
     * shown.
     */
    public static Map.Entry<String, String>[] getEmptyExtras() {
        return null;
    }

    /**
     * Changes the item itself: an empty title is filled from the video description, and the card's
     * media id, name and icon are copied onto the item. Only an Activity context sets up the play
     * list and navigates. Read history is updated for any article type except "401", even when
     * nothing was opened.
     */
    public static void openDetail(Context context, int position, Item features, String currentChannelId, String openFrom, boolean trySort, String expJson) {
        if (features != null) {
            if (TextUtils.isEmpty(features.getTitle()) && features.getVideo_channel() != null && features.getVideo_channel().getVideo() != null) {
                features.setTitle(features.getVideo_channel().getVideo().getDesc());
            }
            if (features.getCard() != null) {
                RssCatListItem chlItem = features.getCard();
                features.setChlid(features.getRealMediaId());
                features.setChlname(StringUtils.nullToEmpty(chlItem.getChlname()));
                features.setChlicon(StringUtils.nullToEmpty(chlItem.getIcon()));
                features.setChlsicon(StringUtils.nullToEmpty(chlItem.getIcon()));
            }
            if (context instanceof Activity) {
                List<Item> data = new ArrayList<>();
                data.add(features);
                // The play list holds only this item, starting at index 0.
                VideoPlayList.getInstance().setList(data, 0);
                Router.build(context, ItemDetailModelMapper.map(features)).withString("com.tencent.reading.detail.id", features.getId()).withString("activity_open_from", StringUtils.nullToEmpty(openFrom)).withString("com.tencent_news_detail_chlid", currentChannelId).withBoolean("JUMP_TO_IMMERSIVE", true).navigate();
            }
            if (!TextUtils.equals(features.getArticletype(), "401")) {
                ReadHistoryHelper.addReadHistory(features);
            }
        }
    }

    public static Layout buildGeneralLayout(Item item, ListTitleTextLayoutParam param, String text, boolean singleCell) {
        Layout tagLayout;
        if (singleCell) {
            // Overwrites the caller's param.maxLines with the remotely configured line count for
            // single cells.
            param.maxLines = RemoteConfigHelper.getInstance().getConfig().getListSmallTitleLines();
        }
        int customizedMaxLineCount = param.maxLines;
        SearchKeywordHighlighter highlighter = param.setTextMoreColor;
        // With an ellipsis string the builder gets no line cap, so an overflow reaches
        // ellipsizeLayout. Without one, the builder's own maxLines and END truncation limit the
        // text.
        boolean needEllipsize = !TextUtils.isEmpty(param.ellipsisStr);
        TextLayoutBuilder builder = createLayoutBuilder(param, needEllipsize);
        if (isCollapsedItem(item, param.channel)) {
            builder.setTextColor(ChannelItemUtils.titleReadedColor);
        } else {
            builder.setTextColor(param.textColor);
        }
        Layout finalLayout = null;
        if (TextUtils.isEmpty(text)) {
            // The builder has already been created at this point, but an empty title still returns
            // null after being logged.
            LogUploader.log("title", "generateGeneralLayout: title is empty: " + item.toString());
            return null;
        }
        if (highlighter != null) {
            // A search highlighter replaces Html.fromHtml, so highlighted titles are not parsed as
            // HTML.
            builder.setText(highlighter.highlight(text));
        } else {
            builder.setText(Html.fromHtml(text));
        }
        if (!needEllipsize) {
            // The "kb_news_story" channel is capped at 2 lines whatever param.maxLines says.
            int i = (param.channel == null || !"kb_news_story".equals(param.channel.getServerId())) ? customizedMaxLineCount : 2;
            builder.setMaxLines(i);
            if (singleCell) {
                // Single cells take their layout from TitleLayoutHelper.layoutBottom; if that
                // returns null, the plain builder result is used instead.
                Layout tagLayout2 = TitleLayoutHelper.getInstance().layoutBottom(item, builder);
                finalLayout = tagLayout2;
            }
        }
        if (finalLayout == null) {
            finalLayout = builder.build();
        }
        // Checked against param.maxLines, not the cap used above, so a layout built without a cap
        // is ellipsized when it runs past the limit.
        if (finalLayout.getLineCount() > param.maxLines) {
            CharSequence fromHtml = Html.fromHtml(text);
            tagLayout = ellipsizeLayout(finalLayout, fromHtml, item, param);
        } else {
            tagLayout = finalLayout;
        }
        return tagLayout;
    }

    /**
     * Returns false for a null item. The read key combines the item with the channel's server id,
     * or "" when there is no channel. The item counts as collapsed only when NewsReadPrefs has
     * recorded that key as read.
     */
    public static boolean isCollapsedItem(Item item, Channel channel) {
        if (item == null) {
            return false;
        }
        String cacheId = ItemTypes.getItemKey(item, channel == null ? "" : channel.getServerId());
        // Live match items (types 102 and 110 with match_type 3) are never shown as read.
        if (("102".equals(item.getArticletype()) || "110".equals(item.getArticletype())) && item.getLive_info() != null && item.getLive_info().match_type == 3) {
            return false;
        }
        if (NewsReadPrefs.isRead(cacheId)) {
            return true;
        }
        return false;
    }
}
