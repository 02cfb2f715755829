/*
 * Turns the actions of a share and more-tools menu into work for one news item: intents to
 * per-platform share activities, clipboard writes, deletion and favor requests, and click reports.
 * Callers fill the public fields, above all mShareData, whose item most methods cast to Item, and
 * then call an action. The Context is held weakly, and most actions do nothing once it is gone.
 * Actions that need a login subscribe once to AccountEvent, open a login screen, and resume when
 * the event arrives. The nested tasks write a share image into AppDirs.dooImageFile off the main
 * thread, then open a ShareManager share list or share directly.
 */
package com.tencent.reading.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sina.weibo.sdk.utils.WbUtils;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.config.ConfigConstants;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.debug.RelateDebugInfoActivity;
import com.tencent.reading.event.newsdetail.NewsDeletionEvent;
import com.tencent.reading.favor.FavorHelper;
import com.tencent.reading.favorites.miui.MiuiFavoritesSender;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.login.activity.SinaWeiboSSOActivity;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.answer.view.EditAnswerLauncher;
import com.tencent.reading.module.rad.report.events.ShareReporter;
import com.tencent.reading.pubweibo.pojo.DelWeiboRet;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rose.RoseCommentOnLiveActivity;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.channels.view.TextSizeAdjustDialog;
import com.tencent.reading.rss.event.ItemPositionEvent;
import com.tencent.reading.share.activity.SinaWeiboShareActivity;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.RedEnvelopeShareView;
import com.tencent.reading.ui.view.RedEnvelopeShareViewStyle2;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.reading.wxapi.WWShareActivity;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.config.Requests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizmodule.news.web.WebDetailActivity;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.share.DialogCancelListener;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.WxEntryLocator;
import com.tencent.thinker.framework.base.share.model.ShortUrlResult;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the state for one share target in public fields that callers set before invoking an
 * action. The integer constants are operation codes. OP_ADD_FAVOR and OP_SHARE_LIKE are also read
 * by FavorLoginSubscriber to decide what to resume after a login.
 */
public class ShareOperator {
    public static final int OP_ADD_FAVOR = 105;
    public static final int OP_DELETE_WEIBO = 138;
    public static final int OP_DEL_FAVOR = 106;
    public static final int OP_FONT_MODIFY = 121;
    public static final int OP_LIVE_CHECK_HOST = 135;
    public static final int OP_LIVE_COMMENT = 136;
    public static final int OP_QA_ANSWER_DEL = 141;
    public static final int OP_QA_ANSWER_EDIT = 142;
    public static final int OP_READ_ORIGINAL = 119;
    public static final int OP_REPORT_ARTICLE = 117;
    public static final int OP_REPORT_DETAIL_DISLIKE = 116;
    public static final int OP_REWARD = 118;
    public static final int OP_SAVE_PIC = 109;
    public static final int OP_SHARE_AS_EXPR = 110;
    public static final int OP_SHARE_LONG_PICTURE = 9;
    public static final int OP_SHARE_QIEHAO = 22;
    public static final int OP_SHARE_TO_FRIENDS = 4;
    public static final int OP_SHARE_TO_MOBLEQQ = 5;
    public static final int OP_SHARE_TO_QZONE = 1;
    public static final int OP_SHARE_TO_SINA = 0;
    public static final int OP_SHARE_TO_WEIXIN = 3;
    public static final int OP_SHARE_TO_WORK_WEIXIN = 8;
    public static final int OP_VIDEO_DANMU_CLOSE = 144;
    public static final int OP_VIDEO_DANMU_OPEN = 143;
    public static final int OP_VIEW_MEDIA_INFO = 107;
    public static final int OP_VIEW_QR_CODE = 111;
    public static final int QA_PAGE_NO_fAV = 137;
    protected static final int MAX_SHARE_IDENTIFY = 100;
    protected static final int OP_COPY_URL = 99;
    protected static final int OP_COPY_URL_DEBUG = 123456;
    protected static final int OP_SHARE_DETAIL_IMAGE_TO_SINA_WEIBO = 30;
    protected static final int OP_SHARE_DETAIL_IMG_TO_FRIENDS = 17;
    protected static final int OP_SHARE_DETAIL_IMG_TO_MOBILEQQ = 18;
    protected static final int OP_SHARE_DETAIL_IMG_TO_WEIXIN = 16;
    protected static final int OP_SHARE_DETAIL_IMG_TO_WORK_WEIXIN = 19;
    protected static final int OP_SHARE_DISLIKE = 20;
    protected static final int OP_SHARE_DOODLE_TO_FRIENDS = 14;
    protected static final int OP_SHARE_DOODLE_TO_MOBLEQQ = 15;
    protected static final int OP_SHARE_DOODLE_TO_WEIXIN = 13;
    protected static final int OP_SHARE_DOODLE_TO_WORK_WEIXIN = 23;
    protected static final int OP_SHARE_LIKE = 21;
    protected static final int OP_SHARE_LONG_PICTURE_TO_FRIENDS = 25;
    protected static final int OP_SHARE_LONG_PICTURE_TO_MOBILEQQ = 26;
    protected static final int OP_SHARE_LONG_PICTURE_TO_QZONE = 27;
    protected static final int OP_SHARE_LONG_PICTURE_TO_SINA_WEIBO = 29;
    protected static final int OP_SHARE_LONG_PICTURE_TO_WEIXIN = 24;
    protected static final int OP_SHARE_LONG_PICTURE_TO_WORK_WEIXIN = 28;
    protected static final int OP_VIEW_DEBUG_INFO = 123457;
    public transient int channelItemPosition;
    public transient View channelItemView;
    public boolean bFavor;
    public String favorId;
    public SimpleNewsDetail newsDetail;
    public Comment mComment;
    /**
     * Read by most actions. getItem() is cast to Item and getComment() to Comment, so this must be
     * set before an action runs. Several methods dereference it without a null check.
     */
    public ShareData mShareData;
    /**
     * Notified by favor() as soon as FavorHelper.doFavor returns, whatever the later result of the
     * request.
     */
    public FavorChangeListener mVTLFCListener;
    /**
     * Receives onDislike(null) from dislike(), after the local dislike has been stored and before
     * the report request is sent.
     */
    public VideoLikeCallback mVideoDislikeCallback;
    /**
     * Used by changeFont: after the font dialog closes, its holder view is hidden and this field
     * is cleared, so the next font change will not touch the same view again.
     */
    public KkVideoViewProvider mVideoItemView;
    /**
     * Weak, so this operator does not keep an activity alive. Always read it through getCtx(),
     * which yields null both before setCtx and after the context has been collected.
     */
    public WeakReference<Context> ctx;
    /**
     * Compared against 122, 129, 130, 134 and 135 in this class, to choose intent extras, the
     * video flag for reports, the favor source and the openFrom value.
     */
    public int type;
    /**
     * Collects the one-shot AccountEvent subscriptions made by shareNewsToSinaWeibo and
     * favorLogin. This class only adds to it.
     */
    public CompositeSubscription mSubscriptions = new CompositeSubscription();
    protected boolean isDarkTheme = false;
    /**
     * Last value given to favorLogin. FavorLoginSubscriber passes it back to favorLogin after a
     * login, so the favor state chosen before the login is the one applied.
     */
    public boolean isFavor = false;
    public boolean isCopyDetail = true;
    /**
     * Default source for jumpToVipPlusActivity, which overrides it in a local copy for QA, Weibo,
     * video and some type values, leaving this field unchanged.
     */
    public String openFrom = "unknown";
    protected boolean canReportMedia = false;
    /**
     * One instance is reused for every login wait. Its favorOp keeps its last value between uses,
     * because nothing resets it.
     */
    public FavorLoginSubscriber subscriber = new FavorLoginSubscriber();

