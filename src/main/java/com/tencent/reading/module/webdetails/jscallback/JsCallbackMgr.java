/*
 * Connects the article web page with native features of the news detail screen: methods marked
 * JavascriptInterface let page scripts open tag pages, login, music and media lists, follow or
 * unfollow media and record likes, while native code pushes state back by building "javascript:"
 * strings and running them through NewsDetailView.evaluateScript. bindData has to run before most
 * calls, because it stores the item, detail, attribute map and media cards that the other methods
 * read, and several of them dereference newsItem without a null check. Subscription state is
 * shared between the Rx subscribers and the notify helpers through mediaSubscribed, followState
 * and the pending recommended card. Most page updates are posted to the handler, many after 100
 * ms. releaseResources tears down the players and image cache handed to the constructor.
 */
package com.tencent.reading.module.webdetails.jscallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.RxTransformers;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.CommodityInfo;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LiveInfo;
import com.tencent.reading.model.pojo.LiveStatus;
import com.tencent.reading.model.pojo.LiveTime;
import com.tencent.reading.model.pojo.NewsGirlInfo;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.ReportInterestResult;
import com.tencent.reading.model.pojo.RewardInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.SosoMap;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.DetailReportBuilder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.activity.FocusTagDetailActivity;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.shareprefrence.DataPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.activity.SubscribeListHelper;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.event.SubscribeItemEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.NewsDetailView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.trello.rxlifecycle.android.RxLifecycleAndroid;

/**
 * Bridge between the article web page's scripts and the native detail page.
 */
public class JsCallbackMgr {
    /**
     * Mobile-network confirmation shown by startPlayQQMusicActivity; kept in a field so a request
     * made while it is showing does not open a second one.
     */
    private Dialog dialog;
    private Item newsItem;
    private RewardInfo rewardInfo;
    public RssCatListItem mediaCard;
    private SimpleNewsDetail newsDetail;
    /**
     * Article attributes from the bound detail, keyed by string; getItemAttr, getSosoMap and
     * getCommodity cast values out of it.
     */
    private HashMap<String, Object> attrMap;
    /**
     * Searched by getRelatenewsById, which reads its size directly, so it must be non-null before
     * the page calls that method.
     */
    private List<RelateNewsItem> relateNewsList;
    private String channel;
    /**
     * Script function name stored by setCallbackName and returned by getCallbackName.
     */
    private String callbackName;
    private RssCatListItem origMediaCard;
    String subscribeId = null;
    /**
     * Whether the article's media card counts as subscribed; written by bindData,
     * refreshMediaFollowState, notifySubSuccess, notifySubUserSuccess and replaceMediaHtml.
     */
    public boolean mediaSubscribed = false;
    public boolean subscribeStateChanged = false;
    /**
     * -1 until a follow request answers; a successful follow sets 1 and a successful unfollow sets
     * 0.
     */
    public int followState = -1;
    /**
     * Recommended card remembered by setPendingItem together with its subscription state at that
     * moment, so applyPendingChange can later push only a real change to the page.
     */
    public RssCatListItem pendingRecMedia = null;
    public boolean pendingRecMediaSubscribed = false;
    private Context context;
    /**
     * Used to post script runs; most of them go out after a 100 ms delay, while showing a loading
     * spinner goes out at once.
     */
    private Handler handler;
    private NewsDetailView detailView;
    private AbsNewsActivity newsActivity;
    private ArticlePresenter presenter;
    private ImageLoadMgr imageLoadMgr;
    private JsAudioPlayer audioPlayer;
    private JsAudioPlayer extraAudioPlayer;
    private VideoPlayerController videoPlayerController;

    public void onActivityResult(int i, int i2, Intent intent) {
    }

    /**
     * Reports the page as not locked; no state in this class changes the answer.
     */
    public boolean isLocked() {
        return false;
    }

    /**
     * Only stores the collaborators; nothing is tied to an article until bindData runs.
     */
    public JsCallbackMgr(Context context, Handler handler, NewsDetailView newsDetailView, AbsNewsActivity absNewsActivity, ArticlePresenter articlePresenter, ImageLoadMgr imageLoadMgr, JsAudioPlayer jsAudioPlayer, JsAudioPlayer jsAudioPlayer2, VideoPlayerController videoPlayerController) {
        this.context = context;
        this.handler = handler;
        this.detailView = newsDetailView;
        this.newsActivity = absNewsActivity;
        this.presenter = articlePresenter;
        this.imageLoadMgr = imageLoadMgr;
        this.audioPlayer = jsAudioPlayer;
        this.extraAudioPlayer = jsAudioPlayer2;
        this.videoPlayerController = videoPlayerController;
    }

    /**
     * Returns 0 while rewardInfo is null, otherwise the num field of its data, which is read
     * without a null check.
     */
    public int getRewardCount() {
        RewardInfo rewardInfo = this.rewardInfo;
        if (rewardInfo == null) {
            return 0;
        }
        return rewardInfo.getData().num;
    }

    /**
     * Stores the channel, item and detail, then binds the image loader and both audio players to
     * the current article id and detail.
     */
    public void bindData(String str, Item item, SimpleNewsDetail simpleNewsDetail) {
        this.channel = str;
        this.newsItem = item;
        this.newsDetail = simpleNewsDetail;
        // With a null detail, attrMap and both media cards keep whatever values they held before
        // this call.
        if (simpleNewsDetail != null) {
            this.attrMap = simpleNewsDetail.getAttr();
            this.mediaCard = simpleNewsDetail.getCard();
            this.origMediaCard = simpleNewsDetail.getOrigMediaCard();
        }
        this.imageLoadMgr.bindPresenter(this.presenter);
        this.extraAudioPlayer.bindNews(this.newsActivity.getArticleId(), simpleNewsDetail);
        this.audioPlayer.bindNews(this.newsActivity.getArticleId(), simpleNewsDetail);
        // Starts from the manager's current view of the card, so a card already followed elsewhere
        // shows as subscribed.
        this.mediaSubscribed = RssMediaManager.getInstance().isItemSubscribed(this.mediaCard);
        Item item2 = this.newsItem;
        // Without an item the origin tag below cannot be chosen, so binding stops here.
        if (item2 == null) {
            return;
        }
        // Article type "301" tags the media card's origin as weiboDetail and "334" as
        // answerDetail; every other type leaves the card's origin untouched.
        if ("301".equals(item2.getArticletype())) {
            ExtraInfoHelper.setFrom(this.mediaCard, "weiboDetail");
        } else if ("334".equals(this.newsItem.getArticletype())) {
            ExtraInfoHelper.setFrom(this.mediaCard, "answerDetail");
        }
    }

