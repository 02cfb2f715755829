/*
 * Connects a news-detail WebView to native code by intercepting its resource requests and link
 * navigations. shouldInterceptRequest serves template images from per-image cached streams and
 * serves JS and CSS from bundled assets. shouldOverrideUrlLoading matches each clicked URL by
 * prefix, hands the action to JsCallbackMgr, HtmlHelper or the Router, and sends analytics events
 * on the way. Page-finish and a note-load signal are passed to the host through
 * IPageStateChangedCallback and ResLoadedCallback. The stream map and the destroy flag are shared
 * between the intercept callbacks and onDestroy, which the owner calls when the page goes away so
 * that all open image streams are released.
 */
package com.tencent.reading.webview.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommodityInfo;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SosoMap;
import com.tencent.reading.module.comment.answer.AnswerDetailPage;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.module.webdetails.detail.PageFormatter;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.jscallback.JsCallbackMgr;
import com.tencent.reading.module.webdetails.jscallback.JsAudioPlayer;
import com.tencent.reading.module.webdetails.jscallback.ImageLoadMgr;
import com.tencent.reading.module.webdetails.jscallback.ResLoadedCallback;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.DetailReportBuilder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.CacheImageInputStream;
import com.tencent.reading.webview.CacheImageInputStreamExt;
import com.tencent.reading.webview.utils.HtmlHelper;
import com.tencent.reading.webview.utils.WebViewAssetResHelper;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every navigation path in shouldOverrideUrlLoading returns true, so the WebView never loads a
 * clicked URL itself; each one is either handled natively or dropped.
 */
public class CustomWebViewClient extends JsBridgeWebViewClient {

    private static final String TAG = "CustomWebViewClient";

    /**
     * Presenter taken from the callback manager in the constructor; only the fallback browse
     * branch reads its DetailArgs, to get the channel id.
     */
    private ArticlePresenter mPageManager;

    private ImageLoadMgr mImageLoadMgr;

    private JsAudioPlayer mAudioPlayMgr;

    private JsCallbackMgr mJsCallbackMgr;

    /**
     * Hosting detail activity, used for its detail params and for switching to comments;
     * getPtsAnswerPage also checks whether it is an AnswerDetailPage.
     */
    private AbsNewsActivity mDetailContentManager;

    private PageFormatter mPageFormatter;
    private Activity mContext;
    /**
     * Volatile because the WebView may call shouldInterceptRequest on a background thread while
     * onDestroy runs on another thread, and each must see the other's flag write.
     */
    private volatile boolean mIsDestroy;
    /**
     * Optional; when it is still null at the note-load signal, that signal only injects the
     * channel name.
     */
    private ResLoadedCallback mResLoadedCallback;
    /**
     * Image streams keyed by the template's image query value; a concurrent map because the
     * intercept callbacks add entries while onDestroy iterates it. A repeated key replaces the
     * earlier entry.
     */
    private ConcurrentHashMap<String, CacheImageInputStream> mCacheInputStream = new ConcurrentHashMap<>();

    private IPageStateChangedCallback mPageStateChangedCallback;

    /**
     * Host hooks for page state; this class calls loadComplete after every onPageFinished.
     */
    public interface IPageStateChangedCallback {
        void loadComplete(WebView webView);

        void webPageMaybeRendered();
    }

    /**
     * callbackMgr must be non-null: the presenter, image loader, audio player and activity are all
     * read from it once here and kept in fields.
     */
    public CustomWebViewClient(Object obj, Activity activity, PageFormatter pageFormatter, JsCallbackMgr callbackMgr, IPageStateChangedCallback iPageStateChangedCallback) {
        super(obj);
        this.mContext = activity;
        this.mPageFormatter = pageFormatter;
        this.mJsCallbackMgr = callbackMgr;
        this.mPageManager = callbackMgr.getPresenter();
        this.mImageLoadMgr = callbackMgr.getImageLoadMgr();
        this.mAudioPlayMgr = callbackMgr.getAudioPlayer();
        this.mDetailContentManager = callbackMgr.getNewsActivity();
        this.mPageStateChangedCallback = iPageStateChangedCallback;
    }

    public void setResLoadedCallback(ResLoadedCallback resLoadedCallback) {
        this.mResLoadedCallback = resLoadedCallback;
    }

    @Override
    public WebResourceResponse callSuperShouldInterceptRequest(WebView webView, String str) {
        return super.callSuperShouldInterceptRequest(webView, str);
    }

