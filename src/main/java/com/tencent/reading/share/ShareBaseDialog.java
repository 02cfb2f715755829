/*
 * Builds and shows a two-row share panel for an item, and turns a tap on an entry into a share, a
 * favourite, a report or another action. showShareList sets the context and calls showAlert.
 * showAlert fills shareCount and shareList for the top row from the panel type and the installed
 * clients, copies them into groupListTop, builds groupListBottom through the add*Btn helpers, and
 * binds both lists to adapters on a PopUpDialog. Top-row taps go through clickShareGrid to
 * doShareById and bottom-row taps go to dealSecondLineClick; both dispatch on the integer code
 * stored in each ShareItem. After a share, one-shot EventBus subscriptions wait for the next
 * ShareEvent to send result reports and a web page callback; they are kept in mSubscriptions,
 * which unRegister ends.
 */
package com.tencent.reading.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;

import com.sina.weibo.sdk.utils.WbUtils;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.dislike.DislikeDialog;
import com.tencent.reading.favor.FavorUtils;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.detail.image.DetailPreViewFragment;
import com.tencent.reading.module.rad.report.events.ShareReporter;
import com.tencent.reading.mrcard.view.MediaFocusGuidePopup;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.special.share.ShareUtils;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.share.item.ShareItem;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.ui.CommentReplyListActivity;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.ui.view.DislikePopUpDialog;
import com.tencent.reading.ui.view.PopUpDialog;
import com.tencent.reading.ui.view.RedEnvelopeShareView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.ReportUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.immersive.danmu.event.DanmuStateEvent;
import com.tencent.reading.video.immersive.danmu.settings.DanmuSettings;
import com.tencent.reading.wxapi.WXEntryActivity;
import com.tencent.reading.wxapi.wework.WxWorkHelper;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.share.DialogCancelListener;
import com.tencent.thinker.framework.base.share.DialogListener;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.model.ShareEvent;
import com.tencent.thinker.framework.base.share.screenshot.ScreenshotShareSupport;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fields such as type, mShareData, isDarkTheme, newsDetail, mSubscriptions, favorId and bFavor are
 * used here but not declared here, so they are inherited. The numeric panel type in `type` drives
 * nearly every decision below, and the item codes in ShareItem are a separate number space; for
 * example, item code 143 is the danmu-on entry, while panel type 143 is a panel kind.
 */
public class ShareBaseDialog extends ShareOperator {

    /**
     * Only needShowSecondLine reads SHOW_FIRST_LINE_ONLY, and only needShowFirstLine reads
     * SHOW_SECOND_LINE_ONLY. needShowFirstLine is consulted only by initShareListWebDefine, so
     * hiding the first row through mShowType works only for panel types 300 and 301.
     */
    public static final int SHOW_FIRST_LINE_ONLY = 0;
    public static final int SHOW_ALL_DEFAULT = 1;
    public static final int SHOW_SECOND_LINE_ONLY = 2;

    /**
     * boss_area, boss_element and boss_extras are filled by setBossParams and read by doReport for
     * every element-area report sent after a share. They persist between showings until they are
     * set again.
     */
    private String boss_area;
    private ElementInfoWrapper boss_element;
    private HashMap<String ,String> boss_extras;