    public ArticlePresenter getPresenter() {
        return this.presenter;
    }

    public ImageLoadMgr getImageLoadMgr() {
        return this.imageLoadMgr;
    }

    public JsAudioPlayer getAudioPlayer() {
        return this.audioPlayer;
    }

    public JsAudioPlayer getExtraAudioPlayer() {
        return this.extraAudioPlayer;
    }

    public VideoPlayerController getVideoPlayerController() {
        return this.videoPlayerController;
    }

    public AbsNewsActivity getNewsActivity() {
        return this.newsActivity;
    }

    public String getChannel() {
        return this.channel;
    }

    public Item getItem() {
        return this.newsItem;
    }

    public SimpleNewsDetail getNewsDetail() {
        return this.newsDetail;
    }

    public HashMap<String, Object> getAttrMap() {
        return this.attrMap;
    }

    @JavascriptInterface
    public void refreshRecommendMedia(String str) {
    }

    /**
     * Comes from the activity's detail params, not from the channel that bindData stored, so it
     * can differ from getChannel.
     */
    public String getPageChannel() {
        return this.newsActivity.getDetailParams().getChlid();
    }

    public String getPageArticleType() {
        Item item = this.newsActivity.getDetailParams().getItem();
        return item != null ? item.getArticletype() : null;
    }

    public String getPageDetailType() {
        return this.newsActivity.getDetailType();
    }

    public RssCatListItem getMediaCard() {
        return this.mediaCard;
    }

    public RssCatListItem getOrigMediaCard() {
        return this.origMediaCard;
    }

    public String getVideoVid() {
        return this.newsActivity.vid;
    }

    @JavascriptInterface
    public void startFocusListResultActivity(String str, String str2) {
        // A null or empty str2 makes the call do nothing.
        if (str2 != null && str2.length() > 0) {
            // The tag is built from both strings plus the current article id; the bundle below
            // carries boss_ref_area, the ref element and ref_article_id so the tag page can
            // attribute its traffic.
            FocusTag focusTag = new FocusTag(str2, str, this.newsItem.getId());
            Bundle bundle = new Bundle();
            bundle.putString("boss_ref_area", "article");
            bundle.putParcelable("boss_ref_element", BossCommentParams.build(focusTag.getTagName(), "0"));
            HashMap hashMap = new HashMap();
            hashMap.put("ref_article_id", this.newsItem.getId());
            bundle.putSerializable("boss_extras", hashMap);
            FocusTagDetailActivity.startActivity(this.context, focusTag, bundle);
            ReportHelper.reportFocusTagEnter(this.context, focusTag, "news_detail");
        }
    }

    @JavascriptInterface
    public void startFocusListResultActivity(String str, String str2, String str3) {
        String str4;
        // Same flow as the two-argument form, with str3 also choosing the attribution area and
        // being passed on to the tag page.
        if (str2 != null && str2.length() > 0) {
            FocusTag focusTag = new FocusTag(str2, str, this.newsItem.getId());
            Bundle bundle = new Bundle();
            // Outside a QaContentActivity, "related" maps to area relate, "title" to top_bar and
            // anything else to article; for example str3 "title" gives top_bar. Inside a
            // QaContentActivity the area is article whatever str3 holds.
            if (!(this.context instanceof QaContentActivity)) {
                if ("related".equals(str3)) {
                    str4 = "relate";
                } else if ("title".equals(str3)) {
                    str4 = "top_bar";
                } else {
                    str4 = "article";
                }
            } else {
                str4 = "article";
            }
            bundle.putString("boss_ref_area", str4);
            bundle.putParcelable("boss_ref_element", BossCommentParams.build(focusTag.getTagName(), "0"));
            HashMap hashMap = new HashMap();
            hashMap.put("ref_article_id", this.newsItem.getId());
            bundle.putSerializable("boss_extras", hashMap);
            // An empty str3 falls back to the overload without it, so the tag page gets no origin
            // string.
            if (!StringUtils.isEmpty(str3)) {
                FocusTagDetailActivity.startActivity(this.context, focusTag, str3, bundle);
            } else {
                FocusTagDetailActivity.startActivity(this.context, focusTag, bundle);
            }
            ReportHelper.reportFocusTagEnter(this.context, focusTag, "news_detail");
        }
    }

    /**
     * Arrays whose length is not exactly 4 are ignored; entries 1 and 2 are passed to
     * openMediaLink and entry 0 is not read.
     */
    public void openMediaItem(String[] strArr) {
        if (strArr.length == 4) {
            boolean z = false;
            // Entry 3 turns the flag on only when it is numeric and above zero; for example "2"
            // gives true, while "0", "abc" or null give false.
            if (strArr[3] != null && StringUtils.isNumeric(strArr[3]) && StringUtils.parseIntSafe(strArr[3]) > 0) {
                z = true;
            }
            // Q&A and weibo detail contexts pass their own source label and an extra code, 105 or
            // 104; other contexts use the overload without a code.
            if (MediaCenterFactory.isQaDetail(this.context)) {
                MediaCenterFactory.openMediaLink(this.context, strArr[1], strArr[2], z, "qa_detail", 105);
            } else if (MediaCenterFactory.isWeiboDetail(this.context)) {
                MediaCenterFactory.openMediaLink(this.context, strArr[1], strArr[2], z, "weibo_detail", 104);
            } else {
                MediaCenterFactory.openMediaLink(this.context, strArr[1], strArr[2], z, "news_detail");
            }
        }
    }