    /**
     * Returning null lets the WebView fetch the request itself. After onDestroy every request
     * falls through this way, with no local lookup.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        if (this.mIsDestroy) {
            return null;
        }
        // Checked in order image, JS, CSS: a URL containing more than one key is served by the
        // first match.
        if (str.contains(ArticleTemplate.IMAGE_KEY)) {
            return getLocalImageWebResource(webView, str);
        }
        if (str.contains(ArticleTemplate.JS_KEY)) {
            return getLocalJsWebResource(webView, str);
        }
        if (str.contains(ArticleTemplate.CSS_KEY)) {
            return getLocalCssWebResource(webView, str);
        }
        return super.shouldInterceptRequest(webView, str);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    /**
     * Lifts any block on network images, then tells the host the page is loaded; a null WebView
     * skips only the settings change.
     */
    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (webView != null) {
            webView.getSettings().setBlockNetworkImage(false);
        }
        IPageStateChangedCallback iPageStateChangedCallback = this.mPageStateChangedCallback;
        if (iPageStateChangedCallback != null) {
            iPageStateChangedCallback.loadComplete(webView);
        }
    }

    /**
     * Builds report properties for Q&A follow actions. Missing item or media card give empty
     * strings, article_type is fixed, and reply_id is added only when the host is an
     * AnswerDetailPage with a non-null answer comment.
     */
    protected Properties getPtsAnswerPage() {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("newsId", this.mJsCallbackMgr.getItem() != null ? this.mJsCallbackMgr.getItem().getId() : "");
        properties.setProperty("article_type", "334");
        properties.setProperty("media_chlid", this.mJsCallbackMgr.getMediaCard() != null ? this.mJsCallbackMgr.getMediaCard().getChlid() : "");
        AbsNewsActivity absNewsActivity = this.mDetailContentManager;
        if (!(absNewsActivity == null || !(absNewsActivity instanceof AnswerDetailPage) || ((AnswerDetailPage) absNewsActivity).getAnswerComment() == null)) {
            properties.setProperty("reply_id", ((AnswerDetailPage) this.mDetailContentManager).getAnswerComment().getReplyId());
        }
        return properties;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String urlStr;
        // A second click within the fast-click window is swallowed entirely: nothing is reported
        // or opened.
        if (DisplayUtils.isFastDoubleClick()) {
            return true;
        }
        // Phone and mail links are consumed and ignored, so no dialer or mail app opens.
        if (url.startsWith("tel:")) {
            return true;
        }
        if (url.startsWith("mailto:")) {
            return true;
        }
        // The three item links share one flow: look up an Item by the id query parameter, report,
        // then open it either externally or as a detail page.
        if (url.startsWith("http://portal.example/getRelateNews") || url.startsWith("http://portal.example/getContent") || url.startsWith("http://portal.example/getExpNewsList")) {
            Uri uri = Uri.parse(url);
            String idStr = uri.getQueryParameter("id");
            String showtype = uri.getQueryParameter("showtype");
            Item itemByIdWithoutUitl;
            // Related-news items are tagged with the id they came from before the click is
            // reported with that id and the show type.
            if (url.startsWith("http://portal.example/getRelateNews")) {
                itemByIdWithoutUitl = this.mJsCallbackMgr.getRelatenewsById(idStr);
                if (itemByIdWithoutUitl != null) {
                    itemByIdWithoutUitl.setPrev_newsid(idStr);
                }
                Properties properties = new PropertiesSafeWrapper();
                properties.put("boss_related_newsId", idStr);
                properties.put("boss_related_pic_show_type", showtype);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_related_news_click", properties);
            } else if (url.startsWith("http://portal.example/getExpNewsList")) {
                itemByIdWithoutUitl = this.mImageLoadMgr.getExpNewsItem(idStr);
            } else {
                // Content links report a spread-link click when the item has a spread_id, using
                // the show title or, when that is null or empty, the plain title; otherwise they
                // report a generic link click, including when no item is found.
                itemByIdWithoutUitl = this.mJsCallbackMgr.getItemAttr(idStr);
                if (itemByIdWithoutUitl == null || StringUtils.isEmpty((CharSequence) itemByIdWithoutUitl.spread_id)) {
                    BossReporter.trackEvent(Application.getInstance(), "boss_detail_link_click_event");
                } else {
                    ReportHelper.reportSpreadLinkClick(itemByIdWithoutUitl.getShowTitle() == null || "".equals(itemByIdWithoutUitl.getShowTitle()) ? itemByIdWithoutUitl.getTitle() : itemByIdWithoutUitl.getShowTitle(), this.mJsCallbackMgr.getItem().card != null ? this.mJsCallbackMgr.getItem().card.getRealMediaId() : "", itemByIdWithoutUitl.spread_id, itemByIdWithoutUitl.link_id);
                }
            }
            if (url.startsWith("http://portal.example/getExpNewsList")) {
                BossReporter.trackEvent(Application.getInstance(), "boss_exp_news_list");
            }
            // With no item or no article type nothing is opened, although the click events above
            // have already been sent.
            if (!(itemByIdWithoutUitl == null || itemByIdWithoutUitl.getArticletype() == null)) {
                // Article type 14 with a non-empty URL is opened by any app that handles a VIEW
                // intent; when none exists the exception is printed and the click does nothing
                // else.
                if ("14".equals(itemByIdWithoutUitl.getArticletype()) && !"".equals(itemByIdWithoutUitl.getUrl())) {
                    try {
                        Uri uri2 = Uri.parse(itemByIdWithoutUitl.getUrl());
                        Intent intent = new Intent("android.intent.action.VIEW", uri2);
                        this.mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The list-item extra with "1" appended, e.g. "abc" becomes "abc1"; the same
                    // id is the cache key here and the list-item extra in the bundle below.
                    String createSubFeedsId = this.mDetailContentManager.getDetailParams().getListItem() + "1";
                    // Puts the item into the detail cache under the current channel before
                    // navigating to it.
                    DetailCacheManager.getInstance().cacheDetail(this.mJsCallbackMgr.getChannelId(), itemByIdWithoutUitl, createSubFeedsId, null, null, false, true, null);
                    Bundle bundle = new Bundle();
                    // Only getContent clicks get the article ref area and, further down, the
                    // detail_olink scheme source.
                    if (url.startsWith("http://portal.example/getContent")) {
                        itemByIdWithoutUitl.boss_ref_area = "article";
                    }
                    bundle.putString("com.tencent.reading.detail.id", itemByIdWithoutUitl.getId());
                    bundle.putParcelable("com.tencent.reading.detail", itemByIdWithoutUitl);
                    bundle.putString("com.tencent_news_detail_chlid", this.mJsCallbackMgr.getChannelId());
                    bundle.putString("com.tencent.reading.newsdetail", this.mDetailContentManager.getDetailParams().getNewsTitle());
                    bundle.putString("com.tencent_news_list_item", createSubFeedsId);
                    bundle.putBoolean("is_related_news", true);
                    bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
                    bundle.putBoolean("com.tencent.reading.newsdetail.finger.tips", true);
                    if (url.startsWith("http://portal.example/getContent")) {
                        bundle.putString("scheme_from", "detail_olink");
                    }
                    // Static flag set true for item clicks here and false on the rss media paths,
                    // read elsewhere by NavActivity.
                    NavActivity.isRelateNews = true;
                    Router.buildWithModel(this.mContext, ItemDetailModelMapper.map(itemByIdWithoutUitl)).withExtras(bundle).navigate();
                }
            }
        } else if (url.startsWith("http://portal.example/rssMedia")) {
            NavActivity.isRelateNews = false;
            HtmlHelper.startRssMediaActivity(this.mContext, url, this.mJsCallbackMgr.getMediaCard(), null);
        } else if (url.startsWith("http://portal.example/getRssMedia")) {
            Uri uri3 = Uri.parse(url);
            // A missing type becomes empty so the comparisons below are null-safe; unknown types
            // do nothing.
            String type = StringUtils.nullToEmpty(uri3.getQueryParameter("type"));
            String from = uri3.getQueryParameter("from");
            String rmFrom = uri3.getQueryParameter("rmfrom");
            if (type.equals("open")) {
                NavActivity.isRelateNews = false;
                HtmlHelper.startRssMediaActivity(this.mContext, url, false, this.mJsCallbackMgr.getMediaCard(), this.mJsCallbackMgr.getChannel(), from);
            } else if (type.equals("add")) {
                BossReporter.trackEvent(Application.getInstance(), "boss_detail_rss_media_news_add");
                this.mJsCallbackMgr.addRssChannel();
            } else if (type.equals("tbadd")) {
                BossReporter.trackEvent(Application.getInstance(), "boss_detail_qie_media_add");
                this.mJsCallbackMgr.firstAddRssChannel(rmFrom);
            } else if (type.equals("tbcancel")) {
                BossReporter.trackEvent(Application.getInstance(), "boss_detail_qie_media_cancel");
                this.mJsCallbackMgr.firstCancelRssChannel(rmFrom);
            } else if (type.equals("qaadd")) {
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_qa_qie_media_add", getPtsAnswerPage());
                this.mJsCallbackMgr.firstAddRssChannel(rmFrom);
                if (!StringUtils.isEmpty((CharSequence) rmFrom)) {
                    this.mJsCallbackMgr.showRecommendMedia(true, rmFrom, 3);
                }
            } else if (type.equals("qacancel")) {
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_qa_qie_media_cancel", getPtsAnswerPage());
                this.mJsCallbackMgr.firstCancelRssChannel(rmFrom);
            } else if (type.equals("userfollow")) {
                BossReporter.trackEvent(Application.getInstance(), "weibo_user_follow_click");
                this.mJsCallbackMgr.firstAddRssChannel(rmFrom);
                if (!StringUtils.isEmpty((CharSequence) rmFrom)) {
                    this.mJsCallbackMgr.showRecommendMedia(true, rmFrom, 4);
                }
            } else if (type.equals("userunfollow")) {
                BossReporter.trackEvent(Application.getInstance(), "weibo_user_unfollow_click");
                this.mJsCallbackMgr.firstCancelRssChannel(rmFrom);
            }
        } else if (url.startsWith("http://portal.example/followRecommendMedia")) {
            Uri uri5 = Uri.parse(url);
            String type2 = uri5.getQueryParameter("type");
            String key = uri5.getQueryParameter("key");
            // The key selects a recommendation card; when none is found a warning toast is shown
            // and nothing else happens.
            RssCatListItem recommendMedia = this.mJsCallbackMgr.getCardByChlid(key);
            if (recommendMedia == null) {
                TipsToaster.getInstance().showWarning("无法获取媒体信息");
                return true;
            } else if (type2.equals("rmadd")) {
                this.mJsCallbackMgr.subscribRecMedia(recommendMedia, true);
            } else if (type2.equals("rmcancel")) {
                this.mJsCallbackMgr.subscribRecMedia(recommendMedia, false);
            } else if (type2.equals("rmopen")) {
                // The card is recorded as pending before the jump to the subscription page, and a
                // card-click event is reported only when both context and item exist.
                this.mJsCallbackMgr.setPendingItem(recommendMedia);
                if (!(this.mContext == null || this.mJsCallbackMgr.getItem() == null)) {
                    DetailReportBuilder.from(this.mContext).setArticleType(this.mJsCallbackMgr.getItem().getArticletype()).setPage("key_detail_header").setElement("mrc_media_card_click").build().report();
                }
                SubscriptionJumper.jump(this.mContext, recommendMedia, "detail_media_recom_card");
            }
        } else if (url.startsWith("http://portal.example/openMoreRecommendMedia")) {
            if (!(this.mContext == null || this.mJsCallbackMgr.getItem() == null)) {
                DetailReportBuilder.from(this.mContext).setArticleType(this.mJsCallbackMgr.getItem().getArticletype()).setPage("key_detail_header").setElement("mrc_media_more_card_click").build().report();
            }
            this.mJsCallbackMgr.openMoreRecommendMedia();
        } else if (url.startsWith("http://portal.example/closeRecomendMedia")) {
            if (!(this.mContext == null || this.mJsCallbackMgr.getItem() == null)) {
                DetailReportBuilder.from(this.mContext).setArticleType(this.mJsCallbackMgr.getItem().getArticletype()).setPage("key_detail_header").setElement("mrc_uninterest_btn_click").build().report();
            }
            // The rmfrom value goes to the dislike layer; the report beforehand runs only with a
            // context and an item, as in the two neighbouring branches.
            this.mJsCallbackMgr.showDislikeLayer(Uri.parse(url).getQueryParameter("rmfrom"));
        } else if (url.startsWith("http://portal.example/refreshRecommendMedia")) {
            if (!(this.mContext == null || this.mJsCallbackMgr.getItem() == null)) {
                DetailReportBuilder.from(this.mContext).setArticleType(this.mJsCallbackMgr.getItem().getArticletype()).setPage("key_detail_header").setElement("mrc_refresh_data_btn_click").build().report();
            }
            this.mJsCallbackMgr.refreshRecommendMedia(Uri.parse(url).getQueryParameter("rmfrom"));
        } else if (url.startsWith("http://portal.example/getFollowQuestion")) {
            String type3 = Uri.parse(url).getQueryParameter("type");
            // An empty or missing type is ignored; other values match neither branch and also do
            // nothing.
            if (!StringUtils.isEmpty((CharSequence) type3)) {
                if (type3.equals("followQa")) {
                    BossReporter.trackEvent(Application.getInstance(), "boss_detail_qa_follow_add");
                    this.mJsCallbackMgr.followArticleMedia();
                } else if (type3.equals("unFollowQa")) {
                    BossReporter.trackEvent(Application.getInstance(), "boss_detail_qa_follow_cancel");
                    this.mJsCallbackMgr.unfollowArticleMedia();
                }
            }
        } else if (url.startsWith("http://portal.example/openOrigMedia")) {
            HtmlHelper.startRssMediaActivity(this.mContext, url, this.mJsCallbackMgr.getMediaCard(), this.mJsCallbackMgr.getOrigMediaCard());
        } else if (url.startsWith("http://portal.example/getRssHistory")) {
            NavActivity.isRelateNews = false;
            // Opens the media history for the current channel with the news_detail source.
            HtmlHelper.startRssMediaHistory(this.mContext, this.mJsCallbackMgr.getChannel(), "news_detail", -1);
        } else if (url.startsWith("jsbridge://copyWechat")) {
            HtmlHelper.copyWeixin(this.mContext, Uri.parse(url).getQueryParameter("wechat"));
        } else if (url.startsWith("http://portal.example/noOpenWeibo")) {
            // Shows a warning toast for a user without a microblog account; nothing is opened.
            TipsToaster.getInstance().showWarning("该用户尚未开通微博");
            return true;
        } else if (url.startsWith("http://portal.example/openSosoMap")) {
            BossReporter.trackEvent(Application.getInstance(), "boss_open_so_so_map");
            // Opens the map page in the in-app browser with gestures disabled; an unknown key
            // gives an empty URL and the page is still opened.
            SosoMap map = this.mJsCallbackMgr.getSosoMap(Uri.parse(url).getQueryParameter("key"));
            Bundle mapBundle = new Bundle();
            mapBundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
            mapBundle.putString("com.tencent_news_detail_chlid", this.mJsCallbackMgr.getChannelId());
            mapBundle.putString("com.tencent.reading.url", map != null ? map.getUrl() : "");
            mapBundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
            mapBundle.putBoolean("com.tencent.reading.disable_guesture", true);
            Router.build(this.mContext, "/detail/web/browse").withExtras(mapBundle).navigate();
            return true;
        } else if (url.startsWith("http://portal.example/openCommodityInfo")) {
            // Same browser launch as the map branch; the commodity click is reported only when a
            // commodity was found for the key.
            CommodityInfo info = this.mJsCallbackMgr.getCommodity(Uri.parse(url).getQueryParameter("key"));
            Bundle mapBundle = new Bundle();
            mapBundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
            mapBundle.putString("com.tencent_news_detail_chlid", this.mJsCallbackMgr.getChannelId());
            String str = "";
            mapBundle.putString("com.tencent.reading.url", info != null ? info.url : str);
            mapBundle.putString("com.tencent.reading.newsdetail", AppConstants.lastValue);
            mapBundle.putBoolean("com.tencent.reading.disable_guesture", true);
            Router.build(this.mContext, "/detail/web/browse").withExtras(mapBundle).navigate();
            if (info != null) {
                ReportHelper.reportCommodityClick(this.mContext, info.goods_id, info.url, "commodity_click_event");
            }
            return true;
        } else if (url.startsWith("http://portal.example/getGift")) {
            return true;
        } else {
            if (url.startsWith("http://portal.example/copyGift")) {
                return true;
            }
            if (url.startsWith("http://portal.example/openMusic")) {
                Uri uri = Uri.parse(url);
                // Passes the link's url and id parameters to the music player launcher.
                this.mJsCallbackMgr.startPlayQQMusicActivity(uri.getQueryParameter("url"), uri.getQueryParameter("id"));
                return true;
            } else if (url.startsWith("http://portal.example/openSearch")) {
                Uri uri2 = Uri.parse(url);
                String name = uri2.getQueryParameter("name");
                String id = uri2.getQueryParameter("id");
                String from2 = uri2.getQueryParameter("from");
                FocusTag focusTag = new FocusTag(name, StringUtils.nullToEmpty(id));
                // The from value picks the report area for the tag click; any other value skips
                // the report, but the focus list still opens.
                if ("title".equals(from2)) {
                    ReportHelper.reportFocusTagClick(this.mContext, focusTag, "detail_title");
                } else if ("content".equals(from2)) {
                    ReportHelper.reportFocusTagClick(this.mContext, focusTag, "detail_content");
                } else if ("related".equals(from2)) {
                    ReportHelper.reportFocusTagClick(this.mContext, focusTag, "detail_related_tag");
                }
                this.mJsCallbackMgr.startFocusListResultActivity(StringUtils.nullToEmpty(id), name, from2);
                return true;
            } else if (url.startsWith("http://report")) {
                String idStr = Uri.parse(url).getQueryParameter("id");
                BossReporter.trackEvent(this.mContext, "boss_detail_end_report_article_btn");
                ReportActions.startReport(this.mContext, idStr, 0);
            } else if (url.startsWith("http://portal.example/guestActivity")) {
                // The whole URL, split on commas, is passed as the argument list.
                this.mJsCallbackMgr.openMediaItem(url.split(","));
            } else if (url.startsWith("jsbridge://like")) {
                // A type of "1" passes false; any other value, including a missing type, passes
                // true.
                if ("1".equals(Uri.parse(url).getQueryParameter("type"))) {
                    this.mJsCallbackMgr.displayInterestTips("like", false);
                } else {
                    this.mJsCallbackMgr.displayInterestTips("like", true);
                }
            } else if (url.startsWith("jsbridge://dislike")) {
                if ("1".equals(Uri.parse(url).getQueryParameter("type"))) {
                    this.mJsCallbackMgr.displayInterestTips("dislike", false);
                } else {
                    this.mJsCallbackMgr.displayInterestTips("dislike", true);
                }
            } else if (url.startsWith("jsbridge://viewpic")) {
                Uri uri3 = Uri.parse(url);
                String picUrl = uri3.getQueryParameter("url");
                // A missing url parameter opens no image viewer.
                if (picUrl != null) {
                    HtmlHelper.zoomImageSrc(picUrl, this.mContext);
                }
            } else if (url.startsWith("jsbridge://gotoGuestHomePage")) {
                Uri uri4 = Uri.parse(url);
                HtmlHelper.startGuestActivity(this.mContext, uri4.getQueryParameter("uin"), uri4.getQueryParameter("uid"));
            } else if (url.startsWith("jsbridge://setTraceNews")) {
                Uri uri5 = Uri.parse(url);
                uri5.getQueryParameter("traceId");
                uri5.getQueryParameter("newsId");
            } else if (url.startsWith("jsbridge://unSetTraceNews")) {
                Uri uri6 = Uri.parse(url);
                uri6.getQueryParameter("traceId");
                uri6.getQueryParameter("newsId");
            } else if (url.startsWith("jsbridge://openPublishView")) {
                Uri uri7 = Uri.parse(url);
                String replyId = uri7.getQueryParameter("replyId");
                // Looks up a friend comment by replyId in the news detail; the publish view opens
                // only when one is found, with the item's first thumbnail or an empty string.
                Comment friendCommentById = HtmlHelper.getFriendCommentById(replyId, this.mJsCallbackMgr.getNewsDetail().getNewsFriendInfo());
                if (friendCommentById != null) {
                    String str;
                    if (this.mJsCallbackMgr.getItem().getThumbnails_qqnews() == null || this.mJsCallbackMgr.getItem().getThumbnails_qqnews().length <= 0) {
                        str = "";
                    } else {
                        str = this.mJsCallbackMgr.getItem().getThumbnails_qqnews()[0];
                    }
                    HtmlHelper.startPublishView(this.mContext, this.mJsCallbackMgr.getItem(), this.mJsCallbackMgr.getChannelId(), this.mJsCallbackMgr.getItem().getCommentid(), str, friendCommentById);
                }
            } else if (url.startsWith("jsbridge://getVoicePlay")) {
                Uri uri8 = Uri.parse(url);
                String playId = uri8.getQueryParameter("id");
                String opt = uri8.getQueryParameter("opt");
                // Start on a mobile network asks for confirmation through a dialog before playing;
                // on other networks playback starts at once. Stop ends playback; other opt values
                // are ignored.
                if ("start".equals(opt)) {
                    if (NetStatusReceiver.isMobileNetwork()) {
                        this.mAudioPlayMgr.showMobileNetworkDialog(playId);
                    } else {
                        this.mAudioPlayMgr.playById(playId);
                    }
                } else if ("stop".equals(opt)) {
                    this.mAudioPlayMgr.stopPlayer();
                }
            } else if (url.equals("jsbridge://getCommentsListActivity")) {
                this.mDetailContentManager.getDetailInterface().changeToComment();
            } else if (!url.startsWith("http://portal.example/getSpecalNews")) {
                if (url.startsWith("http://portal.example/unfoldDetailPage")) {
                    BossReporter.trackEvent(this.mContext, "boss_detail_readmore_click");
                    ElementAreaReport.newInstance().setArea("article").setAction(BossCommentParams.of("read_full", "")).report();
                    this.mJsCallbackMgr.unfoldDetailPage();
                } else {
                    // Fallback: any other URL opens in the in-app browser, using the channel from
                    // the presenter's detail args.
                    DetailArgs detailArgs = this.mPageManager.getDetailArgs();
                    Bundle mapBundle2 = new Bundle();
                    mapBundle2.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
                    mapBundle2.putString("com.tencent_news_detail_chlid", detailArgs.getChannelId());
                    mapBundle2.putString("com.tencent.reading.url", url);
                    String id2 = "";
                    Uri uri9 = Uri.parse(url);
                    String id3 = id2;
                    // Query values are read only from a hierarchical URI; an opaque one such as a
                    // javascript: URL leaves both values empty.
                    if (uri9 == null || !uri9.isHierarchical()) {
                        urlStr = id2;
                    } else {
                        id2 = uri9.getQueryParameter("origurl");
                        id3 = uri9.getQueryParameter("tencentNewsArticletype");
                        urlStr = id2;
                    }
                    String routePath = "/detail/web/browse";
                    // An article type of 17 selects the custom item route and adds a synthetic
                    // Item holding the URL, the last title value and that type.
                    if (TextUtils.equals("17", id3)) {
                        routePath = "/detail/web/item/custom";
                    }
                    if ("17".equals(id3)) {
                        Item item3 = new Item();
                        item3.setUrl(url);
                        item3.setTitle(AppConstants.lastValue);
                        item3.setArticletype("17");
                        mapBundle2.putParcelable("com.tencent.reading.detail", item3);
                    }
                    // When origurl is yes, the marker is stripped from the URL, the click is
                    // flagged as coming from the original link, and the media card's name is used
                    // as the title when present.
                    if ("yes".equals(urlStr)) {
                        // strip the "origurl=yes" marker (12 chars with its separator) before opening
                        StringBuilder sb = new StringBuilder(url);
                        // Traces: a?origurl=yes&b=1 has the ? at 1 and & at 13, so the start moves
                        // to 2 and origurl=yes& is cut, giving a?b=1; a?x=1&origurl=yes has no ?
                        // form, so &origurl=yes is cut at 5, giving a?x=1; a?origurl=yes loses
                        // ?origurl=yes, leaving a.
                        int indexOf = url.lastIndexOf("?origurl=yes");
                        if (indexOf < 0) {
                            indexOf = url.lastIndexOf("&origurl=yes");
                        } else if (url.startsWith("&", indexOf + 12)) {
                            indexOf++;
                        }
                        sb.replace(indexOf, indexOf + 12, "");
                        mapBundle2.putString("com.tencent.reading.url", sb.toString());
                        mapBundle2.putBoolean("click_from_orig_url", true);
                        if (!(this.mJsCallbackMgr.getMediaCard() == null || this.mJsCallbackMgr.getMediaCard().getChlname() == null)) {
                            mapBundle2.putString("com.tencent.reading.newsdetail", this.mJsCallbackMgr.getMediaCard().getChlname());
                        }
                        BossReporter.trackEvent(this.mContext, "boss_detail_original_click");
                    }
                    Router.build(this.mContext, routePath).withExtras(mapBundle2).navigate();
                }
            }
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
        // This signal marks note.js as loaded; the callback is told first, then the channel id is
        // pushed into the page's note script.
        if (str.startsWith("jsbridge://notifyNativeLoadComplete")) {
            ResLoadedCallback resLoadedCallback = this.mResLoadedCallback;
            if (resLoadedCallback != null) {
                resLoadedCallback.onResLoaded("note.js");
            }
            PageFormatter pageFormatter = this.mPageFormatter;
            if (pageFormatter != null && this.mJsCallbackMgr.getChannelId() != null) {
                pageFormatter.loadJs("javascript:TencentNewsNote.setChannnelName('" + this.mJsCallbackMgr.getChannelId() + "');");
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
    }

    /**
     * Forwards the old and new scale to the page formatter; the superclass method is not called.
     */
    @Override
    public void onScaleChanged(WebView webView, float f, float f2) {
        PageFormatter pageFormatter = this.mPageFormatter;
        if (pageFormatter != null) {
            pageFormatter.onScaleChanged(f, f2);
        }
    }

    /**
     * The flag is set before the loop, so intercept calls that begin after this point return null;
     * streams added while the loop runs are caught by the re-check in getLocalImageWebResource.
     */
    public void onDestroy() {
        this.mIsDestroy = true;
        for (CacheImageInputStream cacheImageInputStream : this.mCacheInputStream.values()) {
            if (cacheImageInputStream != null) {
                cacheImageInputStream.destroy();
            }
        }
    }

    /**
     * Serves an image from the page generator of a NewsWebView. Returning null, for another view
     * type, no generator or no image key, lets the WebView load the URL itself.
     */
    private WebResourceResponse getLocalImageWebResource(WebView webview, String str) {
        if (!(webview instanceof NewsWebView)) {
            return null;
        }
        ArticleTemplate pageGenerator = ((NewsWebView) webview).getPageGenerator();
        if (pageGenerator == null) {
            return null;
        }
        String queryParameter = Uri.parse(str).getQueryParameter(ArticleTemplate.IMAGE_KEY);
        if (queryParameter == null) {
            return null;
        }
        // The image with the prefix plus "0" key gets the extended stream class; every other key
        // gets a plain CacheImageInputStream. Both are built from the generator's URL and Image
        // for that key.
        if ((ArticleTemplate.IMAGE_PREFIX + "0").equals(queryParameter)) {
            String imageUrl = pageGenerator.getImageUrl(queryParameter);
            Image image = pageGenerator.getImage(queryParameter);
            CacheImageInputStreamExt ext = new CacheImageInputStreamExt(imageUrl, image);
            // The stream is stored before the destroy check, so it is either reachable from
            // onDestroy or destroyed right here; this closes the gap where onDestroy finished
            // iterating just before the put.
            this.mCacheInputStream.put(queryParameter, ext);
            if (this.mIsDestroy) {
                ext.destroy();
                return null;
            }
            return new WebResourceResponse("image/*", "UTF-8", ext);
        }
        String cachedImageUrl = pageGenerator.getImageUrl(queryParameter);
        Image cachedImage = pageGenerator.getImage(queryParameter);
        CacheImageInputStream imageInputStream = new CacheImageInputStream(cachedImageUrl, cachedImage);
        this.mCacheInputStream.put(queryParameter, imageInputStream);
        if (this.mIsDestroy) {
            imageInputStream.destroy();
            return null;
        }
        return new WebResourceResponse("image/*", "UTF-8", imageInputStream);
    }

    /**
     * Serves a bundled script named by the request's last path segment; when it cannot be opened
     * the error is logged and null lets the WebView fetch the URL normally.
     */
    private WebResourceResponse getLocalJsWebResource(WebView webview, String str) {
        String lastPathSegment = Uri.parse(str).getLastPathSegment();
        try {
            return new WebResourceResponse("application/x-javascript", "UTF-8", WebViewAssetResHelper.getInstance().getJsInputStream(lastPathSegment));
        } catch (IOException e) {
            LogUploader.error(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Same lookup as the JS loader but for stylesheets, with the text/css type.
     */
    private WebResourceResponse getLocalCssWebResource(WebView webview, String str) {
        String lastPathSegment = Uri.parse(str).getLastPathSegment();
        try {
            return new WebResourceResponse("text/css", "UTF-8", WebViewAssetResHelper.getInstance().getCssInputStream(lastPathSegment));
        } catch (IOException e) {
            LogUploader.error(TAG, e.getMessage(), e);
            return null;
        }
    }
}