    public ShareOperator() {
    }

    public ShareOperator(Context context) {
        setCtx(context);
    }

    /**
     * Each call replaces the previous reference, so the most recent context wins.
     */
    public void setCtx(Context context) {
        this.ctx = new WeakReference<>(context);
    }

    public Context getCtx() {
        WeakReference<Context> weakReference = this.ctx;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Shares directly when an account of login type 4 is usable or the Weibo app is installed.
     * Otherwise it waits for a login before sharing. type is passed on unchanged to
     * startSinaWeiboShareActivity, where 1 and 2 attach the doodle image. Nothing happens when the
     * context is gone.
     */
    public void shareNewsToSinaWeibo(final int type) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo(4);
        final Context context = getCtx();
        if (context != null) {
            if ((userInfo == null || !userInfo.isAvailable()) && !WbUtils.isWeiboInstall(Application.getInstance())) {
                // Share once the Sina Weibo login has succeeded
                Action1<AccountEvent> action = new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        handleAccountEvent(accountEvent);
                    }

                    public void handleAccountEvent(AccountEvent accountEvent) {
                        // Only event type 1 with login type 4 starts the share. Because of
                        // take(1), the first AccountEvent of any kind ends the subscription, so
                        // another event arriving first cancels the pending share without starting
                        // it.
                        if (accountEvent.mEventType == 1 && accountEvent.loginType == 4) {
                            ShareOperator shareOperator = ShareOperator.this;
                            // mShareData is read when the event arrives, not when the share was
                            // requested, so a change to the field in between is what gets shared.
                            shareOperator.startSinaWeiboShareActivity(context, shareOperator.mShareData, type);
                            ShareOperator.this.dismiss();
                        }
                    }
                };
                // The subscription is made before the login activity starts, so an event posted
                // while that activity runs is not missed.
                this.mSubscriptions.add(EventBus.getInstance().ofType(AccountEvent.class).take(1).subscribe(action));
                Intent intent = new Intent();
                intent.setClass(context, SinaWeiboSSOActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sina_login_from", 514);
                context.startActivity(intent);
                return;
            }
            startSinaWeiboShareActivity(context, this.mShareData, type);
        }
    }

    public void startTencentShare() {
        Context context = getCtx();
        if (context != null) {
            ShareHelper.shareToQzone(context, null, this.mShareData, this.newsDetail);
        }
    }

    /**
     * Starts the WeChat entry activity with the operation code what, the news detail and the share
     * data. When the context is gone, it only calls dismiss().
     */
    public void sendWeiXin(int what, boolean dismiss) {
        Context context = getCtx();
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, WxEntryLocator.getWxEntryClass());
            intent.putExtra("tencent_news_do_something_with_weixin", what);
            intent.putExtra("news_detail", this.newsDetail);
            // Type 129 adds a flag extra for the receiving activity. Every other type sends the
            // same three values.
            if (this.type == 129) {
                intent.putExtra("rose_single_radio_comment", true);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", this.mShareData);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        dismiss();
    }

    /**
     * Writes 8 into mShareData.doWhat before sending it, so the code in the intent extra and the
     * code inside the serialized share data agree.
     */
    public void shareWXCircleByClient() {
        this.mShareData.doWhat = 8;
        sendWeiXin(this.mShareData.doWhat, true);
    }

    /**
     * Same extras layout as sendWeiXin, but it targets WWShareActivity and omits the news detail.
     * It calls dismiss() only when the context is gone.
     */
    public void shareToWorkWeiXin(int opType) {
        Context context = getCtx();
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, WWShareActivity.class);
            intent.putExtra("tencent_news_do_something_with_weixin", opType);
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", this.mShareData);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        dismiss();
    }

    /**
     * Besides the whole share data, the radio comment sharing value is put under its own key, so
     * the receiving activity can read it without unpacking ShareData.
     */
    public void sendMobleQQ() {
        Context context = getCtx();
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MobleQQActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", this.mShareData);
            bundle.putSerializable("rose_radio_comment_sharing", this.mShareData.mRadioCommentSharing);
            intent.putExtra("news_detail", this.newsDetail);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Chooses the item's share URL and falls back to its plain URL when the share URL is empty.
     * For example, shareUrl "" and url "u" copies "u". The result is confirmed by reading the
     * clipboard back.
     */
    public void copyUrl() {
        Context context = getCtx();
        if (context != null) {
            Item item = (Item) this.mShareData.getItem();
            if (item == null || item.getUrl() == null || TextUtils.isEmpty(item.getUrl().trim())) {
                TipsToaster.getInstance().showPlain("复制失败");
            }
            String url = "";
            if (item != null) {
                url = TextUtils.isEmpty(item.getShareUrl()) ? item.getUrl() : item.getShareUrl();
            }
            // Below API 11 the older text ClipboardManager is used, and from 11 on the content
            // one. Both branches cast the context to Activity, so the context must be an Activity
            // here.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboardManager = (ClipboardManager) ((Activity) context).getSystemService("clipboard");
                clipboardManager.setText(url);
                // A null or blank read-back gives the failure toast. Anything else gives the
                // success toast.
                if (clipboardManager.getText() == null || "".equals(clipboardManager.getText().toString().trim())) {
                    TipsToaster.getInstance().showPlain("复制失败");
                } else {
                    TipsToaster.getInstance().showDefault("复制成功");
                }
            } else {
                android.content.ClipboardManager clipboardManager2 = (android.content.ClipboardManager) ((Activity) context).getSystemService("clipboard");
                clipboardManager2.setText(url);
                if (clipboardManager2.getText() == null || "".equals(clipboardManager2.getText().toString().trim())) {
                    TipsToaster.getInstance().showPlain("复制失败");
                } else {
                    TipsToaster.getInstance().showDefault("复制成功");
                }
            }
        }
        // The copy-link click is reported even when the context is gone and nothing was copied.
        KkVideoReporter.reportClick("moreToolsLayer", "copyLinkBtn");
    }

    /**
     * Same flow as shareWXCircleByClient, with operation code 1024 written into doWhat first.
     */
    public void shareDoodleWXCircleByClient() {
        this.mShareData.doWhat = 1024;
        sendWeiXin(this.mShareData.doWhat, true);
    }

    /**
     * A non-empty mShareImgPath in the share data takes priority over the path argument, which is
     * used only as a fallback.
     */
    public void sendMobileQQForDoodle(String path) {
        Context context = getCtx();
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MobleQQActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", this.mShareData);
            intent.putExtras(bundle);
            if (!StringUtils.isEmpty(this.mShareData.mShareImgPath)) {
                intent.putExtra("mobile_qq_doodle_image", this.mShareData.mShareImgPath);
            } else {
                intent.putExtra("mobile_qq_doodle_image", path);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Changes shareData in place. Type 2 attaches mComment and the doodle image path, type 1
     * attaches only the image path, and any other type sends share_type 0. The news item comes
     * from this.mShareData, not from the shareData argument.
     */
    protected void startSinaWeiboShareActivity(Context context, ShareData shareData, int type) {
        if (context != null && shareData != null) {
            Intent intent = new Intent();
            intent.setClass(context, SinaWeiboShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (type == 2) {
                intent.putExtra("share_type", 2);
                shareData.comment = this.mComment;
                shareData.imageUrl = AppDirs.dooImageFile;
            } else if (type == 1) {
                intent.putExtra("share_type", 1);
                shareData.imageUrl = AppDirs.dooImageFile;
            } else {
                intent.putExtra("share_type", 0);
            }
            intent.putExtra("news_item", (Parcelable) this.mShareData.getItem());
            intent.putExtra("news_detail", this.newsDetail);
            intent.putExtra("share_data", shareData);
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", shareData);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Favors directly when logged in. Otherwise it records OP_ADD_FAVOR on the subscriber
     * and opens the login dialog; after login the subscriber calls this method again with the
     * stored isFavor.
     */
    public void favorLogin(boolean isFavor) {
        // isFavor is stored before the login check, so FavorLoginSubscriber can replay the same
        // value after a login.
        Context context = getCtx();
        this.isFavor = isFavor;
        if (context != null) {
            if (AccountManager.getInstance().getCurrentUser().isAvailable()) {
                favor(isFavor);
            } else {
                // The pending operation is recorded first, and the subscription then waits for
                // exactly one AccountEvent.
                this.subscriber.setFavorOp(OP_ADD_FAVOR);
                this.mSubscriptions.add(EventBus.getInstance().ofType(AccountEvent.class).take(1).subscribe(this.subscriber));
                Intent intent = new Intent(context, LoginFloatDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.tencent.reading.login_from", 13);
                intent.putExtra("com.tencent.reading.login_is_show_tips", false);
                // An Activity context gets startActivityForResult with request code 101, so it can
                // receive the login result. Any other context uses a plain start.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 101);
                } else {
                    context.startActivity(intent);
                }
            }
        }
        // A SplashActivity context has onResume called directly. Any exception from it is printed
        // and swallowed.
        if (context != null && (context instanceof SplashActivity)) {
            SplashActivity splashActivity = (SplashActivity) context;
            try {
                splashActivity.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The collect report is sent on each call unless the current video page is the article
        // detail page. Because FavorLoginSubscriber replays through this method, a call that needs
        // a login reaches this report once now and once after the login.
        if (!TextUtils.equals(KkVideoManager.getCurrentPage(), "articleDetailPage")) {
            String videoId = VideoItemHelper.getVideoId((Item) this.mShareData.getItem());
            KkVideoReporter.reportCollect("moreToolsLayer", "collectBtn", isFavor ? "selected" : "unselected", videoId, getVideoAlgo(), KkVideoReporter.getReportExtra(videoId));
        }
    }

    /**
     * isFromVideo is true for type 130 or 135, and for type 122 only when dark mode is not
     * supported. The item, the share data and this operator go to ReportActions, which builds the
     * report.
     */
    public void reportArticle(int type) {
        Context context = getCtx();
        if (context != null) {
            boolean isFromVideo = false;
            int currentType = this.type;
            if (currentType == 130 || currentType == 135 || (currentType == 122 && !ScrollVideoLayoutUtil.isDarkModeSupported(getCtx()))) {
                isFromVideo = true;
            }
            Item item = (Item) this.mShareData.getItem();
            BossReporter.trackEvent(context, "boss_share_dialog_click_report_article_btn");
            KkVideoReporter.reportClick("moreToolsLayer", "reportBtn");
            ReportActions.reportItemWithShare(context, item, this.mShareData, this, isFromVideo, "3dot");
        }
    }

    /**
     * Shows a full-width confirm dialog. Only the positive button acts: it checks the network
     * first and shows a warning instead of sending the request when offline. The negative button
     * does nothing beyond the dialog's default dismissal.
     */
    public void deleteWeibo() {
        final Context context = getCtx();
        if (context != null) {
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.Common_Dialog).setTitle(context.getResources().getString(R.string.share_delete_weibo_tip)).setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog2, int which) {
                    if (!NetStatusReceiver.isNetAvailable()) {
                        TipsToaster.getInstance().showWarning(context.getResources().getString(R.string.string_http_data_nonet));
                    } else {
                        ShareOperator.this.doDelWeibo();
                    }
                }
            }).setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog2, int which) {
                }
            }).create();
            dialog.show();
            // Full width, with the height fitted to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends the delete request for the item's id. Both callbacks act only on responses tagged
     * DEL_WEIBO, and a cancelled request is ignored.
     */
    private void doDelWeibo() {
        final Context context = getCtx();
        final Item item = (Item) this.mShareData.getItem();
        TaskExecutor.execute(NewsApiRequests.getInstance().delWeibo(item.getId()), new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
                if (HttpTagDispatch.HttpTag.DEL_WEIBO.equals(request.getTag())) {
                    if (result == null) {
                        return;
                    }
                    DelWeiboRet data = (DelWeiboRet) result;
                    // ret "0" means success: a toast is shown, a WeiboDetailActivity context is
                    // closed, and a NewsDeletionEvent with refreshList set is posted with the item
                    // id, so subscribed lists can drop the item.
                    if ("0".equals(data.getRet())) {
                        TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.share_delete_weibo_success_txt));
                        Context context2 = context;
                        if (context2 instanceof WeiboDetailActivity) {
                            ((WeiboDetailActivity) context2).quitActivity();
                        }
                        NewsDeletionEvent newsDeletionEvent = new NewsDeletionEvent(ReportActions.class, 3);
                        newsDeletionEvent.newsId = item.getId();
                        newsDeletionEvent.refreshList = true;
                        EventBus.getInstance().post(newsDeletionEvent);
                        return;
                    }
                    // ret "-4" shows the server message, or the unexpired-push fallback string
                    // when that message is empty. Any other ret shows the server message or the
                    // general failure string. For example, ret "-4" with an empty msg shows
                    // share_delete_weibo_fail_push_unexpired.
                    String errorMessage = "-4".equals(data.getRet()) ? StringUtils.isEmpty(data.getMsg()) ? Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_push_unexpired) : data.getMsg() : StringUtils.isEmpty(data.getMsg()) ? Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_txt) : data.getMsg();
                    TipsToaster.getInstance().showPlain(errorMessage);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                if (HttpTagDispatch.HttpTag.DEL_WEIBO.equals(request.getTag())) {
                    // Transport errors show the error text when there is one, and the general
                    // failure string otherwise.
                    String errorMessage = StringUtils.isEmpty(msg) ? Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_txt) : msg;
                    TipsToaster.getInstance().showPlain(errorMessage);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }
        });
    }

    /**
     * Returns quietly when there is no item. Otherwise it records the click, opens the
     * media-account report for the item's channel id and name, and sends an element report with
     * media_id set to that channel id.
     */
    public void reportMedia() {
        Context context = getCtx();
        if (context != null) {
            Item item = (Item) this.mShareData.getItem();
            if (item == null) {
                return;
            }
            KkVideoReporter.reportClick("moreToolsLayer", "reportBtn");
            ReportActions.reportMediaAccount(context, item.getChlid(), item.getChlname());
            ElementAreaReport.newReport().setArea("media_portrait").setPageInfo(BossCommonParams.createPageInfo()).setElementInfo(BossCommentParams.createElement("3dot", "")).addExtra("media_id", item.getChlid()).report();
        }
    }

    /**
     * newsDetail must be set, because its card is read without a check. The card is marked empty
     * before it is passed on. The request code starts at -1, becomes 105 in a QA detail and 104 in
     * a Weibo detail, and the later check wins if both match. The last argument is 107 only for
     * WebDetailActivity.
     */
    public void shareToMedia() {
        Context context = getCtx();
        if (context != null) {
            RssCatListItem data = this.newsDetail.getCard();
            data.setEmpty(true);
            int requestCode = -1;
            if (MediaCenterFactory.isQaDetail(context)) {
                requestCode = 105;
            }
            if (MediaCenterFactory.isWeiboDetail(context)) {
                requestCode = 104;
            }
            MediaHeartCenterIntentBuilder.createWithRequestCode(context, data, "share_dialog", requestCode, context instanceof WebDetailActivity ? 107 : -1).setBossRef("article", BossCommentParams.createElement("3dot", this.newsDetail.id));
        }
    }

    /**
     * Empty here. FavorLoginSubscriber calls it after a login when the pending operation is
     * OP_SHARE_LIKE.
     */
    public void like() {
    }

    /**
     * Opens the item's original URL through the router path for web browsing, with the channel id
     * from the share data and gestures disabled. It does not check the context or the item first.
     */
    public void openOriginal() {
        BossReporter.trackEvent(getCtx(), "boss_detail_original_click");
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.tencent.reading.newsdetail.fromOffline", false);
        bundle.putString("com.tencent_news_detail_chlid", this.mShareData.channelId);
        bundle.putString("com.tencent.reading.url", ((Item) this.mShareData.getItem()).getOrigUrl());
        bundle.putString("com.tencent.reading.newsdetail", ConfigConstants.NEWS_DETAIL);
        bundle.putBoolean("com.tencent.reading.disable_guesture", true);
        Router.buildRequestFromString(getCtx(), "/detail/web/browse").withExtras(bundle).start();
    }

    /**
     * Warns and returns when there is no news detail or its debug info is empty. Otherwise it
     * sends the item, the linked items and the debug text to RelateDebugInfoActivity.
     */
    public void showRelateDebugInfo() {
        SimpleNewsDetail simpleNewsDetail = this.newsDetail;
        if (simpleNewsDetail == null || simpleNewsDetail.getRelateDebugInfo().length() < 1) {
            TipsToaster.getInstance().showWarning("暂无debug信息");
            return;
        }
        Context context = getCtx();
        if (context == null) {
            return;
        }
        ArrayList<Item> linkList = new ArrayList<>();
        // Collects only the attributes whose key contains "LINK" and whose value is an Item. For
        // example, a key "LINK_0" holding an Item is kept, while a key "IMG_0" is skipped whatever
        // its value.
        for (Map.Entry<String, Object> pairs : this.newsDetail.getAttr().entrySet()) {
            if (pairs.getKey().contains("LINK") && (pairs.getValue() instanceof Item)) {
                linkList.add((Item) pairs.getValue());
            }
        }
        Intent intent = new Intent();
        intent.setClass(getCtx(), RelateDebugInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", (Item) this.mShareData.getItem());
        bundle.putParcelableArrayList("linkList", linkList);
        bundle.putString("debugInfo", this.newsDetail.getRelateDebugInfo());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the URL of the API request that loads the item, rather than its web URL. Article
     * types "0", "1", "4" and any unlisted type use the sub-news content request, "7" the live
     * info request, and "100", "101" and "102" their own list or detail requests. The URL stays
     * empty when there is no item.
     */
    public void copyUrlDebug() {
        String url = "";
        Context context = getCtx();
        Item item = (Item) this.mShareData.getItem();
        if (context != null) {
            if (item == null || item.getUrl() == null || "".equals(item.getUrl().trim())) {
                TipsToaster.getInstance().showPlain("复制失败");
            }
            if (item != null) {
                if ("0".equals(item.getArticletype()) || "1".equals(item.getArticletype()) || "4".equals(item.getArticletype())) {
                    // Each branch calls prepareRequest before getUrl, and the URL is read from the
                    // prepared request.
                    HttpRequest request = NewsApiRequests.getInstance().createSubNewsContentRequest(item.getId(), item.getExpid(), this.mShareData.channelId, "", item.getAlg_version(), item.getSeq_no(), item, "0", null, null);
                    request.prepareRequest();
                    url = request.getUrl();
                } else if ("7".equals(item.getArticletype())) {
                    HttpRequest request2 = NewsApiRequests.getInstance().createZhiboInfoRequest(item.getGraphicLiveID(), "2147483647", "20", "0", "0");
                    request2.setTag(HttpTagDispatch.HttpTag.IMG_TXT_LIVE_NEW_DATA);
                    request2.prepareRequest();
                    url = request2.getUrl();
                } else {
                    if ("100".equals(item.getArticletype())) {
                        HttpRequest request3 = NewsApiRequests.getInstance().getSpecialListItems(item.getId(), this.mShareData.channelId, "", item.getAlg_version(), item.getSeq_no(), "");
                        request3.prepareRequest();
                        url = request3.getUrl();
                    } else if ("101".equals(item.getArticletype())) {
                        HttpRequest request4 = NewsApiRequests.getInstance().buildSpecialVideoListRequest(item.getId(), "", 0, this.mShareData.channelId);
                        request4.prepareRequest();
                        url = request4.getUrl();
                    } else if ("102".equals(item.getArticletype())) {
                        HttpRequest request5 = NewsApiRequests.getInstance().createRoseDetailRequest(this.mShareData.channelId, item.getId(), item.getRoseLiveID(), item.getAlg_version(), item.getSeq_no(), "");
                        request5.prepareRequest();
                        url = request5.getUrl();
                    } else {
                        HttpRequest request6 = NewsApiRequests.getInstance().createSubNewsContentRequest(item.getId(), item.getExpid(), this.mShareData.channelId, "", item.getAlg_version(), item.getSeq_no(), item, "0", null, null);
                        request6.prepareRequest();
                        url = request6.getUrl();
                    }
                }
            }
            // The same clipboard write and read-back check as in copyUrl, including the cast of
            // the context to Activity.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboardManager = (ClipboardManager) ((Activity) context).getSystemService("clipboard");
                clipboardManager.setText(url);
                if (clipboardManager.getText() == null || "".equals(clipboardManager.getText().toString().trim())) {
                    TipsToaster.getInstance().showPlain("复制失败");
                } else {
                    TipsToaster.getInstance().showDefault("复制成功");
                }
            } else {
                android.content.ClipboardManager clipboardManager2 = (android.content.ClipboardManager) ((Activity) context).getSystemService("clipboard");
                clipboardManager2.setText(url);
                if (clipboardManager2.getText() == null || "".equals(clipboardManager2.getText().toString().trim())) {
                    TipsToaster.getInstance().showPlain("复制失败");
                } else {
                    TipsToaster.getInstance().showDefault("复制成功");
                }
            }
        }
        KkVideoReporter.reportClick("moreToolsLayer", "copyLinkBtn");
    }

    /**
     * Shows the text-size dialog. When that dialog closes, the video holder view is hidden after a
     * delay. Separately, when the context is a VideoPlayHost with an active player, playback stops
     * right after the dialog is shown, not when it closes.
     */
    public void changeFont() {
        Context context = getCtx();
        if (context != null) {
            TextSizeAdjustDialog.show(context, new TextSizeAdjustDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    View convertView = ShareOperator.this.mVideoItemView != null ? ShareOperator.this.mVideoItemView.getConvertView() : null;
                    if (convertView != null) {
                        // mVideoItemView is read again inside the delayed runnable, so if it was
                        // cleared during the 500 ms, nothing is hidden.
                        convertView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View view = null;
                                if (ShareOperator.this.mVideoItemView != null) {
                                    view = ShareOperator.this.mVideoItemView.getHolderView();
                                }
                                if (view != null) {
                                    ((ListVideoHolderView) view).hideView(true);
                                    ShareOperator.this.mVideoItemView = null;
                                }
                            }
                        }, 500L);
                    }
                }
            }, false);
            if (context instanceof VideoPlayHost) {
                GlobalVideoPlayManager globalVideoPlayManager = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
                // The player is stopped only when the manager, its video view and that view's own
                // manager are all non-null.
                if (globalVideoPlayManager != null && globalVideoPlayManager.getVideoView() != null && globalVideoPlayManager.getVideoView().getGlobalVideoPlayMgr() != null) {
                    globalVideoPlayManager.getVideoView().getPlayerController().stopPlay();
                }
            }
        }
    }

    /**
     * Builds an empty-marked media card from the item's channel fields and opens it with the
     * source "share_dialog". It returns without action when there is no item or the context is
     * gone.
     */
    public void checkHost() {
        Item after = (Item) this.mShareData.getItem();
        if (after == null) {
            return;
        }
        Context context = getCtx();
        if (context != null) {
            RssCatListItem before = new RssCatListItem();
            before.setChlid(after.getChlid());
            before.setChlname(after.getChlname());
            before.setOm_chlid(after.getOm_chlid());
            before.setIcon(after.getChlicon());
            before.setDesc(after.getChlmrk());
            before.setIntro(after.getIntro());
            before.setWechat(after.getWechat());
            before.setOpenid(after.getOpenid());
            before.setEmpty(true);
            MediaCenterFactory.openMediaCatItem(context, before, "share_dialog");
        }
    }

    /**
     * Works only inside AnswerDetailActivity and only when the share data holds both an item and a
     * comment. After confirmation, the deletion runs on a new thread named deleteAnswer.
     */
    public void delMyAnswer() {
        final Item item = (Item) this.mShareData.getItem();
        final Comment mComment = (Comment) this.mShareData.getComment();
        if (item == null || mComment == null) {
            return;
        }
        Context context = getCtx();
        if (context instanceof AnswerDetailActivity) {
            final AnswerDetailActivity answerDetailActivity = (AnswerDetailActivity) context;
            final CustomCommonDialog customDialog = new CustomCommonDialog(answerDetailActivity).setTitleText("删除回答").setSubTitleText("确定删除该回答？");
            customDialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The comment's article_id is set from the item before deleting, so
                            // the deletion refers to this answer's article.
                            mComment.article_id = item.id;
                            CommentManager.getInstance().deleteComment(mComment, 0, answerDetailActivity, "qa");
                        }
                    });
                    thread.setName("deleteAnswer");
                    thread.start();
                    // The activity finishes right after the thread starts, without waiting for the
                    // deletion to complete.
                    answerDetailActivity.finish();
                    customDialog.dismiss();
                }
            }).setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    /**
     * Opens the answer editor only from AnswerDetailActivity, and only when both the item and the
     * comment are present.
     */
    public void editMyAnswer() {
        Item item = (Item) this.mShareData.getItem();
        Comment mComment = (Comment) this.mShareData.getComment();
        if (item == null || mComment == null) {
            return;
        }
        Context context = getCtx();
        if (context instanceof AnswerDetailActivity) {
            EditAnswerLauncher.startEdit(context, item, mComment);
        }
    }

    /**
     * Sends the live-event data and the item to RoseCommentOnLiveActivity.
     */
    public void commentOnLive() {
        Context context = getCtx();
        if (context != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("rose_live_detail_data", this.mShareData.mRoseData);
            bundle.putParcelable("com.tencent.reading.detail", (Item) this.mShareData.getItem());
            intent.putExtras(bundle);
            intent.setClass(context, RoseCommentOnLiveActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * A placeholder ad is disliked by channel id, and any other item by its own id. The callback
     * then runs, and the report request is sent without a callback, so its result is not observed.
     */
    public void dislike() {
        Item item = (Item) this.mShareData.getItem();
        if (item == null) {
            return;
        }
        if (ChannelItemTypes.isPlaceholderAd(item)) {
            SharedPrefsHelper.dislikeChannel(item.getChlid());
        } else {
            SharedPrefsHelper.dislikeItem(item.getId());
        }
        VideoLikeCallback videoLikeCallback = this.mVideoDislikeCallback;
        if (videoLikeCallback != null) {
            videoLikeCallback.onDislike(null);
        }
        // The sticky flag is item.getStick() == 1. Most other report fields are fixed values or
        // empty strings.
        TaskExecutor.execute(NewsApiRequests.getInstance().createReportInterestExtRequest(this.mShareData.channelId, item.getId(), "dislike", false, item.getStick() == 1, "不喜欢", "3", "不喜欢", "", "", "", "", item.getSeq_no(), "", item.alg_version), null);
        KkVideoReporter.reportClick("uninterestLayer", "reasonBtn");
    }

    /**
     * Same card building as checkHost, then openFrom and the request code are chosen by context.
     * Checks later in the list override earlier ones, type 134 or 122 overrides openFrom again,
     * and type 130 replaces it with "video_tl". For example, a video detail with type 122 gives
     * request code 101 and "video_full_screen".
     */
    public void jumpToVipPlusActivity() {
        Item item = (Item) this.mShareData.getItem();
        Context context = getCtx();
        if (this.ctx != null && context != null && item != null) {
            RssCatListItem before = new RssCatListItem();
            before.setChlid(item.getChlid());
            before.setChlname(item.getChlname());
            before.setOm_chlid(item.getOm_chlid());
            before.setIcon(item.getChlicon());
            before.setDesc(item.getChlmrk());
            before.setIntro(item.getIntro());
            before.setWechat(item.getWechat());
            before.setOpenid(item.getOpenid());
            before.setEmpty(true);
            String openFrom = this.openFrom;
            int requestCode = -1;
            if (MediaCenterFactory.isQaDetail(context)) {
                requestCode = 105;
                openFrom = "qa_detail";
            }
            if (MediaCenterFactory.isWeiboDetail(context)) {
                requestCode = 104;
                openFrom = "weibo_detail";
            }
            if (MediaCenterFactory.isVideoDetail(context)) {
                requestCode = 101;
                openFrom = "video";
            }
            if (this.type == 134) {
                openFrom = "video_dark";
            }
            if (this.type == 122) {
                openFrom = "video_full_screen";
            }
            MediaHeartCenterIntentBuilder.create(context, before, this.type == 130 ? "video_tl" : openFrom, requestCode).setBossRef("article", BossCommentParams.createElement("3dot", item.getId()));
        }
    }

    /**
     * from is 3 for type 130 or 135 and 0 otherwise. The listener, the bottom-bar refresh and the
     * source report below run right after the request is started, before its callback.
     */
    protected void favor(final boolean addFavor) {
        final Context context = getCtx();
        final Item item = (Item) this.mShareData.getItem();
        int from = 0;
        if (this.type == 130 || this.type == 135) {
            from = 3;
        }
        FavorHelper.doFavor(context, addFavor, item, this.isCopyDetail, this.newsDetail, from, this.mShareData.channelId, this.isDarkTheme, new FavorHelper.FavorCallback() {
            @Override
            public void onFavorSuccess(boolean isFavor) {
                // On success, an added favor on a tablet is also passed to the favorites sender.
                // An ItemPositionEvent carrying the new state is posted in every success case.
                if (isFavor && item != null && DisplayUtils.isTablet()) {
                    MiuiFavoritesSender.getInstance().sendToMiui(item);
                }
                EventBus.getInstance().post(new ItemPositionEvent(item, 1, "", isFavor));
            }

            @Override
            public void onFavorFail(String errorStr) {
                // "favor_fail_auth" opens the login screen. Other failures show the add or remove
                // failure text, depending on addFavor, and only while the context is still alive.
                if (TextUtils.equals(errorStr, "favor_fail_auth")) {
                    LoginFloatDialogActivity.startLoginActivity(context, true, 13);
                } else if (addFavor && ShareOperator.this.getCtx() != null) {
                    TipsToaster.getInstance().showPlain(ShareOperator.this.getCtx().getResources().getString(R.string.user_favor_click_add_fail));
                } else if (ShareOperator.this.getCtx() != null) {
                    TipsToaster.getInstance().showPlain(ShareOperator.this.getCtx().getResources().getString(R.string.user_favor_click_del_fail));
                }
            }
        });
        FavorChangeListener favorChangeListener = this.mVTLFCListener;
        if (favorChangeListener != null) {
            favorChangeListener.onFavorChanged(addFavor, item);
        }
        if (context != null && item != null && item.getIsRss() && (context instanceof BottomBarFavListener)) {
            ((BottomBarFavListener) context).updateBottomBarFavState();
        }
        // The item source is reported only when adding a favor to an article of type "31".
        if (item != null && "31".equals(item.getArticletype()) && addFavor) {
            ShareReporter.reportItemSource(item, this.mShareData.mSchemaFrom);
        }
    }

    /**
     * The share data's algo wins when it is non-empty. The video entity's alginfo is the fallback.
     * For example, algo "" with alginfo "a1" gives "a1", while algo null with no entity gives
     * null.
     */
    public String getVideoAlgo() {
        VideosEntity videosEntity = (VideosEntity) this.mShareData.getVideosEntity();
        String algo = this.mShareData.algo;
        if (TextUtils.isEmpty(algo) && videosEntity != null) {
            return videosEntity.getAlginfo();
        }
        return algo;
    }

    /**
     * Asks the context to update its bottom-bar favor state, but only for an RSS item and only
     * when the context implements BottomBarFavListener.
     */
    private void refreshBottomBar() {
        Context context = getCtx();
        Item item = (Item) this.mShareData.getItem();
        if (context != null && item != null && item.getIsRss() && (context instanceof BottomBarFavListener)) {
            ((BottomBarFavListener) context).updateBottomBarFavState();
        }
    }

    /**
     * Empty hook. It is called after a deferred Weibo share, after a login result of type 1, and
     * when a WeChat share has no context.
     */
    public void dismiss() {
    }

    /**
     * The item must be non-null. A short URL is requested only for a logged-in user whose item has
     * no share URL yet. On code 0 it is stored as the share URL, which copyUrl then prefers over
     * the plain URL.
     */
    protected void requestShortUrl() {
        final Item item = (Item) this.mShareData.getItem();
        if (AccountManager.getInstance().getCurrentUser().isAvailable() && TextUtils.isEmpty(item.getShareUrl())) {
            String url = item.getUrl();
            Requests.subscribe(NewsApiRequests.getInstance().getShareShortUrl(url), new Requests.ResultCallback<ShortUrlResult>() {
                @Override
                public void onResult(ShortUrlResult data) {
                    if (data == null) {
                        return;
                    }
                    if (data.code == 0) {
                        item.setShareUrl(data.url);
                    }
                }
            });
        }
    }

    protected void switchNote() {
        BossReporter.trackEvent(getCtx(), "boss_share_dialog_click_note_switch_btn");
    }

    /**
     * Reports a share to target with the item's video id, the algo from getVideoAlgo and the extra
     * data for that video id.
     */
    protected void videoShareReport(String str, String target) {
        Item item = (Item) this.mShareData.getItem();
        String videoId = VideoItemHelper.getVideoId(item);
        KkVideoReporter.reportShare("moreToolsLayer", "shareBtn", target, videoId, getVideoAlgo(), KkVideoReporter.getReportExtra(videoId));
    }

    // False when the logged-in user owns the media card of the current detail
    protected boolean checkIfGuest() {
        // Not logged in, or no detail card, counts as guest.
        UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
        if (userInfo == null || !userInfo.isAvailable() || this.newsDetail == null || this.newsDetail.getCard() == null) {
            return true;
        }
        GuestInfo guestInfo = userInfo.getGuestInfo();
        // The user owns the card when the guest uin equals the card's uin or coral uin, or the
        // guest media id equals the card's channel id. Empty values never match. For example, uin
        // "u1" against a card with uin "u2" and coral uin "u1" is an owner and returns false.
        return guestInfo == null || ((StringUtils.isEmpty(guestInfo.getUin()) || !(guestInfo.getUin().equals(this.newsDetail.getCard().getUin()) || guestInfo.getUin().equals(this.newsDetail.getCard().getCoral_uin()))) && (StringUtils.isEmpty(guestInfo.getMediaid()) || !guestInfo.getMediaid().equals(this.newsDetail.getCard().getChlid())));
    }

    // Resumes the pending favor or like operation once the login result arrives
    class FavorLoginSubscriber implements Action1<AccountEvent> {
        /**
         * -1 means no pending operation; otherwise OP_ADD_FAVOR or OP_SHARE_LIKE.
         */
        private int favorOp = -1;

        FavorLoginSubscriber() {
        }

        /**
         * Set just before subscribing, and never reset afterwards.
         */
        public void setFavorOp(int favorOp) {
            this.favorOp = favorOp;
        }

        @Override
        public void call(AccountEvent accountEvent) {
            onAccountEvent(accountEvent);
        }

        /**
         * Event type 1 resumes the pending operation and then calls dismiss(). Type 2 and any
         * other unlisted type do nothing. Type 5 shows a failure toast: the add text for
         * OP_ADD_FAVOR, nothing for OP_SHARE_LIKE, and the remove text otherwise, including when
         * favorOp is -1.
         */
        public void onAccountEvent(AccountEvent event) {
            int eventType = event.mEventType;
            if (eventType != 1) {
                if (eventType != 2) {
                    if (eventType == 5) {
                        if (this.favorOp == OP_ADD_FAVOR && ShareOperator.this.getCtx() != null) {
                            TipsToaster.getInstance().showPlain(ShareOperator.this.getCtx().getResources().getString(R.string.user_favor_click_add_fail));
                        } else if (ShareOperator.this.getCtx() != null && this.favorOp != OP_SHARE_LIKE) {
                            TipsToaster.getInstance().showPlain(ShareOperator.this.getCtx().getResources().getString(R.string.user_favor_click_del_fail));
                        }
                    }
                } else {
                    return;
                }
            } else {
                if (this.favorOp == OP_ADD_FAVOR) {
                    ShareOperator shareOperator = ShareOperator.this;
                    // By the time this runs the user is logged in, so favorLogin goes straight to
                    // favor() with the stored isFavor.
                    shareOperator.favorLogin(shareOperator.isFavor);
                } else if (this.favorOp == OP_SHARE_LIKE) {
                    ShareOperator.this.like();
                }
                ShareOperator.this.dismiss();
            }
        }
    }

    /**
     * Implemented by a hosting context. favor() and refreshBottomBar() call it only for RSS items.
     */
    public interface BottomBarFavListener {
        void updateBottomBarFavState();
    }

    /**
     * Receives the requested favor state together with the item.
     */
    public interface FavorChangeListener {
        void onFavorChanged(boolean isFav, Item item);
    }

    // Loads a share image from a data URI or an http URL into the doodle image file, then opens sharing
    public static class ShareImageTask {
        /**
         * Set to null by releaseResources, so an instance serves a single show() call.
         */
        protected Context context;
        protected Subscription loadSubscription;
        protected Subscription shareSubscription;
        protected boolean directShare = false;
        protected ProgressDialog progressDialog = null;
        protected ShareManager shareManager;
        protected String shareChannel;
        protected ShareTaskCallback callback = null;
        protected boolean showImage;

        public interface ShareTaskCallback {
            void onDone();
        }

        /**
         * showImage chooses the preview path in onBitmapReady, which takes priority over both
         * directShare and the plain share list.
         */
        public ShareImageTask(Context context, ShareManager shareManager, boolean isDirectShare, String shareChannel, boolean showImage, ShareTaskCallback callback) {
            this(context, shareManager, isDirectShare, shareChannel, callback);
            this.showImage = showImage;
        }

        public ShareImageTask(Context context, ShareManager shareManager, boolean isDirectShare, String shareChannel, ShareTaskCallback callback) {
            this.context = context;
            this.shareManager = shareManager;
            this.directShare = isDirectShare;
            this.shareChannel = shareChannel;
            this.callback = callback;
        }

        /**
         * True when there is no context or the activity is finishing. In that case show() does
         * nothing.
         */
        private boolean isContextGone() {
            Context context = this.context;
            return context == null || ((context instanceof Activity) && ((Activity) context).isFinishing());
        }

        /**
         * Loading starts before the progress dialog exists. When show() is called on the main
         * thread, the results are delivered on that thread only after it returns, so
         * progressDialog is set before onNext dismisses it.
         */
        public void show(final String url) {
            if (StringUtils.isEmpty(url) || isContextGone()) {
                return;
            }
            prepareShareImage(url);
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("分享准备中...");
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
            // Cancelling the progress dialog releases the task, which also unsubscribes from the
            // load, so a late result is not delivered.
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShareImageTask.this.releaseResources();
                }
            });
        }

        /**
         * An ImageView is created only when showImage is set. The final local copy lets the
         * subscriber use it later.
         */
        protected void prepareShareImage(final String url) {
            ImageView tempView = null;
            if (this.showImage) {
                tempView = new ImageView(this.context);
                tempView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            final ImageView imageView = tempView;
            this.loadSubscription = Observable.create(new Action1<Emitter<Bitmap>>() {
                @Override
                public void call(Emitter<Bitmap> bitmap) {
                    emit(bitmap);
                }

                public void emit(Emitter<Bitmap> emitter) {
                    // For a data URI, the text between the first and second comma is treated as
                    // base64, decoded and saved over the doodle image file as a JPEG at quality
                    // 70.
                    if (url.startsWith("data:image")) {
                        String path = url.split(",")[1];
                        Bitmap bitmap = StringUtils.base64ToBitmap(path);
                        FileUtils.deleteFile(new File(AppDirs.dooImageFile), false);
                        FileUtils.saveBitmap(AppDirs.dooImageFile, bitmap, Bitmap.CompressFormat.JPEG, 70);
                        emitter.onNext(bitmap);
                        emitter.onCompleted();
                    } else if (url.startsWith("http")) {
                        System.currentTimeMillis();
                        File file = ImageLoader2.getInstance().with(ShareImageTask.this.context).loadUrl(url).getFile();
                        System.currentTimeMillis();
                        if (file == null) {
                            emitter.onError(null);
                            return;
                        }
                        try {
                            FileUtils.deleteFile(new File(AppDirs.dooImageFile), false);
                            FileUtils.deleteFileByPath(AppDirs.dooImageFile);
                            FileUtils.copyFile(file, new File(AppDirs.dooImageFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        System.currentTimeMillis();
                        Bitmap bitmap2 = ImageLoader2.getInstance().with(ShareImageTask.this.context).loadUrl(url).getBitmap();
                        System.currentTimeMillis();
                        if (bitmap2 != null) {
                            emitter.onNext(bitmap2);
                            emitter.onCompleted();
                            return;
                        }
                        emitter.onError(null);
                    }
                }
            }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {
                    ShareImageTask.this.releaseResources();
                }

                @Override
                public void onError(Throwable t) {
                    // On error the progress dialog is dismissed first, because the success path
                    // that normally dismisses it did not run.
                    if (ShareImageTask.this.progressDialog != null) {
                        ShareImageTask.this.progressDialog.dismiss();
                    }
                    ShareImageTask.this.releaseResources();
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    onBitmapReady(bitmap);
                }

                // There are three outcomes: a preview in the share list of type 149, the share
                // list of type 146, or a direct share to shareChannel with no dialog.
                public void onBitmapReady(final Bitmap bitmap) {
                    ShareImageTask.this.progressDialog.dismiss();
                    if (ShareImageTask.this.showImage && imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        // The share list is opened before the image view is added to
                        // shareManager.dlg. Closing that list unsubscribes shareSubscription.
                        ShareImageTask.this.shareManager.showShareList(ShareImageTask.this.context, 149);
                        ShareImageTask.this.shareManager.setShareDismissListener(new DialogCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (ShareImageTask.this.shareSubscription != null && !ShareImageTask.this.shareSubscription.isUnsubscribed()) {
                                    ShareImageTask.this.shareSubscription.unsubscribe();
                                }
                            }
                        });
                        // Fit the preview into 72% of the screen, keeping the aspect ratio
                        int imageWidth = (int) (DisplayUtils.getScreenWidth() * 0.72d);
                        int imageHeight = (int) ((DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(80)) * 0.72d);
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Example with a 1080 x 1920 screen and 80 dp = 240 px: the width budget
                        // is 777 and the height budget is 1209. A 1000 x 2000 bitmap first gets
                        // height 1554, which is over budget, so it becomes 604 x 1209. All
                        // divisions are integer divisions.
                        int finalHeight = (imageWidth * h) / w;
                        int finalWidth = imageWidth;
                        if (finalHeight > imageHeight) {
                            finalWidth = (w * imageHeight) / h;
                            finalHeight = imageHeight;
                        }
                        // FIT_XY is safe here because the view size already has the bitmap's
                        // aspect ratio, so no distortion occurs.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                        // The 80 dp bottom margin matches the 80 dp taken
                        // off the height budget above.
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.bottomMargin = DisplayUtils.dpToPx(80);
                        ShareImageTask.this.shareManager.dlg.addContentView(imageView, layoutParams);
                    } else if (!ShareImageTask.this.directShare) {
                        ShareImageTask.this.shareManager.showShareList(ShareImageTask.this.context, 146);
                    } else {
                        ShareImageTask.this.shareManager.shareDirectWithoutDialog(ShareImageTask.this.shareChannel);
                    }
                }
            });
        }

        /**
         * Unsubscribes from both subscriptions, calls onDone, then clears the fields. Because the
         * callback is set to null, a second call does not call onDone again. The progress dialog
         * reference is cleared but not dismissed.
         */
        private void releaseResources() {
            Subscription subscription = this.loadSubscription;
            if (subscription != null && !subscription.isUnsubscribed()) {
                this.loadSubscription.unsubscribe();
            }
            Subscription subscription2 = this.shareSubscription;
            if (subscription2 != null && !subscription2.isUnsubscribed()) {
                this.shareSubscription.unsubscribe();
            }
            ShareTaskCallback shareTaskCallback = this.callback;
            if (shareTaskCallback != null) {
                shareTaskCallback.onDone();
            }
            this.loadSubscription = null;
            this.progressDialog = null;
            this.context = null;
            this.callback = null;
        }
    }

    // Renders the red envelope share view into the doodle image file before sharing it
    public static class RedEnvelopeShareTask extends ShareImageTask {
        /**
         * Only the image preparation differs from ShareImageTask. show() and its cancel handling
         * are inherited.
         */
        public RedEnvelopeShareTask(Context context, ShareManager shareManager, boolean directShare, String shareChannel, ShareTaskCallback callback) {
            super(context, shareManager, directShare, shareChannel, callback);
        }

        @Override
        protected void prepareShareImage(String shareData) {
            // The view is built on the calling thread, before any scheduler switch.
            final RedEnvelopeShareView shareView = createShareView(shareData);
            this.loadSubscription = Observable.create(new Action1<Emitter<Void>>() {
                @Override
                public void call(Emitter<Void> emitter) {
                    emit(emitter);
                }

                // The source emits nothing by itself. It registers a listener, and when the view
                // reports ready it sends one null item and completes.
                public void emit(final Emitter<Void> emitter) {
                    shareView.setListener(new RedEnvelopeShareView.Listener() {
                        @Override
                        public void onReady() {
                            emitter.onNext(null);
                            emitter.onCompleted();
                        }
                    });
                }
            }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
                @Override
                public void call(Void notUsed) {
                    onViewReady(notUsed);
                }

                public void onViewReady(Void notUsed) {
                    // Runs on the main thread because it works on the view.
                    shareView.prepareView();
                }
            }).observeOn(Schedulers.io()).doOnNext(new Action1<Void>() {
                @Override
                public void call(Void notUsed) {
                    onImageReady(notUsed);
                }

                public void onImageReady(Void notUsed) {
                    // The old doodle image file is deleted on the io thread before the new image
                    // is generated.
                    FileUtils.deleteFile(new File(AppDirs.dooImageFile), false);
                    shareView.generateImage();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    RedEnvelopeShareTask.this.cleanUp();
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are logged with their text, then the dialog is dismissed and the task
                    // is cleaned up.
                    LogUploader.error("ShareBaseOperator", "generagte share image failed " + e.toString());
                    if (RedEnvelopeShareTask.this.progressDialog != null) {
                        RedEnvelopeShareTask.this.progressDialog.dismiss();
                    }
                    RedEnvelopeShareTask.this.cleanUp();
                }

                @Override
                public void onNext(Void notUsed) {
                    onShareFinished(notUsed);
                }

                public void onShareFinished(Void notUsed) {
                    RedEnvelopeShareTask.this.progressDialog.dismiss();
                    // Without direct share, the share list of type 146 is opened, the view's
                    // content is added to the dialog with its own layout params, the view is
                    // registered with the manager, and the exposure is reported.
                    if (!RedEnvelopeShareTask.this.directShare) {
                        RedEnvelopeShareTask.this.shareManager.showShareList(RedEnvelopeShareTask.this.context, 146);
                        RedEnvelopeShareTask.this.shareManager.dlg.addContentView(shareView.contentView, shareView.contentView.getLayoutParams());
                        RedEnvelopeShareTask.this.shareManager.setRedEnvelopeShareView(shareView);
                        ReportHelper.reportBonusShareExposure(shareView.getShareType(), shareView.getShareShowStyle());
                        return;
                    }
                    String name = "";
                    // The view is registered before shareDirectWithoutDialog, so the manager has
                    // it when the share runs.
                    RedEnvelopeShareTask.this.shareManager.setRedEnvelopeShareView(shareView);
                    RedEnvelopeShareTask.this.shareManager.shareDirectWithoutDialog(RedEnvelopeShareTask.this.shareChannel);
                    if (!StringUtils.isEmpty(RedEnvelopeShareTask.this.shareChannel)) {
                        // When shareChannel is not empty it must be a decimal integer, because
                        // Integer.valueOf throws otherwise. 16, 17 and 18 map to "wx", "wxtl" and
                        // "qq", and any other value reports an empty name.
                        Integer wxName = Integer.valueOf(RedEnvelopeShareTask.this.shareChannel);
                        if (wxName.intValue() == 16) {
                            name = "wx";
                        } else if (wxName.intValue() == 17) {
                            name = "wxtl";
                        } else if (wxName.intValue() == 18) {
                            name = "qq";
                        }
                        ReportHelper.reportBonusShareClick(shareView.getShareType(), name, "1", shareView.getShareShowStyle());
                    }
                }
            });
        }

        // Picks the view style from remote config and sets the refer parameter of the share URL
        private RedEnvelopeShareView createShareView(String shareData) {
            RedEnvelopeShareView shareView;
            RemoteConfigV2 defaultValue = RemoteConfigHelper.getInstance().getRemoteConfig();
            String refer = null;
            // A missing config, or a config with the new-style flag off, gives the first style
            // with refer "share_welfare_image_1". Otherwise the second style is used with
            // "share_welfare_image_2".
            if (defaultValue == null || !defaultValue.iswelfareTaskForShareUseNewStyle()) {
                shareView = new RedEnvelopeShareView(this.context, shareData);
                refer = "share_welfare_image_1";
            } else {
                shareView = new RedEnvelopeShareViewStyle2(this.context, shareData);
                refer = "share_welfare_image_2";
            }
            RedEnvelopeShareView.ShareInfo infoClone = shareView.getEnvelopeShareInfo();
            if (infoClone != null && !StringUtils.isEmpty(infoClone.url)) {
                // An existing refer value is replaced up to the next "&". For example,
                // "a?x=1&refer=old&y=2" becomes "a?x=1&refer=share_welfare_image_1&y=2". Without
                // "refer", "&refer=" and the value are appended.
                if (infoClone.url.contains("refer")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("refer=");
                    sb.append(refer);
                    infoClone.url = infoClone.url.replaceAll("(refer=[^&]*)", sb.toString());
                } else {
                    infoClone.url += "&refer=" + refer;
                }
            }
            return shareView;
        }

        /**
         * Same as releaseResources, except that shareSubscription is left as it is. onDone runs at
         * most once, because the callback is then set to null.
         */
        private void cleanUp() {
            if (this.loadSubscription != null && !this.loadSubscription.isUnsubscribed()) {
                this.loadSubscription.unsubscribe();
            }
            if (this.callback != null) {
                this.callback.onDone();
            }
            this.loadSubscription = null;
            this.progressDialog = null;
            this.context = null;
            this.callback = null;
        }
    }
}