    @JavascriptInterface
    public void startLoginActivity() {
        // Login is opened with origin 8 and request code 101, so the result comes back through the
        // activity's onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this.context, LoginActivity.class);
        intent.putExtra("com.tencent.reading.login_from", 8);
        Context context = this.context;
        // When the context is not an Activity the login screen is not opened at all.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
        }
    }

    @JavascriptInterface
    public void firstCancelRssChannel(String str) {
        RssCatListItem rssCatListItem = this.mediaCard;
        // The card qualifies when it has a channel id or both coral uin and uid; getChlid must not
        // return null because its length is read.
        if (rssCatListItem != null && (rssCatListItem.getChlid().length() > 0 || (!StringUtils.isEmpty(this.mediaCard.getCoral_uin()) && !StringUtils.isEmpty(this.mediaCard.getCoral_uid())))) {
            Context context = this.context;
            if (context != null && this.newsItem != null) {
                DetailReportBuilder.create(context).setArticleType(this.newsItem.getArticletype()).setArticleId(this.newsItem.getId()).setArea("key_detail_header").setElement("boss_detail_media_cancel").build().report();
            }
            // The spinner on sub_<str> is shown before the request and hidden again by the
            // subscriber below on error or completion without a result.
            showSubLoading(true, str, false);
            final String str2 = str;
            // Type 4 is passed to the manager for this unsubscribe; the chain is bound to
            // detailView, so results stop once the view is detached.
            RssMediaManager.getInstance().fetchItemsWhenReady(this.mediaCard, 4).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(this.detailView))
                    .subscribe(new RxSubscriber() {

                // Tells an error that arrives after a result apart from one that arrives before
                // any result.
                boolean resultReceived = false;

                @Override
                public void onNext(Object o) {
                    handleResult((TypedResult) o);
                }

                public void handleResult(TypedResult<RssMediaChangeEvent> typedResult) {
                    // Type 1 marks the unsubscribe as done, so the page switches to its
                    // unsubscribed look.
                    if (typedResult.getType() == 1) {
                        JsCallbackMgr.this.notifySubSuccess(false);
                    }
                    this.resultReceived = true;
                    JsCallbackMgr.this.newsActivity.onWebViewReady(false, true);
                }

                @Override
                public void onError(Throwable th) {
                    // An error after a result puts the page back to subscribed; an error before
                    // any result only clears the spinner. Both cases show the removal failure tip.
                    if (this.resultReceived) {
                        JsCallbackMgr.this.notifySubSuccess(true);
                    } else {
                        JsCallbackMgr.this.showSubLoading(false, str2, false);
                    }
                    FocusTagHelper.showFocusRemovalFailureTip();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // A stream that ends without any result leaves the spinner up otherwise, so it
                    // is cleared here.
                    if (!this.resultReceived) {
                        JsCallbackMgr.this.showSubLoading(false, str2, false);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showRecommendMedia(boolean z, String str, int i) {
        RemoteConfigV2 remoteConfig;
        // Needs a non-empty id, a remote config and the follow-guide switch open for position i;
        // any of these missing makes the call a no-op.
        if (!StringUtils.isEmpty(str) && (remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig()) != null && remoteConfig.getFollowGuideSwitch().isFollowGuideOpen(i)) {
            NewsDetailView newsDetailView = this.detailView;
            if (newsDetailView != null) {
                // The page element id is "rec_" plus the given id, passed through JSONObject.quote
                // so quotes in the id cannot break the script.
                String str2 = "rec_" + str;
                final String str3 = "javascript:TencentNewsScriptController.showRecommendMedia(" + z + "," + JSONObject.quote(str2) + ")";
                newsDetailView.evaluateScript(str3);
            }
            // Hiding the block (z false) also calls refreshRecommendMedia once the template
            // exists; presenter and its page host are read without null checks.
            if (!z && this.presenter.getPageHost().getTemplate() != null) {
                refreshRecommendMedia(str);
            }
        }
    }

    @JavascriptInterface
    public void openMoreRecommendMedia() {
        if (this.context != null) {
            // An empty string stands in for the article id or media id when the item or card is
            // missing; list type 1 is requested.
            String str = "";
            Item item = this.newsItem;
            if (item != null) {
                str = item.getId();
            }
            RssCatListItem card = this.mediaCard;
            SubscribeListHelper.openSubscribeList(this.context, 1, str, card != null ? card.getRealMediaId() : "").start();
        }
    }

    @JavascriptInterface
    public void showSubLoading(final boolean z, String str, final boolean z2) {
        // Skips the call when the id is empty or the network is down, so no spinner starts
        // offline.
        if (!StringUtils.isEmpty(str) && NetStatusReceiver.isNetworkAvailable()) {
            NewsDetailView newsDetailView = this.detailView;
            if (newsDetailView != null) {
                // With z false, str "media_title" and z2 true the posted script is
                // showSubLoading(false, "sub_media_title",true), run 100 ms later; showing (z
                // true) runs with no delay.
                String str2 = "sub_" + str;
                final String str3 = "javascript:TencentNewsScriptController.showSubLoading(" + z + ", " + JSONObject.quote(str2) + "," + z2 + ")";
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JsCallbackMgr.this.detailView.evaluateScript(str3);
                    }
                }, (long) (z ? 0 : 100));
            }
        }
    }

    @JavascriptInterface
    public void showRecSubLoading(final boolean z, RssCatListItem rssCatListItem, final boolean z2) {
        // Accepts the same card identity as the subscribe calls: a channel id, or both coral uid
        // and uin; the network must also be available.
        if ((rssCatListItem != null && (!StringUtils.isEmpty(rssCatListItem.getChlid()) || (!StringUtils.isEmpty(rssCatListItem.getCoral_uid()) && !StringUtils.isEmpty(rssCatListItem.getCoral_uin())))) && NetStatusReceiver.isNetworkAvailable()) {
            NewsDetailView newsDetailView = this.detailView;
            if (newsDetailView != null) {
                String chlid = rssCatListItem.getChlid();
                // Without a channel id the page key is the follow key built from coral uid and
                // uin, the same key changeRecMediaStatus and getCardByChlid use.
                if (StringUtils.isEmpty(chlid)) {
                    chlid = RssMediaManager.buildFollowKey(rssCatListItem.getCoral_uid(), rssCatListItem.getCoral_uin());
                }
                final String str = "javascript:TencentNewsScriptController.showRecSubLoading(" + z + ", " + JSONObject.quote(StringUtils.nullToEmpty(chlid)) + "," + z2 + ")";
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JsCallbackMgr.this.detailView.evaluateScript(str);
                    }
                }, (long) (z ? 0 : 100));
            }
        }
    }

    public void followArticleMedia() {
        // doOnSubscribe shows the media_title spinner when the request starts, and doOnTerminate
        // hides it whether the stream completes or fails.
        buildFollowObservable(true).doOnTerminate(new Action0() {
            @Override
            public void call() {
                JsCallbackMgr.this.showSubLoading(false, "media_title", true);
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                JsCallbackMgr.this.showSubLoading(true, "media_title", true);
            }
        }).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jSONObject) {
                handleResponse(jSONObject);
            }

            public void handleResponse(JSONObject jSONObject) {
                try {
                    // A response without "ret" changes nothing; any ret other than 0, -1 and -2
                    // changes nothing either.
                    if (jSONObject.has("ret")) {
                        int i = jSONObject.getInt("ret");
                        // ret 0 shows the success tip, records followState 1, tells the page and
                        // posts a SubscribeItemEvent for the current item so other screens can
                        // update.
                        if (i == 0) {
                            TipsToaster.getInstance().showDefault("关注成功！");
                            JsCallbackMgr.this.setFollowState(1);
                            JsCallbackMgr.this.notifyFollowSuccess(true);
                            if (JsCallbackMgr.this.getItem() != null) {
                                EventBus.getInstance().post(new SubscribeItemEvent(JsCallbackMgr.class, JsCallbackMgr.this.getItem(), true));
                            }
                        } else if (i == -1) {
                            // ret -1 sends the user to login instead of changing any state.
                            LoginActivity.startLoginActivity(JsCallbackMgr.this.context, true);
                        }
                        if (i == -2) {
                            TipsToaster.getInstance().showPlain("关注失败！");
                        }
                    }
                } catch (Exception e) {
                    // JSON errors are only printed, so a malformed response leaves state
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                handleError(th);
            }

            public void handleError(Throwable th) {
                // Errors with no message are dropped without any tip.
                if (th != null && !TextUtils.isEmpty(th.getMessage())) {
                    TipsToaster.getInstance().showPlain(th.getMessage());
                }
            }
        });
    }

    public void unfollowArticleMedia() {
        // Mirrors followArticleMedia, with the follow flag false for the spinner and the request.
        buildFollowObservable(false).doOnTerminate(new Action0() {
            @Override
            public void call() {
                JsCallbackMgr.this.showSubLoading(false, "media_title", false);
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                JsCallbackMgr.this.showSubLoading(true, "media_title", false);
            }
        }).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jSONObject) {
                handleResponse(jSONObject);
            }

            public void handleResponse(JSONObject jSONObject) {
                try {
                    if (jSONObject.has("ret")) {
                        int i = jSONObject.getInt("ret");
                        // ret 0 records followState 0, tells the page and posts an unsubscribe
                        // event; -1 opens login.
                        if (i == 0) {
                            JsCallbackMgr.this.setFollowState(0);
                            JsCallbackMgr.this.notifyFollowSuccess(false);
                            if (JsCallbackMgr.this.getItem() != null) {
                                EventBus.getInstance().post(new SubscribeItemEvent(JsCallbackMgr.class, JsCallbackMgr.this.getItem(), false));
                            }
                        } else if (i == -1) {
                            LoginActivity.startLoginActivity(JsCallbackMgr.this.context, true);
                        } else {
                            JsCallbackMgr.this.showSubLoading(false, "media_title", false);
                        }
                        // Only -2 shows the unfollow failure tip.
                        if (i == -2) {
                            TipsToaster.getInstance().showPlain("取消关注失败！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                handleError(th);
            }

            public void handleError(Throwable th) {
                if (th != null && !TextUtils.isEmpty(th.getMessage())) {
                    TipsToaster.getInstance().showPlain(th.getMessage());
                }
            }
        });
    }

    private Observable<JSONObject> buildFollowObservable(boolean z) {
        int i;
        // The request code is inverted from the flag: follow (true) sends 0 and unfollow (false)
        // sends 1.
        if (z) {
            i = 0;
        } else {
            i = 1;
        }
        // The click is reported when the observable is built, before anyone subscribes; action "2"
        // is follow and "1" is unfollow.
        ElementAreaReport.create().setArea("article").setAction(z ? BossCommonParams.of("2") : BossCommonParams.of("1")).setElement(ElementInfoBuilder.buildElementInfo(this.newsItem)).send();
        // The request runs on the io scheduler and delivers on the main thread, is bound to
        // detailView, checks the account when subscribed and retries via retryWhenCondition(true,
        // 53); newsItem must be non-null here.
        return FollowManager.getInstance().requestJson(this.channel, this.newsItem.getId(), i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<JSONObject>bindView(this.detailView))
                .doOnSubscribe(RxTransformers.accountCheckAction())
                .compose(RxTransformers.retryWhenCondition(true, 53));
    }

    @JavascriptInterface
    public void firstAddRssChannel(String str) {
        RssCatListItem rssCatListItem = this.mediaCard;
        // Same qualifying rule as firstCancelRssChannel, with the same non-null requirement on
        // getChlid.
        if (rssCatListItem != null && (rssCatListItem.getChlid().length() > 0 || (!StringUtils.isEmpty(this.mediaCard.getCoral_uin()) && !StringUtils.isEmpty(this.mediaCard.getCoral_uid())))) {
            Context context = this.context;
            if (context != null && this.newsItem != null) {
                DetailReportBuilder.create(context).setArticleType(this.newsItem.getArticletype()).setArticleId(this.newsItem.getId()).setArea("key_detail_header").setElement("boss_detail_media_add").build().report();
            }
            // The spinner on sub_<str> starts in its subscribe form (third argument true).
            showSubLoading(true, str, true);
            final String str2 = str;
            // Uses fetchItems, where the cancel path uses fetchItemsWhenReady.
            RssMediaManager.getInstance().fetchItems(this.mediaCard, 4).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(this.detailView))
                    .subscribe(new RxSubscriber() {

                boolean resultReceived = false;

                @Override
                public void onNext(Object o) {
                    handleResult((TypedResult) o);
                }

                public void handleResult(TypedResult<RssMediaChangeEvent> typedResult) {
                    int i;
                    int type = typedResult.getType();
                    // The position is -1 when the result carries no data or no rss item; otherwise
                    // it is the card's index in the manager's list.
                    if (typedResult.getData() == null || typedResult.getData().getRssItem() == null) {
                        i = -1;
                    } else {
                        i = RssMediaManager.getInstance().getItemIndex(JsCallbackMgr.this.mediaCard);
                    }
                    // Type 1 is a finished subscribe. A known index below 1 is raised to 1 and
                    // sent to the page and the card; for example index 0 sends 1 and index 3 sends
                    // 3. Without an index the page only gets subSuccess(true).
                    if (type == 1) {
                        if (i != -1) {
                            if (i < 1) {
                                i = 1;
                            }
                            JsCallbackMgr.this.notifySubUserSuccess(i);
                            JsCallbackMgr.this.mediaCard.setFollowState(i);
                        } else {
                            JsCallbackMgr.this.notifySubSuccess(true);
                        }
                        FocusTagHelper.showFocusTagTipOnce(JsCallbackMgr.this.context);
                    }
                    this.resultReceived = true;
                    JsCallbackMgr.this.newsActivity.onWebViewReady(false, true);
                }

                @Override
                public void onError(Throwable th) {
                    // An error after a result reverts the page to unsubscribed; an error before
                    // any result only clears the spinner.
                    if (this.resultReceived) {
                        JsCallbackMgr.this.notifySubSuccess(false);
                    } else {
                        JsCallbackMgr.this.showSubLoading(false, str2, true);
                    }
                    FocusTagHelper.showFocusFailureTip();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (!this.resultReceived) {
                        JsCallbackMgr.this.showSubLoading(false, str2, true);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void subscribRecMedia(RssCatListItem rssCatListItem, boolean z) {
        // Same identity rule as the other subscribe calls; getChlid must not be null.
        if (rssCatListItem != null && (rssCatListItem.getChlid().length() > 0 || (!StringUtils.isEmpty(rssCatListItem.getCoral_uin()) && !StringUtils.isEmpty(rssCatListItem.getCoral_uid())))) {
            if (this.context != null && this.newsItem != null) {
                // The reported extra is the channel id, or the coral follow key when the card has
                // none.
                String chlid = rssCatListItem.getChlid().length() > 0 ? rssCatListItem.getChlid() : RssMediaManager.buildFollowKey(rssCatListItem.getCoral_uid(), rssCatListItem.getCoral_uin());
                DetailReportBuilder instance = DetailReportBuilder.create(this.context).setArticleType(this.newsItem.getArticletype()).setArea("key_detail_header");
                String str = z ? "mrc_subscribe_click" : "mrc_unsubscribe_click";
                instance.setElement(str).setExtra(chlid).build().report();
            }
            // Starts the spinner on the recommended card before either request.
            showRecSubLoading(true, rssCatListItem, z);
            // Subscribing (z true) uses fetchItems and returns early; unsubscribing falls through
            // to fetchItemsWhenReady below.
            if (z) {
                final RssCatListItem rssCatListItem3 = rssCatListItem;
                final boolean z4 = z;
                RssMediaManager.getInstance().fetchItems(rssCatListItem, 4).observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindView(this.detailView))
                        .subscribe(new RxSubscriber() {

                    boolean resultReceived = false;

                    @Override
                    public void onNext(Object o) {
                        handleResult((TypedResult) o);
                    }

                    public void handleResult(TypedResult<RssMediaChangeEvent> typedResult) {
                        // Only type 1 marks success: the fan count and button are updated, the tag
                        // tip is shown once and the activity is told visibility changed.
                        if (typedResult.getType() == 1) {
                            JsCallbackMgr.this.changeRecMediaStatus(true, rssCatListItem3);
                            FocusTagHelper.showFocusTagTipOnce(JsCallbackMgr.this.context);
                            JsCallbackMgr.this.newsActivity.onVisibilityChanged(false, true);
                        }
                        this.resultReceived = true;
                    }

                    @Override
                    public void onError(Throwable th) {
                        // An error after a result undoes the status change; before any result it
                        // only clears the spinner.
                        if (this.resultReceived) {
                            JsCallbackMgr.this.changeRecMediaStatus(false, rssCatListItem3);
                        } else {
                            JsCallbackMgr.this.showRecSubLoading(false, rssCatListItem3, z4);
                        }
                        FocusTagHelper.showFocusFailureTip();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (!this.resultReceived) {
                            JsCallbackMgr.this.showRecSubLoading(false, rssCatListItem3, z4);
                        }
                    }
                });
                return;
            }
            final RssCatListItem rssCatListItem4 = rssCatListItem;
            final boolean z5 = z;
            RssMediaManager.getInstance().fetchItemsWhenReady(rssCatListItem, 4).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(this.detailView))
                    .subscribe(new RxSubscriber() {

                boolean resultReceived = false;

                @Override
                public void onNext(Object o) {
                    handleResult((TypedResult) o);
                }

                public void handleResult(TypedResult<RssMediaChangeEvent> typedResult) {
                    // Type 1 flips the card to unsubscribed; visibility is reported after any
                    // result, unlike the subscribe branch, which reports it only on type 1.
                    if (typedResult.getType() == 1) {
                        JsCallbackMgr.this.changeRecMediaStatus(false, rssCatListItem4);
                    }
                    this.resultReceived = true;
                    JsCallbackMgr.this.newsActivity.onVisibilityChanged(false, true);
                }

                @Override
                public void onError(Throwable th) {
                    // An error after a result restores the subscribed state and count; before any
                    // result it only clears the spinner.
                    if (this.resultReceived) {
                        JsCallbackMgr.this.changeRecMediaStatus(true, rssCatListItem4);
                    } else {
                        JsCallbackMgr.this.showRecSubLoading(false, rssCatListItem4, z5);
                    }
                    FocusTagHelper.showFocusRemovalFailureTip();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (!this.resultReceived) {
                        JsCallbackMgr.this.showRecSubLoading(false, rssCatListItem4, z5);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    private void changeRecMediaStatus(boolean z, RssCatListItem rssCatListItem) {
        // Changes the card's fans_num in place, so later reads of the card see the new count.
        if (this.detailView != null) {
            String chlid = rssCatListItem.getChlid();
            if (StringUtils.isEmpty(chlid)) {
                chlid = RssMediaManager.buildFollowKey(rssCatListItem.getCoral_uid(), rssCatListItem.getCoral_uin());
            }
            // Subscribing adds one and unsubscribing subtracts one with a floor of zero; for
            // example 5 becomes 6 or 4, and 0 stays 0 on unsubscribe.
            int fans_num = rssCatListItem.getFans_num();
            if (z) {
                rssCatListItem.fans_num = fans_num + 1;
            } else {
                int i = fans_num - 1;
                if (i < 0) {
                    i = 0;
                }
                rssCatListItem.fans_num = i;
            }
            // strip all whitespace from the script before running it
            Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
            // The count is formatted for display and sent as a quoted string, next to the quoted
            // card key.
            String str = "javascript:TencentNewsScriptController.changeRecMediaStatus(" + z + ", " + JSONObject.quote(StringUtils.nullToEmpty(chlid)) + ", \"" + StringUtils.formatCount((long) rssCatListItem.getFans_num()) + "\")";
            // The pattern also removes spaces inside the arguments, so ", " between them becomes
            // "," and any whitespace in the key or formatted count is lost.
            final String replaceAll = compile.matcher(str).replaceAll("");
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(replaceAll);
                }
            }, 100);
        }
    }

    public void applyPendingChange() {
        if (this.pendingRecMedia != null) {
            boolean isItemSubscribed = RssMediaManager.getInstance().isItemSubscribed(this.pendingRecMedia);
            // Passes only when the current state and the remembered state differ; for example
            // remembered false and now true calls changeRecMediaStatus(true), which adds one fan.
            if ((isItemSubscribed || this.pendingRecMediaSubscribed) && (!isItemSubscribed || !this.pendingRecMediaSubscribed)) {
                changeRecMediaStatus(isItemSubscribed, this.pendingRecMedia);
            }
            // The pending card is cleared whether or not a change was pushed, so one
            // setPendingItem allows at most one update.
            this.pendingRecMedia = null;
        }
    }

    @JavascriptInterface
    public void addRssChannel() {
        RssCatListItem rssCatListItem = this.mediaCard;
        // Only a channel id qualifies here; cards known only by coral uid and uin are ignored.
        if (rssCatListItem != null && rssCatListItem.getChlid().length() > 0) {
            RssMediaManager.getInstance().fetchItems(this.mediaCard, 4).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(this.detailView))
                    .subscribe(new RxSubscriber() {

                boolean resultReceived = false;

                @Override
                public void onNext(Object o) {
                    handleResult((TypedResult) o);
                }

                public void handleResult(TypedResult<RssMediaChangeEvent> typedResult) {
                    // Here type 0 is what replaces the media block with its subscribed form; no
                    // spinner is shown or cleared.
                    if (typedResult.getType() == 0) {
                        JsCallbackMgr.this.replaceMediaHtml(true);
                        FocusTagHelper.showFocusTagTipOnce(JsCallbackMgr.this.context);
                    }
                    this.resultReceived = true;
                }

                @Override
                public void onError(Throwable th) {
                    // An error after a result reverts the block; the failure tip is shown either
                    // way.
                    if (this.resultReceived) {
                        JsCallbackMgr.this.replaceMediaHtml(false);
                    }
                    FocusTagHelper.showFocusFailureTip();
                }
            });
        }
    }

    public void refreshMediaFollowState() {
        try {
            if (this.detailView != null && this.mediaCard != null && this.newsItem != null) {
                int i = 0;
                // When the card is not another user's, the subscribe control is hidden and no
                // state is sent.
                if (!GuestInfoUtil.isOtherUser(this.mediaCard.getRealMediaId(), this.mediaCard.getCoral_uid(), this.mediaCard.getUin())) {
                    changeUserSubVisibility(false);
                    return;
                }
                changeUserSubVisibility(true);
                this.mediaCard.getRealMediaId();
                // Not subscribed sends 0; subscribed sends the card's index raised to at least 1,
                // for example index 0 sends 1.
                Boolean valueOf = Boolean.valueOf(RssMediaManager.getInstance().isItemSubscribed(this.mediaCard));
                if (valueOf.booleanValue()) {
                    i = RssMediaManager.getInstance().getItemIndex(this.mediaCard);
                    if (i < 1) {
                        i = 1;
                    }
                }
                notifySubUserSuccess(i);
                // Set straight from the manager, which can differ from what notifySubUserSuccess
                // derived from the index.
                this.mediaSubscribed = valueOf.booleanValue();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void notifySubSuccess(final boolean z) {
        if (this.detailView != null) {
            // Whitespace is stripped like in changeRecMediaStatus; the boolean argument has none,
            // so the script text stays intact.
            Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
            final String replaceAll = compile.matcher("javascript:TencentNewsScriptController.subSuccess(" + z + ")").replaceAll("");
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(replaceAll);
                }
            }, 100);
            // The field changes at once, while the page sees the new state 100 ms later.
            this.mediaSubscribed = z;
        }
    }

    public void notifySubUserSuccess(int i) {
        if (this.detailView != null) {
            Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
            final String replaceAll = compile.matcher("javascript:TencentNewsScriptController.subUserSuccess(" + i + ")").replaceAll("");
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(replaceAll);
                }
            }, 100);
            // Only 1 or 2 counts as subscribed; for example index 3 leaves mediaSubscribed false.
            this.mediaSubscribed = 2 == i || 1 == i;
        }
    }

    public void changeUserSubVisibility(final boolean z) {
        if (this.detailView != null) {
            // Shows or hides the page's subscribe control after 100 ms; no field changes.
            final String str = "javascript:TencentNewsScriptController.changeUserSubVisibility(" + z + ")";
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(str);
                }
            }, 100);
        }
    }

    /**
     * Only updates the page; callers set followState themselves.
     */
    public void notifyFollowSuccess(boolean z) {
        if (this.detailView != null) {
            Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
            final String replaceAll = compile.matcher("javascript:TencentNewsScriptController.followSuccess(" + z + ")").replaceAll("");
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(replaceAll);
                }
            }, 100);
        }
    }

    public void setFollowState(int i) {
        this.followState = i;
    }

    public void updateFollowNum(int i) {
        if (this.detailView != null) {
            Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
            // Negative counts are sent as 0; for example -3 becomes 0.
            String str = "javascript:TencentNewsScriptController.updateFollowNum(" + (i < 0 ? 0 : i) + ")";
            final String replaceAll = compile.matcher(str).replaceAll("");
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(replaceAll);
                }
            }, 100);
        }
    }

    public void replaceMediaHtml(final boolean z) {
        if (this.detailView != null) {
            Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
            final String replaceAll = compile.matcher("javascript:TencentNewsScriptController.replaceMediaHtml(" + z + ")").replaceAll("");
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(replaceAll);
                }
            }, 100);
            // The field changes at once, the page 100 ms later.
            this.mediaSubscribed = z;
        }
    }

    @JavascriptInterface
    public void startLoginActivityByGift() {
        // The context is cast to Activity without a check, so calling this from a non-Activity
        // context throws ClassCastException.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.context, LoginActivity.class);
        // Origin 20 and request code 120 separate gift logins from the plain login (origin 8, code
        // 101).
        intent.putExtra("com.tencent.reading.login_from", 20);
        ((Activity) this.context).startActivityForResult(intent, 120);
    }

    @JavascriptInterface
    public void startPlayQQMusicActivity(final String str, final String str2) {
        // Offline calls only show the no-network warning, posted to the UI thread.
        if (NetStatusReceiver.isNetworkAvailable()) {
            if (NetworkState.isWifi()) {
                playQQMusic(str, str2);
                return;
            }
            // The dialog is built again for each request unless one is already showing.
            // On Wi-Fi, playback starts without asking.
            if (this.dialog == null || !this.dialog.isShowing()) {
                this.dialog = new AlertDialog.Builder(this.context, R.style.Common_Dialog).setTitle(this.context.getResources().getString(R.string.video_net_status_tips)).setMessage(this.context.getResources().getString(R.string.video_net_status_message)).setNegativeButton(this.context.getResources().getString(R.string.video_stop_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton(this.context.getResources().getString(R.string.video_continue_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JsCallbackMgr.this.playQQMusic(str, str2);
                    }
                }).create();
            }
            // A request that arrives while the dialog is showing does nothing, and the showing
            // dialog still plays the song of the request that built it.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
                return;
            }
            return;
        }
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showWarning(JsCallbackMgr.this.context.getString(R.string.string_http_data_nonet));
            }
        });
    }

    /**
     * Reports the click with songId set to str2 and opens the music route with the same id; str is
     * not used here.
     */
    private void playQQMusic(String str, String str2) {
        Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("songId", str2);
        BossReporter.trackEventWithProps(this.context, "boss_detail_music_click", propertiesSafeWrapper);
        Router.buildRequestFromString(this.context, "/detail/web/music").addParam("songid", str2).open();
    }

    @JavascriptInterface
    public Item getRelatenewsById(String str) {
        List<RelateNewsItem> list = this.relateNewsList;
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Item item = list.get(i);
                if (item.getId().equals(str)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no attributes are bound or the key is absent; a stored value of another
     * type throws ClassCastException.
     */
    public Item getItemAttr(String str) {
        HashMap<String, Object> map = this.attrMap;
        if (map == null || !map.containsKey(str)) {
            return null;
        }
        return (Item) this.attrMap.get(str);
    }

    /**
     * Same lookup as getItemAttr, cast to SosoMap.
     */
    public SosoMap getSosoMap(String str) {
        HashMap<String, Object> map = this.attrMap;
        if (map == null || !map.containsKey(str)) {
            return null;
        }
        return (SosoMap) this.attrMap.get(str);
    }

    /**
     * Same lookup as getItemAttr, cast to CommodityInfo.
     */
    public CommodityInfo getCommodity(String str) {
        HashMap<String, Object> map = this.attrMap;
        if (map == null || !map.containsKey(str)) {
            return null;
        }
        return (CommodityInfo) this.attrMap.get(str);
    }

    @JavascriptInterface
    public void displayInterestTips(String str, boolean z) {
        // Only "like" is handled, and only when an item with an id is bound.
        if (this.newsItem != null && this.newsItem.getId() != null && "like".equals(str)) {
            String defaultCount = "1";
            // z true undoes a like. A stored failure marker "1" for this article removes the saved
            // interest entirely; otherwise it is saved as not liked.
            if (z) {
                if ("1".equals(DataPrefs.getValue("detail_interest_report_" + this.newsItem.getId()))) {
                    InterestReportPrefs.removeInterest(this.newsItem.getId());
                } else {
                    InterestReportPrefs.saveInterest(this.newsItem.getId(), false);
                }
                // The like count drops by one with a floor of zero; for example "5" becomes "4"
                // and "0" stays "0".
                int parseIntSafe = StringUtils.parseIntSafe(this.newsItem.getLikeCount()) - 1;
                this.newsItem.setLikeCount(parseIntSafe >= 0 ? String.valueOf(parseIntSafe) : "0");
                return;
            }
            // The report is sent only when no interest is stored yet for this article.
            if (InterestReportPrefs.getInterest(this.newsItem.getId()) == 0) {
                TaskExecutor.execute(NewsApiRequests.getInstance().createReportInterestRequest(this.channel, this.newsItem.getId(), str, z, this.newsItem.getStick() == 1, null, this.newsItem.getSeq_no(), this.newsItem.getAlg_version()), new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)) {
                            JsCallbackMgr.this.handleInterestResult(obj);
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
                        // A failed report leaves the marker "1" under detail_interest_report_<id>,
                        // so a later undo removes the interest and handleInterestResult knows to
                        // clear the marker.
                        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST) && JsCallbackMgr.this.newsItem != null && !StringUtils.isEmpty(JsCallbackMgr.this.newsItem.getId())) {
                            DataPrefs.putValue("detail_interest_report_" + JsCallbackMgr.this.newsItem.getId(), "1");
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) {
                    }
                });
            }
            // The like is saved and the count raised without waiting for the server; for example
            // "4" becomes "5", and a result of zero or less is replaced by "1".
            InterestReportPrefs.saveInterest(this.newsItem.getId(), str.equalsIgnoreCase("like"));
            int parseIntSafe2 = StringUtils.parseIntSafe(this.newsItem.getLikeCount()) + 1;
            this.newsItem.setLikeCount(parseIntSafe2 > 0 ? String.valueOf(parseIntSafe2) : defaultCount);
        }
    }

    private void handleInterestResult(Object obj) {
        if (obj != null) {
            ReportInterestResult reportInterestResult = (ReportInterestResult) obj;
            // Only ret "0" with girl info is used; getRet must be non-null.
            if (reportInterestResult != null && reportInterestResult.getRet().equals("0")) {
                NewsGirlInfo newsGirlInfo = reportInterestResult.getNewsGirlInfo();
                if (newsGirlInfo != null) {
                    String face = newsGirlInfo.getFace();
                    String like = newsGirlInfo.getLike();
                    String dislike = newsGirlInfo.getDislike();
                    // Stores the face key and the like and dislike tips, then clears any earlier
                    // failure marker for this article.
                    InterestReportPrefs.saveFaceKey(face);
                    InterestReportPrefs.saveTip(like, true);
                    InterestReportPrefs.saveTip(dislike, false);
                    Item item = this.newsItem;
                    if (item != null && !StringUtils.isEmpty(item.getId()) && "1".equals(DataPrefs.getValue("detail_interest_report_" + this.newsItem.getId()))) {
                        DataPrefs.remove("detail_interest_report_" + this.newsItem.getId());
                    }
                }
            }
        }
    }

    public String getSubscribeId() {
        return this.subscribeId;
    }

    public void setSubscribeId(String str) {
        this.subscribeId = str;
    }

    public void updateLiveStatus(final LiveStatus liveStatus) {
        if (liveStatus != null) {
            try {
                // Codes -3 and -2 send zeros for programme and times along with the code; anything
                // else needs non-empty live info.
                if (liveStatus.getRetCode().equals("-3") || liveStatus.getRetCode().equals("-2")) {
                    NewsDetailView newsDetailView = this.detailView;
                    if (newsDetailView != null && newsDetailView.hasVideoLive()) {
                        // The script runs later on the handler, so the catch below covers only the
                        // checks made here and not the posted runnables.
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                JsCallbackMgr.this.detailView.evaluateScript("javascript:setVideoLiveStatus('0','" + liveStatus.getRetCode() + "', '0', '0', '0')");
                            }
                        });
                    }
                } else if (this.detailView != null && liveStatus.getLiveInfo() != null && !liveStatus.getLiveInfo().isEmpty()) {
                    final LiveInfo liveInfo = liveStatus.getLiveInfo();
                    final LiveTime liveTime = liveInfo.getLiveTime();
                    if (this.detailView.hasVideoLive()) {
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Values are placed inside single quotes without escaping, so they
                                // are passed to the page as they are.
                                JsCallbackMgr.this.detailView.evaluateScript("javascript:setVideoLiveStatus('" + liveInfo.getProgid() + "','" + liveStatus.getRetCode() + "', '" + liveTime.getTimeStart() + "', '" + liveTime.getTimeEnd() + "', '" + liveTime.getTimeCurr() + "')");
                            }
                        });
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }
    }

    public void releaseResources() {
        // Each collaborator is released only when present, so calling this twice is harmless for
        // nulls but repeats the release calls on the rest.
        VideoPlayerController videoPlayerController = this.videoPlayerController;
        if (videoPlayerController != null) {
            videoPlayerController.release();
        }
        JsAudioPlayer jsAudioPlayer = this.audioPlayer;
        if (jsAudioPlayer != null) {
            jsAudioPlayer.onDestroy();
        }
        ImageLoadMgr imageLoadMgr = this.imageLoadMgr;
        if (imageLoadMgr != null) {
            imageLoadMgr.clearCache();
        }
        JsAudioPlayer jsAudioPlayer2 = this.extraAudioPlayer;
        if (jsAudioPlayer2 != null) {
            jsAudioPlayer2.onDestroy();
        }
    }

    public void deleteComment(String str) {
        // The page function runs only if commentController exists; the id is quoted with
        // JSONObject.quote.
        String str2 = "javascript:if(commentController){commentController.deleteComment(" + JSONObject.quote(str) + ")}";
        NewsDetailView newsDetailView = this.detailView;
        if (newsDetailView != null) {
            // Runs on the calling thread at once, unlike removeComment, which posts to the
            // handler.
            newsDetailView.evaluateScript(str2);
        }
    }

    public Image getArticleImage(String str) {
        // Returns null until the page host has a template; presenter and page host are read
        // without null checks.
        ArticleTemplate template = this.presenter.getPageHost().getTemplate();
        if (template != null) {
            return template.getImage(str);
        }
        return null;
    }

    /**
     * Returns the same detail object as getNewsDetail.
     */
    public SimpleNewsDetail getDetailSnapshot() {
        return this.newsDetail;
    }

    public RssCatListItem getCardByChlid(String str) {
        SimpleNewsDetail simpleNewsDetail;
        // Returns null for an empty key or with no cards; getCardList must not return null here.
        if (!StringUtils.isEmpty(str) && (simpleNewsDetail = this.newsDetail) != null && simpleNewsDetail.getCardList().size() != 0) {
            for (RssCatListItem rssCatListItem : this.newsDetail.getCardList()) {
                // A card matches on its channel id or on the coral follow key; the first match in
                // list order wins.
                if (str.equals(StringUtils.nullToEmpty(rssCatListItem.chlid))) {
                    return rssCatListItem;
                }
                if (str.equals(StringUtils.nullToEmpty(RssMediaManager.buildFollowKey(rssCatListItem.getCoral_uid(), rssCatListItem.coral_uin)))) {
                    return rssCatListItem;
                }
            }
        }
        return null;
    }

    public void setPendingItem(RssCatListItem rssCatListItem) {
        this.pendingRecMedia = rssCatListItem;
        // A null card clears the pending item and leaves the old subscribed flag, which
        // applyPendingChange then does not read.
        if (this.pendingRecMedia != null) {
            this.pendingRecMediaSubscribed = RssMediaManager.getInstance().isItemSubscribed(this.pendingRecMedia);
        }
    }

    public void showDislikeLayer(String str) {
        if (this.detailView != null) {
            // Targets the element "rec_" plus the id, and runs at once rather than through the
            // handler.
            final String str2 = "javascript:TencentNewsScriptController.showDislikeLayer(" + JSONObject.quote("rec_" + str) + ");";
            this.detailView.evaluateScript(str2);
        }
    }

    public void unfoldDetailPage() {
        NewsDetailView newsDetailView = this.detailView;
        if (newsDetailView != null) {
            newsDetailView.evaluateScript("javascript:TencentNewsScriptController.unfoldDetailPage();");
            // The template is marked expanded too, so native state matches the unfolded page.
            ArticleTemplate template = this.presenter.getPageHost().getTemplate();
            if (template != null) {
                template.setExpanded(true);
            }
        }
    }

    /**
     * The script function the page calls back after a login the article asked for; kept across a
     * recreated activity.
     */
    public String getCallbackName() {
        return this.callbackName;
    }

    @JavascriptInterface
    public void setCallbackName(String callbackName) {
        // Called from the page; getCallbackName returns what it stored.
        this.callbackName = callbackName;
    }

    public String getChannelId() {
        // Same value as getChannel.
        return this.channel;
    }

    /** Has the article's comment block load its comments again. */
    public void refreshComments() {
        evaluateOnUi("javascript:if(commentController){commentController.refresh();}");
    }

    /** Takes a deleted comment out of the article's comment block. */
    public void removeComment(String replyId) {
        evaluateOnUi("javascript:if(commentController){commentController.removeComment(" + JSONObject.quote(StringUtils.nullToEmpty(replyId)) + ");}");
    }

    /**
     * Posts with no delay, keeping the script's order relative to other posted runs; nothing
     * happens when no view is attached.
     */
    private void evaluateOnUi(final String script) {
        if (this.detailView != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    JsCallbackMgr.this.detailView.evaluateScript(script);
                }
            });
        }
    }
}