    protected PopUpDialog dlg;
    protected RecyclerView shareGridView;
    protected RecyclerView shareGridViewTop;
    protected RecyclerView shareGridViewBottom;
    /**
     * groupListTop and groupListBottom are cleared and rebuilt on each showAlert. The adapters are
     * handed these same list instances, so the lists must be changed in place (as
     * showLongPictureShareList does) and then followed by a notify call, not replaced.
     */
    protected ArrayList<ShareItem> groupListTop = new ArrayList<>();
    protected ArrayList<ShareItem> groupListBottom = new ArrayList<>();
    protected boolean showAnimation = false;
    protected boolean hideTwoPicBtn = false;// 隐藏保存图片按钮
    protected boolean isFromImgDetail = false; // 从图片详情打开分享面板
    protected WritingCommentView.DownloadCallback mOnDownloadClick = null; // 点击保存图片回调
    protected DetailPreViewFragment.ShareExprListener mShareExprClick = null;
    protected DetailPreViewFragment.ShareQrCodeListener mIdentityQrCodeClick = null;
    /**
     * For panel type 300 this list is a whitelist of tags checked by needShowItem; for type 149 it
     * holds a different tag set (wx, wxtl, qq, sina, wxwork) read by initImgShareList.
     * mListenerHolder clears it on cancel, so a later type-300 showing without a fresh list gets
     * an empty first row.
     */
    protected List<String> jsBrowserShareList = new ArrayList();
    /**
     * For panel type 301 this list is a blacklist: any tag it contains is hidden by needShowItem,
     * and a null list hides nothing.
     */
    protected List<String> mShareHideItemList = new ArrayList(); // js用于自定义隐藏的item列表
    protected Bitmap doodle;
    public boolean isSharing;
    /**
     * shareCount maps an item code to its ShareItem, and shareList keeps the codes in display
     * order. Each builder method adds to both together, so every code in shareList has a map
     * entry. addToFirstLine relies on that and skips any code without an entry.
     */
    protected HashMap<Integer, ShareItem> shareCount;
    protected List<Integer> shareList;
    protected ShareListAdapter onlyShareAdapter;
    protected ShareListAdapter shareRecyclerTopAdapter;
    protected ShareListAdapter shareRecyclerBottomAdapter;
    protected List<Integer> webBrowserShareList;
    protected List<Integer> webBrowserDoodleShareList;
    protected DialogCancelListener mListener;
    /**
     * Wraps the caller's mListener so that a cancel first drops the per-showing boss data and the
     * type-300 whitelist, then forwards the event. showAlert installs this holder on the dialog in
     * place of mListener itself.
     */
    protected DialogCancelListener mListenerHolder = new DialogCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mShareBossData.clear();
            if(jsBrowserShareList!=null){
                jsBrowserShareList.clear();
            }
            if(mListener!=null){
                mListener.onCancel(dialog);
            }
        }
    };
    /**
     * 分享面板显示监听
     */
    protected DialogListener mShareDialogInvokeListener;
    protected boolean isFromCommentShare;
    protected WebView mWebview;
    /**
     * Defaults to showing both rows; setShowType changes it and it is read again on each
     * showAlert.
     */
    protected int mShowType = SHOW_ALL_DEFAULT;
    /**
     * Extra key/value pairs merged into the click report in clickShareGrid. setShareBossData
     * replaces the reference, and a cancel empties it, so it applies to one showing.
     */
    protected Map<String, Object> mShareBossData = new HashMap();
    /**
     * Two separate slots hold the pending result listener: this one belongs to reportShareToBoss,
     * and mShareResultSubscription belongs to the click report in doShareById. Each is removed
     * from mSubscriptions and replaced on the next share, so only the latest share waits for a
     * result.
     */
    private Subscription mmShareResultSubscription;
    /**
     * Set when the long-picture view is shown. From then on doReport adds share_from to each
     * report sent by this instance.
     */
    private boolean mIsSharingLongPicture = false;
    private ScreenshotShareSupport<ShareData> mScreenshotShareSupport;
    /**
     * The content view returned by the screenshot support in showLongPictureShareUi.
     * waitToShareLongPicture renders it to an image, so it is null until that background creation
     * has finished.
     */
    private ViewGroup mSpecialListView;
    /**
     * Stored by showAlert; a value of 1 tags clicks from contexts other than the detail and
     * comment-reply activities as coming from the comment page.
     */
    private int mSubPage;
    /**
     * Bound to the main looper so that the delayed row animation runs on the UI thread. unRegister
     * removes all of its pending callbacks.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private Subscription mShareResultSubscription;
    protected RedEnvelopeShareView mRedEnvelopeShareView;

    public ShareBaseDialog() {
    }

    public ShareBaseDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Builds the first row for web-driven panels (types 300 and 301), with each entry gated by
     * needShowItem. For example, type 300 with the whitelist ["qzone", "copylink"] yields codes 1
     * and 99 only, in that order. Both collections are cleared before the needShowFirstLine check,
     * so a hidden first row ends up empty rather than stale.
     */
    private void initShareListWebDefine() {
        shareCount.clear();
        shareList.clear();

        if (!needShowFirstLine()) {
            return;
        }
        // The tag wechattimeline enables code 3 and wechatfriends enables code 4, and both are
        // offered only when the client check passes.
        if (WXEntryActivity.isWXAppInstalled()) {
            if (needShowItem("wechattimeline")) {
                shareCount.put(3, new ShareItem(3, R.string.icon_kbbigwechat, "微信好友", R.color.share_icon_wechat));
                shareList.add(3);
            }
            if (needShowItem("wechatfriends")) {
                shareCount.put(4, new ShareItem(4, R.drawable.menu_icon_friendcircle, "微信朋友圈"));
                shareList.add(4);
            }
        }
        // The install checks for both clients are compared against 2, as in every other list here.
        // Either client passing is enough to offer code 5.
        if ((MobleQQActivity.isQQAppInstalled() == 2 || MobleQQActivity.isTimAppInstalled() == 2) && needShowItem("qqfriends")) {
            shareCount.put(5, new ShareItem(5, R.drawable.icon_video_share_qq, "QQ好友"));
            shareList.add(5);
        }
        if (needShowItem("qzone")) {
            shareCount.put(1, new ShareItem(1, R.string.icon_qzone, "QQ空间", R.color.share_icon_qzone));
            shareList.add(1);
        }
        if (WbUtils.isWeiboInstall(Application.getInstance()) && needShowItem("sinaweibo")) {
            shareCount.put(0, new ShareItem(0, R.string.icon_weibo, "新浪微博", R.color.share_icon_weibo));
            shareList.add(0);
        }
        // A remote config value of 0 enables the code 8 entry; any other value hides it regardless
        // of the tag.
        if (needShowItem("wechatwork") && RemoteConfigHelper.getInstance().getRemoteConfig().getDisableWeWorkShare() == 0) {
            shareCount.put(8, new ShareItem(8, R.drawable.menu_icon_wework, "企业微信"));
            shareList.add(8);
        }
        if (needShowItem("copylink")) {
            shareCount.put(99, new ShareItem(99, R.string.icon_link, "复制链接", isDarkTheme));
            shareList.add(99);
        }
    }

    /**
     * Panel type 300 shows a tag only if the whitelist contains it, and a null whitelist shows
     * nothing. Type 301 hides a tag only if the blacklist contains it, and a null blacklist hides
     * nothing. All other types show every tag, which lets the add*Btn helpers call this without
     * checking the type.
     */
    private boolean needShowItem(String itemTag) {
        if (this.type == 300) {
            return this.jsBrowserShareList != null && this.jsBrowserShareList.contains(itemTag);
        }

        if (this.type == 301) {
            return this.mShareHideItemList == null || !this.mShareHideItemList.contains(itemTag);
        }

        return true;
    }

    /**
     * The second row is suppressed for the listed panel types, or when mShowType is
     * SHOW_FIRST_LINE_ONLY. For example, type 300 with the default mShowType returns false, so
     * initSecondLine adds nothing.
     */
    private boolean needShowSecondLine(){
        return !(
                this.type == 123
                || this.type == 200
                || this.type == 129
                || this.type == 300
                || this.type == 143
                || this.type == 119
                || this.type == 147
                || this.type == 148
                || this.type == 149
                || this.type == 118
                || this.type == 302
                || this.type == 304
        ) && this.mShowType != SHOW_FIRST_LINE_ONLY;
    }

    /**
     * Returns false when a type-300 panel has no whitelist at all, or when only the second row was
     * requested.
     */
    private boolean needShowFirstLine(){
        return !(this.type == 300 && jsBrowserShareList == null) && this.mShowType != SHOW_SECOND_LINE_ONLY;
    }

    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    public void setShareHideItemList(List<String> list) {
        if (list == null) {
            this.mShareHideItemList.clear();
        }

        this.mShareHideItemList = list;
    }

    /**
     * Builds the first row for panel type 149 from jsBrowserShareList tags, using the screenshot
     * codes 16 to 19 plus the weibo code 0. It offers no copy-link entry. A null tag list leaves
     * the row empty.
     */
    private void initImgShareList() {
        shareCount.clear();
        shareList.clear();
        if (jsBrowserShareList != null) {
            if (WXEntryActivity.isWXAppInstalled()) {
                if (jsBrowserShareList.contains("wx")) {
                    shareCount.put(16, new ShareItem(16, R.string.icon_kbbigwechat, "微信好友", R.color.share_icon_wechat));
                    shareList.add(16);
                }
                if (jsBrowserShareList.contains("wxtl")) {
                    shareCount.put(17, new ShareItem(17, R.drawable.menu_icon_friendcircle, "微信朋友圈"));
                    shareList.add(17);
                }
            }
            if ((MobleQQActivity.isQQAppInstalled() == 2 || MobleQQActivity.isTimAppInstalled() == 2) && jsBrowserShareList.contains("qq")) {
                shareCount.put(18, new ShareItem(18, R.drawable.icon_video_share_qq, "QQ好友"));
                shareList.add(18);
            }
            if (WbUtils.isWeiboInstall(Application.getInstance()) && jsBrowserShareList.contains("sina")) {
                shareCount.put(0, new ShareItem(0, R.string.icon_weibo, "新浪微博", R.color.share_icon_weibo));
                shareList.add(0);
            }
            if (jsBrowserShareList.contains("wxwork") && RemoteConfigHelper.getInstance().getRemoteConfig().getDisableWeWorkShare() == 0) {
                shareCount.put(19, new ShareItem(19, R.drawable.menu_icon_wework, "企业微信"));
                shareList.add(19);
            }
        }
    }

    /**
     * Builds the first row for ordinary panels. Item codes vary with the panel type so that
     * doShareById can pick the matching share path, such as plain news versus a doodle or
     * screenshot image.
     */
    protected void initShareList() {

        shareCount.clear();
        shareList.clear();

        // Panel types 139 and 140 get no share targets; showAlert also hides the top row for them.
        if (type == 139 || type == 140) {
            return;
        }

        // mShareData is dereferenced without a check, so it must be set before showing; the item
        // itself may be null.
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        boolean isType129 = type == 129;
        boolean isType304 = type == 304;
        boolean isType123Or129 = type == 123 || type == 129;
        boolean isType144 = type == 144;
        boolean isType146 = type == 146;

        // Weibo is offered only when its client is installed, the panel type is neither 143 nor
        // 146, and the item is absent or its articletype is not "30".
        boolean needShowWeiBo = WbUtils.isWeiboInstall(Application.getInstance()) && (type != 143)
                && ((shareTimeLineOnlyItem == null) || (!"30".equals(shareTimeLineOnlyItem.getArticletype())))
                && (type != 146);

        // The long-picture entry (code 9) is placed first, and only when screenshot support was
        // set and the share data carries a news item.
        if (mScreenshotShareSupport != null && mShareData.newsItem != null) {
            shareCount.put(9, new ShareItem(9, mScreenshotShareSupport.getTitleRes(), mScreenshotShareSupport.getTitle(), R.color.share_icon_long_picture));
            shareList.add(9);
        }

        if (WXEntryActivity.isWXAppInstalled()) {

            // Code selection trace: for type 123 or 304 the code becomes 13; for type 129 it stays
            // 3; for type 144 or 146 it becomes 16; for any other type it stays 3. The QQ and
            // WeWork codes below follow the same pattern with 15/18 and 23/19.
            int wxFriendCode = 3;
            if (!isType123Or129 && !isType304) {
                if (isType144 || isType146) {
                    wxFriendCode = 16;
                }
            } else if (!isType129) {
                wxFriendCode = 13;
            }
            shareCount.put(wxFriendCode, new ShareItem(wxFriendCode, R.string.icon_kbbigwechat, "\u5FAE\u4FE1\u597D\u53CB", R.color.share_icon_wechat));
            shareList.add(wxFriendCode);

            int wxCircleCode = 4;
            if (!isType123Or129 && !isType304) {
                if (isType144 || isType146) {
                    wxCircleCode = 17;
                }
            } else if (!isType129) {
                wxCircleCode = 14;
            }
            shareCount.put(wxCircleCode, new ShareItem(wxCircleCode, R.drawable.menu_icon_friendcircle, "\u5FAE\u4FE1\u670B\u53CB\u5708"));
            shareList.add(wxCircleCode);
        }

        if (MobleQQActivity.isQQAppInstalled() == 2 || MobleQQActivity.isTimAppInstalled() == 2) {

            int qqCode = 5;
            if (!isType123Or129 && !isType304) {
                if (isType144 || isType146) {
                    qqCode = 18;
                }
            } else if (!isType129) {
                qqCode = 15;
            }

            shareCount.put(qqCode, new ShareItem(qqCode, R.drawable.icon_video_share_qq, "QQ\u597D\u53CB"));
           shareList.add(qqCode);
        }
        // The qzone entry is left out for types 123, 129, 144, 146 and 304, which use the
        // image-based codes.
        if (!isType123Or129 && !isType144 && !isType146 && !isType304) {
            shareCount.put(1, new ShareItem(1, R.string.icon_qzone, "QQ\u7A7A\u95F4", R.color.share_icon_qzone));
            shareList.add(1);
        }

        if (needShowWeiBo) {
            shareCount.put(0, new ShareItem(0, R.string.icon_weibo, "\u65B0\u6D6A\u5FAE\u535A", R.color.share_icon_weibo));
            shareList.add(0);
        }

        // WeWork uses its own availability check plus the same remote switch as the other lists.
        if (WxWorkHelper.getInstance().isWeWorkAvailable()
                && RemoteConfigHelper.getInstance().getRemoteConfig().getDisableWeWorkShare() == 0) {
            int shareDoodleWxTalkCode = 8;
            if (!isType123Or129 && !isType304) {
                if (isType144 || isType146) {
                    shareDoodleWxTalkCode = 19;
                }
            } else if (!isType129) {
                shareDoodleWxTalkCode = 23;
            }
            shareCount.put(shareDoodleWxTalkCode, new ShareItem(shareDoodleWxTalkCode, R.drawable.menu_icon_wework, "\u4F01\u4E1A\u5FAE\u4FE1"));
            shareList.add(shareDoodleWxTalkCode);
        }

        // Copy link is left out for types 123, 129, 143, 146, 147 and 302.
        if ((type != 123) && (type != 129) && (type != 143) && (type != 146) && (type != 147) && (type != 302)) {
            shareCount.put(99, new ShareItem(99, R.string.icon_link, "\u590D\u5236\u94FE\u63A5", isDarkTheme));
            shareList.add(99);
        }
    }

    /**
     * Builds the first row shown after the long-picture entry is tapped. The codes 24, 25, 26 and
     * 28 route through waitToShareLongPicture in doShareById, so the rendered image is shared
     * instead of a link.
     */
    private void initShareListForLongPicture() {
        shareCount.clear();
        shareList.clear();
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        boolean needShowWeiBo = WbUtils.isWeiboInstall(Application.getInstance()) && (type != 143) && ((shareTimeLineOnlyItem == null) || (!"30".equals(shareTimeLineOnlyItem.getArticletype())));

        if (WXEntryActivity.isWXAppInstalled()) {
            shareCount.put(24, new ShareItem(24, R.string.icon_kbbigwechat, "\u5FAE\u4FE1\u597D\u53CB", R.color.share_icon_wechat));
            shareList.add(24);
            shareCount.put(25, new ShareItem(25, R.drawable.menu_icon_friendcircle, "\u5FAE\u4FE1\u670B\u53CB\u5708"));
            shareList.add(25);
        }

        if (MobleQQActivity.isQQAppInstalled() == 2 || MobleQQActivity.isTimAppInstalled() == 2) {
            shareCount.put(26, new ShareItem(26, R.drawable.icon_video_share_qq, "QQ\u597D\u53CB"));
            shareList.add(26);
        }

        if (WxWorkHelper.getInstance().isWeWorkAvailable() && RemoteConfigHelper.getInstance().getRemoteConfig().getDisableWeWorkShare() == 0) {
            shareCount.put(28, new ShareItem(28, R.drawable.menu_icon_wework, "\u4F01\u4E1A\u5FAE\u4FE1"));
            shareList.add(28);
        }

    }

    /**
     * Returns whether the item may be favourited. As a side effect it stores the second flag of
     * the check into isCopyDetail.
     */
    protected boolean checkIsCanFavor() {
        Pair<Boolean, Boolean> r = FavorUtils.checkFavor((Item) mShareData.getItem(), newsDetail);
        isCopyDetail = r.second;
        return r.first;
    }

    /**
     * Adds one favourite toggle: code 106 when FavoriteCache already holds the favor id, and code
     * 105 otherwise. The entry is skipped for panel types 124, 144, 146 and 150, for items with
     * articletype "30", for type 125 with an invalid item, and when the collect tag is hidden.
     */
    private void addFavorBtn(ArrayList<ShareItem> itemList) {
        Item item = (Item) mShareData.getItem();

        if ((type != 124)
                && (mShareData != null)
                && ((item == null) || (!"30".equals(item.getArticletype()))) && (type != 144) && (type != 146) && (type != 150)) {
            if ((type == 125) && (!ItemUtils.isValidItem(item))) {
                return;
            }

            if(!needShowItem("collect")){
                return;
            }

            if ((checkIsCanFavor()) && (mShareData != null)) {
                // A null item looks up the empty id in the cache.
                String itemId = item != null ? item.getFavorId() : "";
                boolean isFavored =  FavoriteCache.getInstance().isFavorite(itemId, 0);
                if (isFavored) {
                    itemList.add(new ShareItem(106, R.string.icon_collectface, "\u53D6\u6D88\u6536\u85CF", R.color.share_icon_favored));
                } else {
                    itemList.add(new ShareItem(105, R.string.icon_collect, "\u6536\u85CF", isDarkTheme));
                }
            }
        }

    }

    /**
     * Type 150 and every type other than 130, 134 and 136 return without adding anything. Type 134
     * further requires the remote dark-mode dislike switch, and a missing remote config also hides
     * the entry.
     */
    private void addDislikeBtn(ArrayList<ShareItem> itemList) {
        Item item = (Item) mShareData.getItem();

        if (type != 150) {
            if ((type != 130)
                    && (type != 134)
                    && (type != 136)) {
                return;
            }

            // 只有开放暗黑模式才显示沉浸页面的不感兴趣
            if (type == 134) {
                RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                if (remoteConfig == null || !remoteConfig.getIsDarkModeDislikeOpen()) {
                    return;
                }
            }

            if (ItemUtils.canDislike(item)) {
                if (itemList != null) {
                    itemList
                        .add(new ShareItem(20, R.string.icon_dislike, "\u4E0D\u611F\u5174\u8DA3", isDarkTheme));
                }
            }
        }
    }

    /**
     * Adds code 22 for panel types 122, 130, 131 and 134 when isNeedShowQiEhao passes. The item's
     * chlsicon is passed as the icon, so the item must be non-null, which that check ensures.
     */
    private void addQiEHao(ArrayList<ShareItem> itemList) {
        if (((type == 131) || (type == 134)
                || (type == 122) || (type == 130)) && isNeedShowQiEhao()) {
            Item item = (Item) mShareData.getItem();
            itemList.add(new ShareItem(22, R.string.icon_qiehao, Application.getInstance()
                .getString(R.string.find_media), item.getChlsicon()));
        }
    }

    /**
     * Panel type 122 always gets the like entry; type 130 gets it only when the remote config
     * allows it. The label appends the like count when it is non-zero; for example, 0 gives the
     * plain label and 12 gives the label followed by " 12". A stored interest value of 1 uses the
     * liked colour.
     */
    private void addLikeBtn(ArrayList<ShareItem> itemList) {
        Item item = (Item) mShareData.getItem();

        if (type == 130) {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig == null || !remoteConfig.getVideoTLShowLike()) {
                return;
            }
        } else if (type != 122) {
            return;
        }

        boolean isFavored = (item != null) && (InterestReportPrefs.getInterest(item.getId()) == 1);

        if (itemList != null) {
            if (isFavored) {
                itemList.add(
                         new ShareItem(21, R.string.icon_thumbup, "\u8D5E " + ChannelItemUtils.getLikeNumber(item, mShareData.channelId, false), R.color.share_icon_liked));
            } else {
                int likeNumber = ChannelItemUtils.getLikeNumber(item, mShareData.channelId, false);
		if (likeNumber == 0) {
			itemList.add(
					new ShareItem(21, R.string.icon_thumbup, "\u8D5E", isDarkTheme));
		} else {
			itemList.add(
					new ShareItem(21, R.string.icon_thumbup, "\u8D5E " + String.valueOf(likeNumber), isDarkTheme));
		}               
            }
        }
    }

    /**
     * Requires a non-null item with a non-empty chlid that is not "-1" and a non-empty chlsicon.
     * chlid is compared through both the getter and the field.
     */
    private boolean isNeedShowQiEhao() {
        Item item = (Item) mShareData.getItem();
        return (item != null) && (item.getChlid().length() > 0) && (!TextUtils.equals("-1", item.chlid))
            && (item.getChlsicon().length() > 0);
    }

    /**
     * Font size is offered for the listed article panel types when the item is present and its
     * articletype is neither "86" nor "87", and for web panel type 301 when the fontadjust tag is
     * not hidden.
     */
    private void addFontSize(ArrayList<ShareItem> itemList) {
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        if ((((type == 101) || (type == 139)
            || (type == 120) || (type == 140)
            || (type == 131) || (type == 137)
            || (type == 127) || (type == 102)
            || (type == 130) || (type == 125)
            || (type == 124)) && (shareTimeLineOnlyItem != null) && ((!"86"
            .equals(shareTimeLineOnlyItem.getArticletype())) && !"87".equals(shareTimeLineOnlyItem.getArticletype()))) || ((type == 301) && needShowItem("fontadjust"))) {


            itemList.add(new ShareItem(121, R.string.icon_font81, "\u5B57\u4F53\u5927\u5C0F", isDarkTheme));
        }

    }

    /**
     * Uses code 135 and the item's chlicon for live panels 127 and 128. The tap handler for code
     * 135 calls checkHost.
     */
    private void addCheckHost(ArrayList<ShareItem> itemList) {
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        if ((type == 127) || (type == 128)) {
            if (isNeedShowQiEhao()) {
                itemList.add(new ShareItem(135, R.string.icon_qiehao, Application.getInstance()
                    .getString(R.string.find_media), shareTimeLineOnlyItem.getChlicon()));
            }
        }

    }

    /**
     * Delete (code 141) is shown only for an answer item (articletype "334") whose comment
     * CommentHelper recognises as the user's own.
     */
    private void addDelMyAnswer(ArrayList<ShareItem> itemList) {
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        Comment comment = (Comment) mShareData.getComment();

        if ((shareTimeLineOnlyItem != null) && ("334".equals(shareTimeLineOnlyItem.getArticletype()))
            && (comment != null) && (CommentHelper.isMyAnswer(comment))) {
            itemList.add(new ShareItem(141, R.string.icon_delete, "删除", isDarkTheme));
        }

    }

    /**
     * Edit (code 142) adds two conditions to the delete rule: the comment's forbidEdit must not be
     * 1, and the remote ForbidQAEdit value must be 0.
     */
    private void addEditMyAnswer(ArrayList<ShareItem> itemList) {
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        Comment comment = (Comment) mShareData.getComment();

        if ((shareTimeLineOnlyItem != null) && ("334".equals(shareTimeLineOnlyItem.getArticletype()))
            && (comment != null) && (comment.forbidEdit != 1) && (CommentHelper.isMyAnswer(comment))) {

            if (RemoteConfigHelper.getInstance().getRemoteConfig().getForbidQAEdit() == 0) {
                itemList.add(new ShareItem(142, R.string.icon_pen, "编辑", isDarkTheme));
            }
        }

    }

    /**
     * For live panels 127 and 128 with a news item, the remote flag set to 1 and an available
     * account, commentStatus 2 adds the code 136 entry with one label and 1 adds it with another;
     * any other status adds nothing.
     */
    private void addCommentOnLive(ArrayList<ShareItem> itemList) {
        if ((this.mShareData.newsItem != null) && ((type == 127) || (type == 128))) {

            if ((RemoteConfigHelper.getInstance().getRemoteConfig() != null)
                    && (RemoteConfigHelper.getInstance().getRemoteConfig().getShowCommentOnLiveCard() == 1)
                    && (AccountManager.getInstance().getCurrentAccount() != null)
                    && (AccountManager.getInstance().getCurrentAccount()
                        .isAvailable())) {
                if (this.mShareData.commentStatus == 2) {
                    itemList.add(new ShareItem(136, R.string.icon_pen, "\u6211\u7684\u8BC4\u4EF7", isDarkTheme));
                } else if (this.mShareData.commentStatus == 1) {
                    itemList.add(new ShareItem(136, R.string.icon_pen, "评价直播", isDarkTheme));
                }

            }
        }
    }

    /**
     * isFromImgDetail is consumed here and reset to false, so it affects only the next panel
     * build. Code 109 is shown for image items (articletype "1") from the image detail, for type
     * 144 when a download callback is set, or for type 301 when the savePic tag is not hidden.
     */
    private void addSavePicBtn(ArrayList<ShareItem> itemList) {
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        if (isFromImgDetail) {
            isFromImgDetail = false;
            if (!hideTwoPicBtn && (shareTimeLineOnlyItem != null) && ("1").equals(shareTimeLineOnlyItem.getArticletype())) {
                itemList.add(new ShareItem(109, R.string.icon_download, "\u4FDD\u5B58\u56FE\u7247", isDarkTheme));
            }
        } else if ((type == 144) && (mOnDownloadClick != null)) {
            itemList.add(new ShareItem(109, R.string.icon_download, "\u4FDD\u5B58\u5230\u624B\u673A", isDarkTheme));
        } else if (shareTimeLineOnlyItem != null && "1".equals(shareTimeLineOnlyItem.getArticletype())
                && type == 301 && needShowItem("savePic")) {
            itemList.add(new ShareItem(109, R.string.icon_download, "\u4FDD\u5B58\u56FE\u7247", isDarkTheme));
        }

    }

    /**
     * Code 110 depends on the expression callback having been set, because the tap handler only
     * calls that callback.
     */
    private void addShareAsExprBtn(ArrayList<ShareItem> itemList) {
        if ((type == 144) && (mShareExprClick != null)) {
            itemList.add(new ShareItem(110, R.string.icon_kbwechatemoji, "微信表情", isDarkTheme));
        }
    }

    /**
     * Code 111 likewise depends on the QR-code callback being set.
     */
    private void addQrCodeBtn(ArrayList<ShareItem> itemList) {
        if ((type == 144) && (mIdentityQrCodeClick != null)) {
            itemList.add(new ShareItem(111, R.string.icon_kbqrcode, "识别二维码", isDarkTheme));
        }
    }

    /**
     * Adds code 116 for any panel type but 146 when getIfShowDetailDislike allows it; a null item
     * adds nothing.
     */
    private void addNotInterestBtn(ArrayList<ShareItem> itemList) {
        if (type == 146) {
            return;
        }

        Item item = (Item) mShareData.getItem();
        if (item == null) {
            return;
        }

        boolean isShow = getIfShowDetailDislike(item);

        if ((itemList != null) && isShow) {
            itemList.add(new ShareItem(116, R.string.icon_dislike, Application.getInstance().
                getString(R.string.detail_dislike), isDarkTheme));
        }

    }

    /**
     * Only ordinary articles (articletype "0") qualify. When the item carries its own non-empty
     * bottom dislike options, the global forbidden switch is ignored and only canDislike decides;
     * otherwise both must allow it.
     */
    public static boolean getIfShowDetailDislike(Item item) {
        if ((item == null) || (!"0".equals(item.getArticletype()))) {
            return false;
        }

        if (item.getBottomDislikeOption() != null && item.getBottomDislikeOption().size() != 0) {
            return ItemUtils.canDislike(item);
        } else {

            boolean isShowDisLike = !ItemUtils.isDislikeForbidden();

            return isShowDisLike && ItemUtils.canDislike(item);
        }

    }

    /**
     * Code 117 is skipped for panels 144 and 146 and when the report tag is hidden. It is also
     * skipped for the user's own weibo or answer. Otherwise it needs either a reportable item
     * (non-empty id, disableReport 0, remote switch 0, canReport) or, on media panel 124, the
     * remote media-report flag together with canReportMedia.
     */
    private void addReportArticleBtn(ArrayList<ShareItem> itemList) {

        if ((type == 144)
                || (type == 146)
                || !needShowItem("report")) {
            return;
        }

        Item item = (Item) mShareData.getItem();
        Comment comment = (Comment) mShareData.getComment();


        boolean isWeiboDetail = getCtx() != null && (getCtx() instanceof WeiboDetailActivity) && item != null && ("301".equals(item.getArticletype()) && !checkIfGuest());
        boolean isMyAnswer = item != null && ("334".equals(item.getArticletype())) && mShareData.comment != null && CommentHelper.isMyAnswer(comment);

        if ((!isWeiboDetail) && (!isMyAnswer)
                && (((item != null) && (!StringUtils.isEmpty(item.getId())) && (item.disableReport == 0) && (RemoteConfigHelper.getInstance().getRemoteConfig().getDisableArticleReport() == 0) && (ReportUtils.canReport(item)))
                || (type == 124 && (RemoteConfigHelper.getInstance().getRemoteConfig().getEnableReportInMediaPage() == 1) && canReportMedia))) {
            itemList.add(new ShareItem(117, R.string.icon_complaint81, Application.getInstance().
                    getString(R.string.report), isDarkTheme));
        }

    }

    /**
     * Delete weibo (code 138) appears only inside WeiboDetailActivity, for articletype "301", when
     * checkIfGuest returns false.
     */
    private void addDeleteWeiboBtn(ArrayList<ShareItem> itemList) {
        Item item = (Item) mShareData.getItem();

        if ((getCtx() != null) && (getCtx() instanceof WeiboDetailActivity) &&
                (item != null) && ("301".equals(item.getArticletype())) && (!checkIfGuest())) {

            itemList
                .add(new ShareItem(138, R.string.icon_delete, Application.getInstance().
                    getString(R.string.share_delete_weibo), isDarkTheme));
        }
    }

    /**
     * Code 107 needs a news item and a detail card whose chlid is non-empty and not "-1" and whose
     * icon is non-empty. It is excluded for articletypes 100, 102, 110 and 111, for the user's own
     * answer, and for articletype "301" when checkIfGuest returns false.
     */
    private void addMediaBtn(ArrayList<ShareItem> itemList) {

        if ((type == 124)
                || (type == 137)
                || (type == 144)
                || (type == 146)
                || !needShowItem("mediainfo")) {
            return;
        }

        Item item = (Item) mShareData.getItem();
        Comment comment = (Comment) mShareData.getComment();

        if ((mShareData.newsItem != null) && (newsDetail != null) && (newsDetail.getCard() != null) && (!"100"
            .equals(item.getArticletype())) && (!"102".equals(item.getArticletype()) && !"110".equals(item.getArticletype())
            && !"111".equals(item.getArticletype()))) {
            RssCatListItem mediaListItem = newsDetail.getCard();

            if ((mediaListItem.getChlid().length() > 0) && (!"-1".equals(mediaListItem.getChlid()))
                && (mediaListItem.getIcon().length() > 0)) {
                // 回答不显示切号入口
                if ("334".equals(item.getArticletype()) && (mShareData.comment != null)
                    && CommentHelper.isMyAnswer(comment)) {
                    return;
                }

                if (("301".equals(item.getArticletype())) && (!checkIfGuest())) {
                    return;
                }

                itemList.add(new ShareItem(107, R.string.icon_qiehao, Application.getInstance()
                    .getString(R.string.find_media), mediaListItem.icon));
            }

        }
    }

    /**
     * Code 119 needs a news item whose original URL is non-empty; the item is dereferenced after
     * that news-item check.
     */
    private void addReadOriginalBtn(ArrayList<ShareItem> itemList) {
        if (type == 144) {
            return;
        }

        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        if ((mShareData.newsItem != null) && (!StringUtils.isEmpty(shareTimeLineOnlyItem.getOrigUrl()))) {
            itemList.add(new ShareItem(119, R.string.icon_kbyuan, "阅读原文"));
        }

    }

    /**
     * Code 123456 appears only in debug builds and excludes articletype "17" and panels 144 and
     * 146.
     */
    private void addCopyUrlBtnDebug(ArrayList<ShareItem> itemList) {
        Item item = (Item) mShareData.getItem();

        if ((type != 144) && (type != 146) && DisplayUtils.isDebug() && needShowItem("copyUrl") && (item != null) && (!"17".equals(
            item.getArticletype()))) {
            itemList
                .add(new ShareItem(123456, R.string.icon_link, "\u590D\u5236\u63A5\u53E3", isDarkTheme));
        }

    }

    /**
     * Code 123457 needs non-empty related debug info on the detail, the debug preference switched
     * on, and the debugInfo tag not hidden.
     */
    private void addDebugInfoEntry(ArrayList<ShareItem> itemList) {
        if ((this.newsDetail != null) && (this.newsDetail.getRelateDebugInfo().length() > 0)
                && SharedPrefsHelper.isDebugInfoEnabled() && needShowItem("debugInfo")) {

            itemList.add(new ShareItem(123457, R.string.icon_about, "debug信息", isDarkTheme));

        }
    }

    /**
     * For video panels 122 and 134 with danmu enabled and present on the item, code 143 is shown
     * while danmu is open and code 144 while it is closed; tapping code 143 closes danmu and
     * tapping code 144 opens it.
     */
    private void addDanmuButton(ArrayList<ShareItem> itemList) {
        if ((type != 134) && (type != 122)) {
            return;
        }

        Item item = (Item) mShareData.getItem();

        if ((DanmuSettings.isVideoDanmuEnabled()) && (DanmuSettings.hasDanmu(item))) {
            if (DanmuSettings.isDanmuOpen()) {
                itemList.add(new ShareItem(143, R.string.icon_subtitle44_p, "\u5F39\u5E55",
                                            R.color.share_icon_danmu));
            } else {
                itemList
                    .add(new ShareItem(144, R.string.icon_subtitle44, "\u5F39\u5E55", isDarkTheme));
            }
        }

    }

    /**
     * The call order below is the display order of the second row; the helpers only append, so
     * moving a call moves its button.
     */
    private void initSecondLine() {
        if (!needShowSecondLine()) {
            return;
        }

        addFavorBtn(groupListBottom);
        addLikeBtn(groupListBottom);
        addDislikeBtn(groupListBottom);
        addReportArticleBtn(groupListBottom);
        addEditMyAnswer(groupListBottom);
        addFontSize(groupListBottom);
        addDanmuButton(groupListBottom);
        addDelMyAnswer(groupListBottom);
        addDeleteWeiboBtn(groupListBottom);
        addCommentOnLive(groupListBottom);
        addShareAsExprBtn(groupListBottom);
        addSavePicBtn(groupListBottom);
        addQrCodeBtn(groupListBottom);
        addQiEHao(groupListBottom);
        addCheckHost(groupListBottom);
        addMediaBtn(groupListBottom);
        addReadOriginalBtn(groupListBottom);
        addCopyUrlBtnDebug(groupListBottom);
        addDebugInfoEntry(groupListBottom);
    }

    /**
     * Copies the ShareItems for the given codes into groupListTop in order, appending to whatever
     * it already holds. Callers clear groupListTop first.
     */
    private void addToFirstLine(List<Integer> shareIds) {
        for (int i = 0; i < shareIds.size(); i++) {
            int shareCode = shareIds.get(i);

            ShareItem shareItem = this.shareCount.get(shareCode);
            if (shareItem != null) {
                this.groupListTop.add(shareItem);
            }
        }
    }

    /**
     * Picks the first-row builder by panel type, rebuilds both rows, and creates or reuses the
     * dialog. It then binds adapters and listeners, sets row visibility, and shows the dialog. A
     * missing context or a finishing activity aborts before any state changes.
     */
    protected void showAlert(Context ctx, int popType, int subPage) {
        LogUploader.debug("ShareBaseDialog", "showAlert popType = " + popType);
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())) {
            return;
        }

        Item item = (Item) mShareData.getItem();

        this.type = popType;

        // isDarkTheme must be set before the lists are built, because the builders pass it into
        // each ShareItem.
        isDarkTheme = type == 128 || (type == 122);

        this.mSubPage = subPage;

        if (this.type == 300 || this.type == 301) {
            initShareListWebDefine();
        }
        else if(this.type == 149) {
            initImgShareList();
        } else {
            initShareList();
        }
        groupListBottom.clear();
        groupListTop.clear();
        addToFirstLine(shareList);
        initSecondLine();
        // fullScreenHeight is a static on PopUpDialog, so this value is shared by every panel.
        PopUpDialog.fullScreenHeight = (int) Application.getInstance().getResources().getDimension(R.dimen.share_hlistview_height_full_screen);
        // An existing dialog is dismissed and then reused, never recreated. The size variant
        // chosen on the first showing therefore stays for later showings of this instance, even
        // with a different type.
        if (dlg != null) {
            dismiss();
        }
        //弹层大小判断
        if (dlg == null) {
            if (124 == this.type) {
                dlg = new PopUpDialog(ctx, R.style.MMTheme_DataSheet, 6);
            } else if (this.type == 300) {
                dlg = new PopUpDialog(ctx, R.style.MMTheme_DataSheet, 7);
            } else if (!ItemUtils.isSharableItem(item)) {
                dlg = new PopUpDialog(ctx, R.style.MMTheme_DataSheet, 8);
            } else {
                dlg = new PopUpDialog(ctx, R.style.MMTheme_DataSheet, 1);
            }
        }
        // Views, adapters and listeners are rebuilt on every showing, so adapters from an earlier
        // showing are dropped.
        dlg.initViews();
        shareGridView = dlg.getShareGridView();
        shareGridViewTop = dlg.getTopGridView();
        shareGridViewBottom = dlg.getBottomGridView();

        // onlyShareAdapter and shareRecyclerTopAdapter wrap the same groupListTop; which grid is
        // visible depends on the type, and setTopCount receives the row size.
        onlyShareAdapter = new ShareListAdapter(ctx);
        onlyShareAdapter.setData(groupListTop);
        shareGridView.setAdapter(onlyShareAdapter);
        dlg.setTopCount(groupListTop.size());

        shareRecyclerTopAdapter = new ShareListAdapter(ctx);
        shareRecyclerTopAdapter.setData(groupListTop);
        shareGridViewTop.setAdapter(shareRecyclerTopAdapter);

        shareRecyclerBottomAdapter = new ShareListAdapter(ctx);
        shareRecyclerBottomAdapter.setData(groupListBottom);
        shareGridViewBottom.setAdapter(shareRecyclerBottomAdapter);

        // Types 200 and 147 hide the bottom row and reveal the top row after 300 ms, using the
        // slide-in layout animation.
        if(this.type == 200 || this.type == 147){
            shareGridView.setVisibility(View.GONE);
            shareGridViewTop.setVisibility(View.GONE);
            shareGridViewTop.setLayoutAnimation(getAnimationController());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareGridViewTop.setVisibility(View.VISIBLE);
                    shareGridView.startLayoutAnimation();
                }
            }, 300);
            shareGridViewBottom.setVisibility(View.GONE);
        }else if (this.type == 300) {
            shareGridView.setVisibility(View.VISIBLE);
            shareGridViewTop.setVisibility(View.GONE);
            shareGridViewBottom.setVisibility(View.GONE);
        } else {

            shareGridView.setVisibility(View.GONE);

            // The top row hides when it is empty or for types 139 and 140, which build no share
            // targets.
            if ((this.groupListTop.size() == 0) || (this.type == 139) || (this.type == 140)) {
                shareGridViewTop.setVisibility(View.GONE);
            } else {
                shareGridViewTop.setVisibility(View.VISIBLE);
            }

            // getCtx is used here rather than the ctx parameter; showShareList sets both to the
            // same context before calling.
            boolean isPort = false;
            if (getCtx() != null && getCtx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPort = true;
            }
            // 如果底部有内容,并且当前屏幕是竖屏或为指定类型,就显示底部分享栏
            if (this.groupListBottom.size() > 0 && (isPort || this.type == 128
                    || this.type == 122)) {
                shareGridViewBottom.setVisibility(View.VISIBLE);
            } else if (!DeviceUtils.isTablet(ctx)) {
                shareGridViewBottom.setVisibility(View.GONE);
            }
        }
        // 设置不能分享的分享面板样式
        if (mShareData != null && !ItemUtils.isSharableItem(item)) {
            this.shareGridViewTop.setVisibility(View.GONE);
        }


        // Must run after the adapters are created, because it attaches click listeners to them.
        initListener();

        if ((ctx != null) && ((ctx instanceof Activity) && !((Activity) ctx).isFinishing())) {
            try {
                if (this.type == 122) {
                    dlg.getWindow().setWindowAnimations(0);
                }

                // Panels 123 and 129 offer only the client-based share targets, so an empty list
                // shows a warning instead of the dialog.
                if ((shareList.size() == 0) && ((this.type == 129) || (123 == this.type))) {
                    TipsToaster.getInstance().showWarning("安装微信或QQ后才可分享哦～");
                } else {

                    // The window attributes are copied before show and applied after it, with both
                    // width and height set to MATCH_PARENT.
                    Window window = dlg.getWindow();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    if (window != null) {
                        lp.copyFrom(window.getAttributes());
                    }
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // 开始显示分享面板
                    if (this.mShareDialogInvokeListener != null) {
                        this.mShareDialogInvokeListener.onDialogShow(dlg);
                    }

                    dlg.show();

                    if (this.mShareDialogInvokeListener != null) {
                        this.mShareDialogInvokeListener.onDialogDismiss(dlg);
                    }

                    // 不喜欢入口曝光数
                    boolean isShow = getIfShowDetailDislike(item);
                    if (isShow) {
                        Properties properties = new PropertiesSafeWrapper();
                        properties.put("type", "dislike");// 不喜欢
                        BossReporter.trackEventWithProps(getCtx(), "boss_share_dialog_exposure", properties);
                    }

                    if (window != null) {
                        window.setAttributes(lp);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each child starts 0.1 of the animation duration after the previous one, in normal order,
     * with an elastic interpolator using 0.9.
     */
    private LayoutAnimationController getAnimationController(){
        Animation animation = AnimationUtils.loadAnimation(getCtx(), R.anim.share_dialog_item_slide_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        animation.setInterpolator(new MediaFocusGuidePopup.ElasticInterpolator(0.9f));
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Two cancel hooks are set: the platform cancel posts a ShareEvent with the item, and
     * PopUpDialog's own cancel listener gets mListenerHolder. Top-row taps go to clickShareGrid
     * and bottom-row taps go to dealSecondLineClick.
     */
    private void initListener() {
        final Item item = (Item) mShareData.getItem();

        // 监听取消事件
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //点击取消按钮时，发送取消分享事件
                ShareEvent cancelEvent = new ShareEvent(ShareBaseDialog.class, 0, 3, item);
                EventBus.getInstance().post(cancelEvent);
            }
        });
        dlg.setCancelListener(this.mListenerHolder);
        // 监听点击事件
        if (this.onlyShareAdapter != null) {
            this.onlyShareAdapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    clickShareGrid(position, "bottom");
                }
            });
        }
        this.shareRecyclerTopAdapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Panel type 200 reports its top-row taps as "bottom".
                clickShareGrid(position, type == 200 ? "bottom" : "top");
            }
        });
        this.shareRecyclerBottomAdapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dealSecondLineClick(position);
            }
        });
    }

    @Override
    public void like() {
        doLike();
    }

    /**
     * Flips the like state through handleLikeClick, then reads the stored interest to find the new
     * state and adjusts the item's count locally. For example, a count of 10 with the item now
     * liked becomes "11"; when it is now unliked and the count is 0, the count is left as it is.
     */
    private void doLike() {

        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();

        if (shareTimeLineOnlyItem==null){
            return;
        }

        Context ctx = getCtx();
        if (ctx==null){
            return;
        }

        if(!NetStatusReceiver.isNetworkAvailable()){
            TipsToaster.getInstance().showPlain("当前网络不可用");
            return;
        }

        ChannelItemUtils.handleLikeClick(ctx, shareTimeLineOnlyItem, this.mShareData.channelId, "");


        boolean isFavored = InterestReportPrefs.getInterest(shareTimeLineOnlyItem.getId()) == 1;
        int likeNumber = ChannelItemUtils.getLikeNumber(shareTimeLineOnlyItem, this.mShareData.channelId, false);
        if (!isFavored) {
            if(likeNumber!=0) {
                shareTimeLineOnlyItem.setLikeCount("" + (likeNumber - 1));
            }
        } else {
            shareTimeLineOnlyItem.setLikeCount("" + (likeNumber + 1));

            if (mVideoDislikeCallback!=null){
                mVideoDislikeCallback.onLike();
            }
        }
        //点赞上报
        final String vid = VideoItemHelper.getVid(shareTimeLineOnlyItem);
        if (isFavored) {
            KkVideoReporter.reportLike("moreToolsLayer", "likeBtn", "unselected", vid, getVideoAlgo(), KkVideoReporter.buildVideoKey(vid));
        } else {
            KkVideoReporter.reportLike("moreToolsLayer", "likeBtn", "selected", vid, getVideoAlgo(), KkVideoReporter.buildVideoKey(vid));
        }
    }

    /**
     * An invalid position or an empty row only dismisses. Otherwise it dispatches on the tapped
     * item code, and every case that sets bossFuncName sends one click event afterwards.
     */
    private void dealSecondLineClick(int position) {
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        if ((getCtx() == null) || (this.groupListBottom == null) || (this.groupListBottom.size() <= 0)
                || (position >= this.groupListBottom.size())) {
            dismiss();
            return;
        }

        String bossFuncName = "";
        switch (this.groupListBottom.get(position).getType()) {
            case 20:
                dismiss();
                // 不感兴趣
                KkVideoReporter.reportLayerExposure("uninterestLayer");
                KkVideoReporter.reportButtonClick("moreToolsLayer", "uninterestBtn");

                // Panel type 130 opens a DislikeDialog tied to the list row and reports area
                // list_article; other types call dislike() directly, and type 134 also reports the
                // video id.
                if (this.type == 130) {
                    new DislikeDialog(getCtx())
                            .setItem(shareTimeLineOnlyItem)
                            .setShowIcon(false)
                            .setVideoPosition(channelItemPosition)
                            .setCustomView(channelItemView)
                            .setFrom(mShareData.channelId)
                            .show();

                    String articleId = (shareTimeLineOnlyItem != null) ? shareTimeLineOnlyItem.getId() : "";

                    ElementAreaReport.create().
                            setArea("list_article").
                            setAction(BossCommonParams.commonParams()).
                            setAction(BossCommentParams.unlike("3dot", articleId)).
                            send();
                } else {
                    dislike();
                    if (this.type == 134) {
                        // Assumes a non-null item carries video channel data; only the item itself
                        // is null-checked.
                        String videoId = (shareTimeLineOnlyItem != null)
                                ? shareTimeLineOnlyItem.getVideo_channel().getVideo().getVid() : "";

                        ElementAreaReport.create()
                                .setArea("article")
                                .setAction(BossCommonParams.commonParams())
                                .setAction(BossCommentParams.unlike("3dot", ""))
                                .withParam("second_button_id", "dislike")
                                .withParam("video_id", videoId)
                                .send();
                    }
                }
                break;

            case 21:
                like();
                dismiss();
                break;

            case 22:
                jumpToVipPlusActivity();
                dismiss();
                break;

            // Without a network connection a toast is shown, but bossFuncName is still set, so the
            // click is reported either way. favorId and bFavor must be set before favorLogin,
            // which reads them.
            case 105:
                if(!NetStatusReceiver.isNetworkAvailable()){
                    TipsToaster.getInstance().showDefault("当前无网络");
                    dismiss();
                } else {
                    this.favorId = shareTimeLineOnlyItem.getId();
                    this.bFavor = true;
                    favorLogin(true);
                    dismiss();
                }
                bossFuncName = "add_favor";

                break;
            case 106:
                if(!NetStatusReceiver.isNetworkAvailable()){
                    TipsToaster.getInstance().showDefault("当前无网络");
                    dismiss();
                } else {
                    this.favorId = shareTimeLineOnlyItem.getId();
                    this.bFavor = false;
                    favorLogin(false);
                    dismiss();
                }

                bossFuncName = "del_favor";
                break;


            case 107:
                shareToMedia();
                dismiss();
                bossFuncName = "view_media";
                break;

            case 109:
                if (this.mOnDownloadClick != null) {
                    this.mOnDownloadClick.download();
                }
                dismiss();
                bossFuncName = "save_pic";
                break;

            case 110:
                if (this.mShareExprClick != null) {
                    this.mShareExprClick.onExprShare();
                }
                dismiss();
                break;

            case 111:
                if (this.mIdentityQrCodeClick != null) {
                    this.mIdentityQrCodeClick.onQrCodeShare();
                }
                break;

            case 116:
                dismiss();
                new DislikePopUpDialog(getCtx(), R.style.MMTheme_DataSheet, shareTimeLineOnlyItem, this.newsDetail, this.mShareData.channelId).show();
                break;

            // Media panel 124 reports the media, live panels 127 and 128 report the article with
            // argument 1, and all others use argument 0.
            case 117:
                if (this.type == 124) {
                    reportMedia();
                } else if ((this.type == 127) || (this.type == 128)) {
                    reportArticle(1);
                } else {
                    reportArticle(0);
                }
                dismiss();
                bossFuncName = "report";
                break;
            case 119:
                openOriginal();
                dismiss();
                break;
            case 121:
                dismiss();
                changeFont();
                bossFuncName = "font_modify";
                break;

            case 135:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    checkHost();
                    bossFuncName= "live_check_host";
                }
                break;
            case 136:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    commentOnLive();
                    bossFuncName= "live_comment";
                }
                break;

            case 138:
                deleteWeibo();
                break;

            case 141:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    delMyAnswer();
                    bossFuncName = "qa_answer_del";
                }
                break;

            case 142:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    editMyAnswer();
                    bossFuncName = "qa_answer_edit";
                }
                break;

            case 143:
                DanmuSettings.setDanmuOpen(0);
                EventBus.getInstance().post(new DanmuStateEvent(0));
                dismiss();
                break;

            case 144:
                DanmuSettings.setDanmuOpen(1);
                EventBus.getInstance().post(new DanmuStateEvent(1));
                dismiss();
                break;
            case 123456:
                copyUrlDebug();
                dismiss();
                bossFuncName = "copy_debug";
                break;
            case 123457:
                showRelateDebugInfo();
                dismiss();
                break;


            default:
                dismiss();
                break;
        }

        // Only entries that set bossFuncName produce this event; for example, like (code 21) and
        // the danmu toggles do not.
        if(!"".equals(bossFuncName)) {
            PropertiesSafeWrapper pro = new PropertiesSafeWrapper();
            pro.put("boss_click_func", bossFuncName);
            if(shareTimeLineOnlyItem != null) {
                pro.put("articletype", shareTimeLineOnlyItem.getArticletype());
            }
            BossReporter.trackEventWithProps(getCtx(), "boss_detail_top_click_not_share", pro);
        }

    }

    /**
     * Marks a share in progress and leaves landscape or full-screen video first. It then performs
     * the share and, when doShareById returns a non-empty target name, sends the click report with
     * channel, page and item data.
     */
    private void clickShareGrid(int position, String mShareClickFrom) {
        Context ctx = getCtx();
        this.isSharing = true;
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        if ((ctx == null) || (this.groupListTop == null) || (this.groupListTop.size() <= 0)
                || (position >= this.groupListTop.size())) {
            dismiss();
            return;
        }

        int shareTarget = this.groupListTop.get(position).getType();

        // 尝试将屏幕转方向
        forceToPortrait(ctx, shareTarget);

            // doShareById returns "" for the non-link and image codes, such as 13 to 26, so those
            // taps send no click report here.
            String reportShareTo = doShareById(shareTarget);

            if (!"".equals(reportShareTo)) {
                Properties pro = new PropertiesSafeWrapper();
                pro.put("boss_share_dialog_click_share_to", reportShareTo);

                if (this.mShareData.channelId != null) {
                    pro.put("boss_share_dialog_click_channel_id", this.mShareData.channelId);
                    Channel channel = ChannelsDatasManager.getInstance().getChannel(this.mShareData.channelId);
                    if (channel != null) {
                        pro.put("boss_share_dialog_click_channel_name", channel.getChannelName());
                    }

                }

                // Stored so that the result report sent when the ShareEvent arrives uses the same
                // source label.
                this.mShareData.mShareClickFrom = mShareClickFrom;

                pro.put("from", mShareClickFrom);

                if(ctx instanceof CommentReplyListActivity){
                    pro.put("sub_page", "share_from_comment_detail_page");
                } else if(ctx instanceof AbsDetailActivity) {
                    pro.put("sub_page", "share_from_detail_page");
                } else {
                    if(this.mSubPage == 1){
                        pro.put("sub_page", "share_from_comment_page");
                    }
                }

                pro.put("article_id", shareTimeLineOnlyItem == null ? "" : shareTimeLineOnlyItem.getId());
                pro.put("article_type", shareTimeLineOnlyItem == null ? "" : shareTimeLineOnlyItem.getArticletype());
                pro.put("reply_id", shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getAnswerDetailOrigId() : "");
                pro.put("is_live", RssItemUtils.isLiveDetailActivity(getCtx()) ? "0" : "1");

                if (getCtx() != null && getCtx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    pro.put("is_full_screen", "1");
                }

                // The caller's boss data is merged after the built-in keys, so it can override
                // them, but share_status is written last and always reads "all".
                if (this.mShareBossData != null) {
                    for(Map.Entry<String, Object> entry : mShareBossData.entrySet()) {
                        pro.put(entry.getKey(), entry.getValue());
                    }
                }
                pro.put("share_status", "all");
                BossReporter.trackEventWithProps(ctx, "boss_share_dialog_click_btn", pro);

                // Article types "30" and "31" also send an ad share report.
                if ((shareTimeLineOnlyItem != null) && (("30".equals(shareTimeLineOnlyItem
                    .getArticletype())) || ("31".equals(shareTimeLineOnlyItem
                    .getArticletype())))) {
                    ShareReporter.reportShare(mShareData);
                }

            }

            // Both follow-ups use the target code and report name; the type-146 subscription
            // reports bonus shares on success.
            preformJSHongbaoCallback(shareTarget, reportShareTo);

            if (146 == this.type) {
                subscribeToShareEvent(shareTarget, reportShareTo);
            }
    }

    public void setShareDataClickFrom(String from) {
        this.mShareData.mShareClickFrom = from;
    }

    /**
     * Runs the share or action for one item code and returns the report name for the target, or ""
     * for codes that do not report one. When an ActionWrapper was set it sends the element report,
     * and when the name is non-empty it waits for the next ShareEvent to send the result report.
     */
    public String doShareById(int sharePos) {
        final Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        String reportShareTo = "";
        ActionWrapper actionWrapper = null;
        switch (sharePos) {
            // The weibo share variant is 1 for image panels 144, 146 and 149, 2 for a comment
            // share, and 0 otherwise.
            case 0:
                actionWrapper = BossCommonParams.sinaParams();
                videoShareReport(mShareData.algo, "shareToSina");
                if ((type == 144) || (type == 146) || (type == 149)) {
                    shareNewsToSinaWeibo(1);
                } else if (isFromCommentShare) {
                    shareNewsToSinaWeibo(2);
                } else {
                    shareNewsToSinaWeibo(0);
                }

                if ((type == 147) || ((shareTimeLineOnlyItem != null) && (ItemTypes.isType600Or601(shareTimeLineOnlyItem)))) {
                    // When the item is null only type 147 reaches here, and "602" is then reported
                    // as the article type.
                    String articleType = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getArticletype() : "602";
                    ReportHelper.reportGuessShareChannelClick("sinaweibo", articleType);
                }

                // The last share type is saved as the plain code. Image and long-picture codes
                // save their base code instead, for example 13 and 24 save 3 and 19 saves 8.
                SharedPrefsHelper.saveLastShareType(sharePos);
                dismiss();
                reportShareTo = "sina";
                break;
            case 1:
                actionWrapper = BossCommonParams.qzoneParams();
                KkVideoReporter.reportShare("moreToolsLayer", "shareBtn", "shareToQQzone", mShareData.vid, getVideoAlgo(), KkVideoReporter.buildVideoKey(mShareData.vid));

                if ((type == 147) || ((shareTimeLineOnlyItem != null) && (ItemTypes.isType600Or601(shareTimeLineOnlyItem)))) {
                    String articleType = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getArticletype() : "602";
                    ReportHelper.reportGuessShareChannelClick("qzone", articleType);
                }

                startTencentShare();
                SharedPrefsHelper.saveLastShareType(sharePos);
                dismiss();
                reportShareTo = "qq_zone";
                break;
            case 3:
                actionWrapper = BossCommonParams.wxFriendParams();
                mShareData.doWhat = 0x4;
                sendWeiXin(mShareData.doWhat, true);

                if ((type == 147) || ((shareTimeLineOnlyItem != null) && (ItemTypes.isType600Or601(shareTimeLineOnlyItem)))) {
                    String articleType = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getArticletype() : "602";
                    ReportHelper.reportGuessShareChannelClick("wechattimeline", articleType);
                }

                SharedPrefsHelper.saveLastShareType(sharePos);
                dismiss();
                reportShareTo = "wx_friends";
                break;
            case 4:
                actionWrapper = BossCommonParams.wxCircleParams();
                shareWXCircleByClient();
                if ((type == 147) || ((shareTimeLineOnlyItem != null) && (ItemTypes.isType600Or601(shareTimeLineOnlyItem)))) {
                    String articleType = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getArticletype() : "602";
                    ReportHelper.reportGuessShareChannelClick("wechatfriends", articleType);
                }

                SharedPrefsHelper.saveLastShareType(sharePos);
                dismiss();
                reportShareTo = "wx_circle";
                break;
            case 5:
                actionWrapper = BossCommonParams.qqParams();
                sendMobleQQ();
                if ((type == 147) || ((shareTimeLineOnlyItem != null) && (ItemTypes.isType600Or601(shareTimeLineOnlyItem)))) {
                    String articleType = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getArticletype() : "602";
                    ReportHelper.reportGuessShareChannelClick("qqfriends", articleType);
                }

                SharedPrefsHelper.saveLastShareType(sharePos);
                dismiss();
                videoShareReport(mShareData.algo, "shareToQQ");
                reportShareTo = "qq";
                break;

            case 8:
                actionWrapper = BossCommonParams.weWorkParams();
                mShareData.doWhat = 3;
                shareToWorkWeiXin(mShareData.doWhat);

                if ((type == 147) || ((shareTimeLineOnlyItem != null) && (ItemTypes.isType600Or601(shareTimeLineOnlyItem)))) {
                    String articleType = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getArticletype() : "602";
                    ReportHelper.reportGuessShareChannelClick("wechatwork", articleType);
                }


                SharedPrefsHelper.saveLastShareType(sharePos);
                dismiss();
                reportShareTo = "wechatWork";
                break;

            // The long-picture entry does not dismiss: it swaps the top row to the long-picture
            // targets and builds the preview inside the same dialog.
            case 9:
                actionWrapper = BossCommonParams.longPictureParams();

                showLongPictureShareUi();
                showLongPictureShareList();

                SharedPrefsHelper.saveLastShareType(sharePos);
                reportShareTo = "long_pic";
                break;

            // The long-picture codes share only after waitToShareLongPicture has rendered
            // mSpecialListView to a file. The file path is stored in mShareData before sending,
            // and the panel closes in the callback.
            case 28:
                actionWrapper = BossCommonParams.weWorkParams();
                waitToShareLongPicture(this.mSpecialListView, new Action1<String>() {
                    @Override
                    public void call(String shareImgPath) {
                        mShareData.mShareImgPath = shareImgPath;
                        mShareData.doWhat = 1;
                        shareToWorkWeiXin(mShareData.doWhat);
                        SharedPrefsHelper.saveLastShareType(8);
                        dismiss();
                    }
                });
                break;

            case 99:
                actionWrapper = BossCommonParams.copyUrlParams();
                copyUrl();
                dismiss();
                reportShareTo = "copy_url";
                break;

            case 109:
                if (this.mOnDownloadClick != null) {
                    this.mOnDownloadClick.download();
                }
                dismiss();
                break;

            case 121:
                dismiss();
                changeFont();
                break;

            case 138:
                deleteWeibo();
                break;

            case 116:
                dismiss();
                new DislikePopUpDialog(getCtx(), R.style.MMTheme_DataSheet, shareTimeLineOnlyItem, this.newsDetail, this.mShareData.channelId).show();
                break;

            case 117:
                if (this.type == 124) {
                    reportMedia();
                } else if ((this.type == 127) || (this.type == 128)) {
                    reportArticle(1);
                } else {
                    reportArticle(0);
                }
                dismiss();
                break;

            case 135:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    checkHost();
                }
                break;
            case 136:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    commentOnLive();
                }
                break;
            case 141:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    delMyAnswer();
                }
                break;
            case 142:
                if (this.mShareData.newsItem != null) {
                    dismiss();
                    editMyAnswer();
                }
                break;

            // The doodle codes reuse the base targets with image settings, such as doWhat 2048 for
            // the image send; they return "" so no click or result report follows.
            case 13:
                actionWrapper = BossCommonParams.wxFriendParams();
                BossReporter.trackEvent(getCtx(), "boss_share_dialog_share_doodle_to_weixin_btn");
                this.mShareData.doWhat = 2048;
                sendWeiXin(this.mShareData.doWhat, true);
                SharedPrefsHelper.saveLastShareType(3);
                dismiss();
                break;

            case 14:
                actionWrapper = BossCommonParams.wxCircleParams();
                BossReporter.trackEvent(getCtx(), "boss_share_dialog_share_doodle_to_wxcircle_btn");
                shareDoodleWXCircleByClient();
                SharedPrefsHelper.saveLastShareType(4);
                dismiss();
                break;

            case 15:
                actionWrapper = BossCommonParams.qqParams();
                BossReporter.trackEvent(getCtx(), "boss_share_dialog_share_doodle_to_mobleqq_btn");
                sendMobileQQForDoodle(AppDirs.dooImageFile);
                SharedPrefsHelper.saveLastShareType(5);
                dismiss();
                break;

            /** 截图分享的几种分享方式 */
            case 16:
                if (type == 146 && mRedEnvelopeShareView != null) {
                    ReportHelper.reportBonusShareClick(mRedEnvelopeShareView.getShareType(), "wx", "0",
                            mRedEnvelopeShareView.getShareShowStyle());
                } else {
                    actionWrapper = BossCommonParams.wxFriendParams();
                }
                this.mShareData.doWhat = 2048;
                sendWeiXin(this.mShareData.doWhat, true);
                SharedPrefsHelper.saveLastShareType(3);
                dismiss();
                break;
            case 17:
                if (type == 146 && mRedEnvelopeShareView != null) {
                    ReportHelper.reportBonusShareClick(mRedEnvelopeShareView.getShareType(), "wxtl", "0",
                            mRedEnvelopeShareView.getShareShowStyle());
                } else {
                    actionWrapper = BossCommonParams.wxCircleParams();
                }
                shareDoodleWXCircleByClient();
                SharedPrefsHelper.saveLastShareType(4);
                dismiss();
                break;
            case 18:
                if (type == 146 && mRedEnvelopeShareView != null) {
                    ReportHelper.reportBonusShareClick(mRedEnvelopeShareView.getShareType(), "qq", "0",
                            mRedEnvelopeShareView.getShareShowStyle());
                } else {
                    actionWrapper = BossCommonParams.qqParams();
                }
                sendMobileQQForDoodle(AppDirs.dooImageFile);
                SharedPrefsHelper.saveLastShareType(5);
                dismiss();
                break;
            case 19:
                actionWrapper = BossCommonParams.weWorkParams();
                if (type == 146 && mRedEnvelopeShareView != null) {
                    ReportHelper.reportBonusShareClick(mRedEnvelopeShareView.getShareType(), "ww", "0",
                            mRedEnvelopeShareView.getShareShowStyle());
                }
                mShareData.doWhat = 1;
                shareToWorkWeiXin(mShareData.doWhat);
                SharedPrefsHelper.saveLastShareType(8);
                dismiss();
                break;

            case 20:
                dismiss();
                dislike();
                KkVideoReporter.reportLayerExposure("uninterestLayer");
                KkVideoReporter.reportButtonClick("moreToolsLayer", "uninterestBtn");
                break;

            case 21:
                like();
                dismiss();
                break;

            case 22:
                jumpToVipPlusActivity();
                dismiss();
                break;

            case 23:
                actionWrapper = BossCommonParams.weWorkParams();
                BossReporter.trackEvent(getCtx(), "boss_share_dialog_share_doodle_to_wework_btn");
                mShareData.doWhat = 1;
                shareToWorkWeiXin(mShareData.doWhat);
                SharedPrefsHelper.saveLastShareType(8);
                dismiss();
                break;

            case 24:
                actionWrapper = BossCommonParams.wxFriendParams();
                waitToShareLongPicture(this.mSpecialListView, new Action1<String>() {
                    @Override
                    public void call(String shareImgPath) {
                        mShareData.mShareImgPath = shareImgPath;
                        mShareData.doWhat = 0x800;
                        sendWeiXin(mShareData.doWhat, true);
                        SharedPrefsHelper.saveLastShareType(3);
                        dismiss();
                    }
                });
                break;

            case 25:
                actionWrapper = BossCommonParams.wxCircleParams();
                waitToShareLongPicture(this.mSpecialListView, new Action1<String>() {
                    @Override
                    public void call(String shareImgPath) {
                        mShareData.mShareImgPath = shareImgPath;
                        shareDoodleWXCircleByClient();
                        SharedPrefsHelper.saveLastShareType(4);
                        dismiss();
                    }
                });
                break;

            case 26:
                actionWrapper = BossCommonParams.qqParams();
                waitToShareLongPicture(this.mSpecialListView, new Action1<String>() {
                    @Override
                    public void call(String shareImgPath) {
                        mShareData.mShareImgPath = shareImgPath;
                        sendMobileQQForDoodle(AppDirs.dooImageFile);
                        SharedPrefsHelper.saveLastShareType(5);
                    dismiss();
                    }
                });
                break;

            case 105:
                if(!NetStatusReceiver.isNetworkAvailable()){
                    TipsToaster.getInstance().showDefault("当前无网络");
                    dismiss();
                } else {
                    this.favorId = shareTimeLineOnlyItem.getId();
                    this.bFavor = true;
                    favorLogin(true);
                    dismiss();
                }
                break;

            case 106:
                if(!NetStatusReceiver.isNetworkAvailable()){
                    TipsToaster.getInstance().showDefault("当前无网络");
                    dismiss();
                } else {
                    this.favorId = shareTimeLineOnlyItem.getId();
                    this.bFavor = false;
                    favorLogin(false);
                    dismiss();
                }

                break;

            case 107:
                shareToMedia();
                dismiss();
                break;

            case 123456:
                copyUrlDebug();
                dismiss();
                break;
            case 123457:
                showRelateDebugInfo();
                dismiss();
                break;
            default:
                break;
        }

        //分享到BOSS数据上报
        reportShareToServer(reportShareTo);
        reportShareToBoss(actionWrapper);

        // 上报boss点击动作
        if (!"".equals(reportShareTo)) {
            if (this.mShareResultSubscription != null) {
                this.mSubscriptions.remove(this.mShareResultSubscription);
            }
            final String fReportShareTo = reportShareTo;
            this.mShareResultSubscription = EventBus.getInstance().observe(ShareEvent.class).take(1).
                subscribe(new Action1<ShareEvent>() {
                    @Override
                    public void call(ShareEvent shareEvent) {
                        String status = (shareEvent.mEventType == 1) ? "success" : "fail";
                        Properties pro = new PropertiesSafeWrapper();
                        pro.put("boss_share_dialog_click_share_to", fReportShareTo);
                        if (mShareData.channelId != null) {
                            pro.put("boss_share_dialog_click_channel_id", mShareData.channelId);
                            Channel channel = ChannelsDatasManager.getInstance().getChannel(mShareData.channelId);
                            if (channel != null) {
                                pro.put("boss_share_dialog_click_channel_name", channel.getChannelName());
                            }
                        }

                        pro.put("from", mShareData.mShareClickFrom);
                        pro.put("newsId", (shareTimeLineOnlyItem == null) ? "" : shareTimeLineOnlyItem.getId());
                        pro.put("article_type", (shareTimeLineOnlyItem == null) ? "" : shareTimeLineOnlyItem.getArticletype());
                        pro.put("reply_id", shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getAnswerDetailOrigId() : "");
                        pro.put("share_status", status);
                        BossReporter.trackEventWithProps(getCtx(), "boss_share_dialog_click_btn", pro);
                    }
                });
            this.mSubscriptions.add(this.mShareResultSubscription);

            // Video items also report completion on any share except copy link.
            if (VideoItemHelper.isVideoItem(shareTimeLineOnlyItem) && !TextUtils.equals("copy_url", reportShareTo)) {
                ItemActionReporter.reportVideoComplete(shareTimeLineOnlyItem, this.mShareData.channelId);
            }
        }
        return reportShareTo;
    }

    /**
     * Hides the bottom row and refills the same groupListTop in place, so the existing top adapter
     * only needs notifying.
     */
    private void showLongPictureShareList() {
        shareGridViewBottom.setVisibility(View.GONE);
        groupListTop.clear();
        initShareListForLongPicture();
        addToFirstLine(this.shareList);
        dlg.setTopCount(groupListTop.size());
        shareRecyclerTopAdapter.notifyDataSetChanged();
    }

    public void setScreenshotShareSupport(ScreenshotShareSupport<ShareData> screenshotShareSupport) {
        this.mScreenshotShareSupport = screenshotShareSupport;
    }

    /**
     * Returns false when no screenshot support was set. Otherwise the share view is built through
     * Observable.fromCallable, on the calling thread or on the computation scheduler when
     * background loading is requested, and is added to the dialog's container on the main thread.
     * A progress dialog covers only the background case.
     */
    private boolean showLongPictureShareUi() {
        if (mScreenshotShareSupport == null) {
            return false;
        }
        mIsSharingLongPicture = true;
        mScreenshotShareSupport.attach(mShareData);
        final ViewGroup container = dlg.getLongPictureContainer();
        boolean loadInBackground = mScreenshotShareSupport.isLoadInBackground();
        ProgressDialog progressDialog = null;
        Scheduler scheduler = Schedulers.immediate();
        if (loadInBackground) {
            progressDialog = showProgressDialog();
            scheduler = Schedulers.computation();
        }
        final ProgressDialog finalProgressDialog = progressDialog;
        Observable.fromCallable(new Callable<View>() {
            @Override
            public View call() throws Exception {
                // 在后台线程创建视图时需要 Looper
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                View view = mScreenshotShareSupport.createShareView(getCtx(), container);
                // Must be set before any long-picture target is tapped, because
                // waitToShareLongPicture renders this view.
                mSpecialListView = (ViewGroup) mScreenshotShareSupport.getShareContentView();
                return view;
            }
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                container.addView(view);
                // Dismissing in a posted runnable lets the added view be laid out before the
                // progress dialog disappears.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalProgressDialog != null) {
                            finalProgressDialog.dismiss();
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TipsToaster.getInstance().showPlain(dlg.getContext().getString(R.string.share_error));
                if (finalProgressDialog != null) {
                    finalProgressDialog.dismiss();
                }
                dismiss();
            }
        });
        return true;
    }

    /**
     * Sends an "all" report at once, then a second report with success or fail when the next
     * ShareEvent arrives. The item's seq_no is sent as rec_info, with "" for a null item.
     */
    private void reportShareToBoss(final ActionWrapper action) {
        if (action == null) {
            return;
        }

        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        final String fRakeId;
        if (shareTimeLineOnlyItem != null) {
            fRakeId = shareTimeLineOnlyItem.getSeq_no();
        } else {
            fRakeId = "";
        }

        String videoRecInfo = shareTimeLineOnlyItem != null ? shareTimeLineOnlyItem.getVideoCommon() : "";
        doReport(action, fRakeId, videoRecInfo, "all");

        // 监听分享结果
        if (this.mmShareResultSubscription != null) {
            this.mSubscriptions.remove(this.mmShareResultSubscription);
        }
        final String fingVideoRecInfo = videoRecInfo;
        this.mmShareResultSubscription = EventBus.getInstance().observe(ShareEvent.class)
                .take(1).subscribe(new Action1<ShareEvent>() {
                    @Override
                    public void call(ShareEvent shareEvent) {
                        String status = (shareEvent.mEventType == 1) ? "success" : "fail";
                        doReport(action, fRakeId, fingVideoRecInfo, status);
                    }
                });

        this.mSubscriptions.add(this.mmShareResultSubscription);
    }

    /**
     * The recInfo argument fills the rec_info parameter, and share_from is added only after the
     * long-picture view was opened.
     */
    private void doReport(ActionWrapper action, String recInfo, String videoRecInfo, String status) {
        ElementAreaReport report = ElementAreaReport.create()
                .setArea(this.boss_area)
                .setAction(action)
                .setElement(this.boss_element)
                .withParams(this.boss_extras)
                .withParam("share_status", status)
                .withParam("rec_info", recInfo)
                .withParam("video_rec_info", videoRecInfo);

        if (mIsSharingLongPicture && mScreenshotShareSupport != null) {
            report.withParam("share_from", mScreenshotShareSupport.getShareFrom());
        }

        report.send();
    }

    public void reportShareToServer(String shareTo) {
        if (StringUtils.isEmpty(shareTo)) {
            return;
        }
        Item shareTimeLineOnlyItem = (Item) mShareData.getItem();
        String name = "";
        String uin = "";
        String qid = "";
        UserInfo userInfo = AccountManager.getInstance().getUserInfo(3);
        if (userInfo != null) {
            name = userInfo.getName();
            uin = userInfo.getUin();
        }
        if ((shareTimeLineOnlyItem != null) && (!"qq".equals(shareTo))) {
            HttpRequest httpReq3 = NewsApiRequests.getInstance().createShareMultiRequest(shareTo,
                    shareTimeLineOnlyItem.getIsRss().booleanValue() ? "dingyue" : "",
                    name,
                    qid,
                    uin,
                    this.mShareData.channelId,
                    shareTimeLineOnlyItem.getId(),
                    (shareTimeLineOnlyItem.getShareUrl().toLowerCase(Locale.US).startsWith("http")) ? shareTimeLineOnlyItem.getShareUrl() : shareTimeLineOnlyItem.getUrl(),
                    "".equals(shareTimeLineOnlyItem.getShareTitle()) ? shareTimeLineOnlyItem.getTitle() : shareTimeLineOnlyItem.getShareTitle(),
                    "".equals(shareTimeLineOnlyItem.getShareContent()) ? shareTimeLineOnlyItem.getBstract() : shareTimeLineOnlyItem.getShareContent(),
                    shareTimeLineOnlyItem.getCommentid(),
                    this.mShareData.imageUrl,
                    this.mShareData.vid,
                    shareTimeLineOnlyItem.getGraphicLiveID(),
                    shareTimeLineOnlyItem.getSpecialID(),
                    "",
                    shareTimeLineOnlyItem.getExpid(),
                    shareTimeLineOnlyItem.getAlg_version(),
                    shareTimeLineOnlyItem.getSeq_no(),
                    shareTimeLineOnlyItem.getArticletype());

            HttpRequest httpReq5;
            if (!StringUtils.isEmpty(shareTimeLineOnlyItem.getAnswerDetailOrigId())) {
                httpReq5 = NewsApiRequests.getInstance().addBodyParam(httpReq3, "rid", shareTimeLineOnlyItem.getAnswerDetailOrigId());
            } else {
                httpReq5 = httpReq3;
            }

            HttpRequest httpReq6 = NewsApiRequests.getInstance().addBodyParam(httpReq5, "share_before_success", "true");
            TaskExecutor.execute(httpReq6, null);
        }
    }

    /**
     * Cancelling the progress dialog also dismisses the share panel. null is returned, and nothing
     * is shown, when the context is a finishing activity.
     */
    private ProgressDialog showProgressDialog() {
        Context context = getCtx();
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.ProgressBarDialog);
        progressDialog.setMessage("分享准备中...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            progressDialog.show();
        } else {
            return null;
        }
        return progressDialog;
    }

    /**
     * The action receives the saved image path; on an error a toast is shown and the panel is
     * dismissed.
     */
    private void waitToShareLongPicture(ViewGroup viewGroup, Action1<String> shareAction) {
        ShareUtils.saveGroupAsImage(viewGroup).subscribe(shareAction, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TipsToaster.getInstance().showPlain(getCtx().getString(R.string.share_error));
                dismiss();
            }
        });
    }

    //如果还在竖屏全屏模式，退出全屏
    private void forceToPortrait(Context context, int shareType) {
        Item item = (Item) mShareData.getItem();
        if ((context != null) && ((shareType == 1) || (shareType == 0)
            || (shareType == 3) || (shareType == 4)
            || (shareType == 5)) && (VideoItemHelper.isVideoItem(item))) {

                if (DisplayUtils.getScreenRotation() == 0) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (isVerticalFull(context)) {
                    ScrollVideoHolderView videoView = getVideoHolderView(context);
                    if (videoView != null) {
                        videoView.exitFullScreen();
                    }
                }

        }
    }

    /**
     * Returns null unless the context is a VideoPlayHost whose manager exists.
     */
    private ScrollVideoHolderView getVideoHolderView(Context context) {
        ScrollVideoHolderView ScrollVideoHolderView = null;
        if (context instanceof VideoPlayHost) {
            GlobalVideoPlayManager globalVideoPlayMgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
            if (globalVideoPlayMgr != null) {
                ScrollVideoHolderView = globalVideoPlayMgr.getVideoView();
            }
        }
        return ScrollVideoHolderView;
    }

    /**
     * True only when a holder view exists, the item is a vertical video, and the view reports
     * vertical full screen.
     */
    private boolean isVerticalFull(Context context) {
        Item item = (Item) mShareData.getItem();
        ScrollVideoHolderView ScrollVideoHolderView = getVideoHolderView(context);
        return (ScrollVideoHolderView != null) && (VideoItemHelper.isVerticalVideo(item)) && (ScrollVideoHolderView.isVerticalFullScreen());
    }

    /**
     * Needs a web callback name, a WebView, and a code from 0 to 5 or 16 to 18. It waits for the
     * next ShareEvent and then calls the page callback with success "1" whatever the event type.
     */
    private void preformJSHongbaoCallback(final int shareType, final String page) {
        if (
                StringUtils.isEmpty(mShareData.hongbaoCallback) ||
                !(shareType >= 0 && shareType <= 5 || shareType >= 16 && shareType <= 18) ||
                mWebview == null
                ) {
            return;
        }

        Action1 action1 = new Action1() {
            @Override
            public void call(Object o) {
                onShareEvent((ShareEvent) o);
            }

            public void onShareEvent(ShareEvent shareEvent) {
                    onShareSuccess(shareType, page, "1");
            }
        };

        Subscription subscription = EventBus.getInstance().observe(ShareEvent.class).take(1)
                .subscribe(action1);
        mSubscriptions.add(subscription);
    }

    /**
     * For example, code 18 with page "qq" sends app "qq" and page "1"; code 0 sends app "sina";
     * codes 3, 4, 16 and 17 keep app "weixin". Every page name other than "qq" and "wx_friends"
     * gives page "0".
     */
    private void onShareSuccess(int shareType, String page, String success) {
        if (
                StringUtils.isEmpty(mShareData.hongbaoCallback) ||
                !(shareType >= 0 && shareType <= 5 || shareType >= 16 && shareType <= 18) ||
                mWebview == null
                ) {
            return;
        }

        JSONObject resultJson = new JSONObject();
        String app = "weixin";
        if (shareType == 0) {
            app = "sina";
        } else if (shareType == 1 || shareType == 5 || shareType == 18) {
            app = "qq";
        }
        int page_num = 0 ;
        if ("qq".equals(page) || "wx_friends".equals(page)) {
            page_num = 1;
        }
        if (StringUtils.isEmpty(success)) {
            success = "1";
        }
        try {
            resultJson.put("success", success);
            resultJson.put("app", app);
            resultJson.put("page", page_num+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is escaped for a JavaScript string literal before being wrapped as the call
        // argument.
        String param = StringUtils.encodeForJs(resultJson.toString());
        mWebview.loadUrl("javascript:" + mShareData.hongbaoCallback + "(\"" + param + "\");");
    }

    /**
     * Image panel 144 reports the source and type of the next ShareEvent once per showing.
     */
    private void subscribeShareEvent() {
        if (type != 144) {
            return;
        }

        Action1 action1 = new Action1() {
            @Override
            public void call(Object o) {
                onShareEvent((ShareEvent) o);
            }

            public void onShareEvent(ShareEvent shareEvent) {
                Properties pro = new PropertiesSafeWrapper();
                pro.put("from", shareEvent.from);
                pro.put("type", shareEvent.mEventType);
                BossReporter.trackEventWithProps(getCtx(), "boss_detail_image_share_success", pro);
            }
        };

        mSubscriptions.add(EventBus.getInstance().observe(ShareEvent.class)
                .take(1)
                .subscribe(action1));
    }

    /**
     * Reports a bonus share only for a successful event while the red-envelope view is set. Codes
     * 16, 17 and 18 map to wx, wxtl and qq, and any other code sends "".
     */
    private void subscribeToShareEvent(final int shareType, final String page) {
        Action1 action1 = new Action1() {
            @Override
            public void call(Object o) {
                onShareEvent((ShareEvent) o);
            }

            public void onShareEvent(ShareEvent shareEvent) {
                if (shareEvent.mEventType != 1) {
                    return;
                }

                if (mRedEnvelopeShareView == null) {
                    return;
                }

                String shareFrom = "";
                if (17 == shareType) {
                    shareFrom = "wxtl";
                } else if (16 == shareType) {
                    shareFrom = "wx";
                } else if (18 == shareType) {
                    shareFrom = "qq";
                }

                ReportHelper.reportBonusShareSuccess(mRedEnvelopeShareView.getShareType(), shareFrom, mRedEnvelopeShareView.getShareShowStyle());
            }
        };

       mSubscriptions.add(EventBus.getInstance().observe(ShareEvent.class)
                .take(1)
                .subscribe(action1));
    }

    /**
     * -1 as subPage means no sub-page tag is added to click reports.
     */
    public void showShareList(final Context ctx, int type) {
        showShareList(ctx, type, -1);
    }


    /**
     * 展示分享面板
     *
     * @param ctx
     * @param type
     */
    public void showShareList(final Context ctx, int type, int subPage) {
        setCtx(ctx);
        showAlert(getCtx(), type, subPage);
        subscribeShareEvent();
        if ((type == 101) || (type == 143)
            || (type == 137) || (type == 125)
            || (type == 127) || (type == 128)
            || (type == 134)) {
            if (this.mShareData.getItem() != null) {
                requestShortUrl();
            }
        }

        if (type == 303){
            showLongPictureShareList();
            showLongPictureShareUi();
        }

    }

    /**
     * algo is stored on the share data before showing and is used by the later video reports.
     */
    public void showShareList(final Context ctx, int popType, String algo, int subPage) {
        this.mShareData.algo = algo;
        this.showShareList(ctx, popType, subPage);
    }

    public void showShareList(final Context ctx, int popType, String algo, KkVideoViewProvider mVideoItemView) {
        this.mShareData.algo = algo;
        this.mVideoItemView = mVideoItemView;
        this.showShareList(ctx, popType, -1);
    }

    /**
     * Stops pending delayed UI work and ends every result subscription; once mSubscriptions has
     * been unsubscribed, it is not used again here.
     */
    public void unRegister() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }

        if ((mSubscriptions != null) && (!mSubscriptions.isUnsubscribed())) {
            this.mSubscriptions.unsubscribe();
        }
    }

    /**
     * Shares to one target given as a numeric string without opening the panel. A non-numeric
     * string makes Integer.valueOf throw NumberFormatException. Codes 3, 4, 16 and 17 need the
     * WeChat client, codes 1, 5 and 18 need QQ or TIM, and code 30 maps to weibo variant 1. A
     * missing client shows a toast on the UI thread.
     */
    public void shareDirectWithoutDialog(String type) {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        Integer intType = Integer.valueOf(type);
        boolean isWxType = ((intType == 3) || (intType == 4) || (intType == 16) || (intType == 17));
        boolean isQqType = ((intType == 1) || (intType == 5) || (intType == 18));
        if (WXEntryActivity.isWXAppInstalled() || !isWxType) {
            if ((MobleQQActivity.isQQAppInstalled() == 2) || (MobleQQActivity.isTimAppInstalled() == 2) || !isQqType) {
                String reportShareTo = "";

                ActionWrapper actionWrapper = null;
                switch (intType) {
                    case 1:
                        actionWrapper = BossCommonParams.qzoneParams();
                        startTencentShare();
                        reportShareTo = "qq_zone";
                        break;
                    case 3:
                        actionWrapper = BossCommonParams.wxFriendParams();
                        mShareData.doWhat = 4;
                        sendWeiXin(mShareData.doWhat, true);
                        reportShareTo = "wx_friends";
                        break;
                    case 4:
                        actionWrapper = BossCommonParams.wxCircleParams();
                        shareWXCircleByClient();
                        reportShareTo = "wx_circle";
                        break;
                    case 5:
                        actionWrapper = BossCommonParams.qqParams();
                        sendMobleQQ();
                        reportShareTo = "qq";
                        break;
                    case 16:
                        mShareData.doWhat = 2048;
                        sendWeiXin(mShareData.doWhat, true);
                        break;
                    case 17:
                        shareDoodleWXCircleByClient();
                        break;
                    case 18:
                        sendMobileQQForDoodle(AppDirs.dooImageFile);
                        break;
                    case 19:
                        shareToWorkWeiXin(1);
                        break;
                    case 30:
                        shareNewsToSinaWeibo(1);
                        break;
                    default:
                        LogUploader.debug("ShareBaseDialog", "Direct share with invalid type = " + intType);
                        break;
                }

                // Only codes 1, 3, 4 and 5 produce a report name and action, so the server and
                // element reports run only for them.
                preformJSHongbaoCallback(intType, "");
                subscribeToShareEvent(intType, "");
                reportShareToServer(reportShareTo);
                reportShareToBoss(actionWrapper);

            } else {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToaster.getInstance().showPlain("您还没有安装QQ，暂不支持此功能!");
                    }
                });

            }

        } else {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToaster.getInstance().showPlain("您还没有安装微信，暂不支持此功能!");
                }
            });
        }

    }

    //每次显示分享的时候需要传入item对应的多个数据
    public void setShareBossData(Map<String, Object> data) {
        this.mShareBossData = data;
    }

    /**
     * 设置对话框创建调用接口
     * @param listener
     */
    public void setShareDialogInvokeListener(DialogListener listener) {
        this.mShareDialogInvokeListener = listener;
    }

    /**
     * boss清单上报--必传：第一个参数：Area 第二个参数：ElementId 剩下参数随意
     */
    public void setBossParams(String area, Parcelable elementId, String ...params) {
        this.boss_area = area;

        if (elementId instanceof ElementInfoWrapper) {
            this.boss_element = (ElementInfoWrapper) elementId;
        }

        if (ArrayUtils.isEmpty(params) || ArrayUtils.size(params) % 2 != 0) {
            return;
        }

        if (this.boss_extras == null) {
            this.boss_extras = new HashMap<>();
        }

        for (int i = 0; i < params.length; i++) {
            if (i % 2 == 0 && i+1 < params.length) {
                this.boss_extras.put(params[i], params[i + 1]);
            }
        }
    }

    /**
     * Same as the varargs form, but all entries of the map are merged in; an empty map leaves the
     * extras unchanged.
     */
    public void setBossParams(String area, Parcelable element, Map<String, String> params) {
        this.boss_area = area;

        if (element instanceof ElementInfoWrapper) {
            this.boss_element = (ElementInfoWrapper) element;
        }

        if (CollectionUtils.isEmpty(params)) {
            return;
        }

        if (this.boss_extras == null) {
            this.boss_extras = new HashMap<>();
        }

        this.boss_extras.putAll(params);
    }
}
