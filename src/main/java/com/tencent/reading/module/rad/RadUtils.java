/*
 * Decides from an Item's article type, pic show type and ad extra info whether it is an ad, how it
 * may be displayed and which button or page it gets, and drives what happens when an ad is
 * clicked. openRadDetail, reportAndOpenRad and handleAdClick all end in openRadDetailWithCallback.
 * That method hands handleRadClick two actions: a reporting action that runs when a deep link or
 * mini-program jump is used, and an opening action that starts an IMAX, video or detail page. For
 * IMAX items a one-shot EventBus wait for RadEvent then fades the clicked views. All state lives
 * in the Item passed in, and the card-id helpers read or write the first CardMaterialInfo of its
 * extra info.
 */
package com.tencent.reading.module.rad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.anim.SimpleAnimatorListener;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.AdConfig.AdDetailConfig;
import com.tencent.reading.module.rad.download.model.RadExtraInfo;
import com.tencent.reading.module.rad.download.view.LinkButton;
import com.tencent.reading.module.rad.model.ActionInfo;
import com.tencent.reading.module.rad.model.AdExtraInfo;
import com.tencent.reading.module.rad.model.CardMaterialInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.AdVideoReporter;
import com.tencent.reading.module.rad.report.events.AdVideoReporter.AdPlayRecord;
import com.tencent.reading.module.rad.ui.RadIntentBuilder;
import com.tencent.reading.module.rad.ui.RadVideoActivity;
import com.tencent.reading.rapidview.data.RapidDataManager;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.wxapi.helper.WxAppHelper;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.vas.adsdk.viewfactory.AdViewFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 广告辅助类。
 * <pre>按分类功能列举：
 * <ol>
 *   <li>广告类型判断
 *     <ul>
 *       <li>{@link #isRadItem(Item)}</li>
 *       <li>{@link #isRadArticleType(String)}</li>
 *       <li>{@link #isExternalRadItem(Item, Context)}</li>
 *       <li>{@link #isRadVideoActivity(Context)}</li>
 *       <li>{@link #isVideoJumpEnabled(Item)}</li>
 *       <li>{@link #isFullScreenVideoItem(Item)}</li>
 *       <li>{@link #isAutoPlayNext(Item)}</li>
 *       <li>{@link #isDetailAdEnabled(Item)}</li>
 *     </ul>
 *   </li>
 *   <li>广告展示类型相关：
 *     <ul>
 *       <li>{@link #isCardImageItem(Item)}</li>
 *       <li>{@link #isCardVideoItem(Item)}</li>
 *       <li>{@link #isNormalShowType(Item)}</li>
 *       <li>{@link #isNumericShowType(Item)}</li>
 *       <li>{@link #isSpecialShowType(Item)}</li>
 *     </ul>
 *   </li>
 *   <li>广告物料数据结构相关：
 *     <ul>
 *       <li>{@link #setCardId(Item, String)}、{@link #getCardId(Item)}、
 *       {@link #getVideoPageCardId(Item)} 获取/设置：动态卡片物料号、视频页动态卡片物料号</li>
 *       <li>{@link #hasDownloadInfo(Item)}、{@link #hasActionInfo(Item)}、
 *       {@link #hasActionOrDownload(Item)} 三个元素的判空</li>
 *       <li>{@link #getRightButtonTxt(Item)}</li>
 *       <li>{@link #isVideoFolding(Item)}</li>
 *     </ul>
 *   </li>
 *   <li>广告跳转相关
 *     <ul>
 *       <li>{@link #openRadDetail(Context, Item, String, int, AdReportEvents.ClickArea, boolean, boolean, boolean)}
 *       启动广告页</li>
 *       <li>{@link #openRadDetailWithCallback(Context, Item, String, int, AdReportEvents.ClickArea, boolean, boolean, Action0)}
 *       提供的参数比{@link #openRadDetail(Context, Item, String, int, AdReportEvents.ClickArea, boolean, boolean, boolean)}更多</li>
 *       <li>{@link #handleRadClick(Context, Item, Action1, Action0)} 用于跳转到应用商城或者唤海外推等宿主App解决的广告点击</li>
 *     </ul>
 *   </li>
 * </ol>
 */
public class RadUtils {

    /**
     * Used by getSwitchTimeMillis only when the item has no extra info: 5 * 1000 = 5000 ms. The
     * server value there is in seconds and is multiplied by 1000.
     */
    private static final long DEFAULT_SWITCH_TIME_MILLS = 5 * 1000L;

    /**
     * 判断是否为广点通广告
     */
    public static boolean isRadItem(Item item) {
        // A null item is never an ad, and every classifier below that starts with isRadItem
        // inherits this null check.
        return item != null && isRadArticleType(item.getArticletype());
    }

    /**
     * 判断文章类型是否为广点通广告类型(30或31)
     */
    public static boolean isRadArticleType(String articleType) {
        // The constant is on the left of equals, so a null article type simply yields false.
        return "30".equals(articleType) || "31".equals(articleType);
    }

    /**
     * 广告是否使用superAd的sdk
     */
    public static boolean isSdkAdItem(Item item) {
        if (!isRadItem(item)) {
            return false;
        }
        // Both the extra info and its sdkInfo string must exist before the ad view factory is
        // asked whether that string describes an SDK ad.
        final boolean hasRadExtra = item.extraInfo != null && item.extraInfo.sdkInfo != null;
        return hasRadExtra && AdViewFactory.INSTANCE.isSuperAdInfo(item.extraInfo.sdkInfo);
    }

    public static String getSdkInfo(Item item) {
        // Falls back to an empty string when the item or its extra info is missing, so callers
        // never branch on a null item here.
        final AdExtraInfo adExtra = item != null ? item.extraInfo : null;
        final String sdkInfo = adExtra != null ? adExtra.sdkInfo : "";
        return StringUtils.nonNull(sdkInfo);
    }

    /**
     * 若想判断正常的、独立页的广告Item请使用此方法替代{@link #isRadItem(Item)}
     * <p>
     * 在{@link RadVideoActivity}中返回false。
     *
     * @param item    Item数据数据
     * @param context Activity
     * @return true表示是正常状态的广告{@link Item}
     */
    public static boolean isExternalRadItem(Item item, Context context) {
        // The same ad item counts as external everywhere except inside RadVideoActivity.
        return isRadItem(item) && !isRadVideoActivity(context);
    }

    public static boolean isRadVideoActivity(Context context) {
        // instanceof is false for a null context, so a null context counts as being outside the
        // video activity.
        return context instanceof RadVideoActivity;
    }

    public static boolean isCardImageItem(Item item) {
        // Some of these codes are also in other sets: "118" in hasActionInfo's list, "117" in
        // hasDownloadInfo's list, "1103" among the special card types, and "2002" among the IMAX
        // types.
        return isRadItem(item)
                && ("116".equals(item.getPicShowType())
                || "117".equals(item.getPicShowType())
                || "118".equals(item.getPicShowType())
                || "1103".equals(item.getPicShowType())
                || "2002".equals(item.getPicShowType())
        );
    }

    public static boolean isCardVideoItem(Item item) {
        // "122" and "123" are the subset that isFullScreenVideoItem treats as full-screen; "2001"
        // is also an IMAX show type.
        return isRadItem(item) && ("119".equals(item.getPicShowType())
                || "120".equals(item.getPicShowType())
                || "121".equals(item.getPicShowType())
                || "122".equals(item.getPicShowType())
                || "123".equals(item.getPicShowType())
                || "2001".equals(item.getPicShowType())
        );
    }

    /**
     * 是否全屏视频广告
     */
    public static boolean isFullScreenVideoItem(Item item) {
        return isRadItem(item) && ("122".equals(item.getPicShowType())
                || "123".equals(item.getPicShowType()));
    }

    /**
     * 广告Item视频是否可以跳转
     */
    public static boolean isVideoJumpEnabled(Item item) {
        if (!isRadItem(item)) {
            return false;
        } else if (!ItemTypes.hasVideoChannel(item)) {
            return false;
        }
        AdExtraInfo adEx = item.extraInfo;
        // A missing extra info means the switch is on; when it is present only a value of exactly
        // 1 enables it, so 0 or any other number disables it.
        return adEx == null || adEx.videoJumpFlag == 1;// 没有这个字段时为开关打开状态
    }

    /**
     * 该控制取服务器返回的字段内容，0-关闭，1-开启
     */
    public static boolean isVideoFolding(Item item) {
        if (item == null) {
            return false;
        }
        AdExtraInfo adExtra = item.extraInfo;
        // Unlike the jump flag, folding defaults to off when extra info is missing. The item does
        // not need to be an ad.
        return adExtra != null && adExtra.videoFolding == 1;
    }

    /**
     * 是否自动播放下一则详情广告
     */
    public static boolean isAutoPlayNext(Item item) {
        if (item == null) {
            return false;
        }
        AdExtraInfo adExtra = item.extraInfo;
        // Uses the same default-off rule as isVideoFolding: only an explicit 1 from the server
        // enables it.
        return adExtra != null && adExtra.autoPlayNext == 1;
    }

    public static boolean isNormalShowType(Item item) {
        // Answers whether the item can be rendered. Non-ads always pass, and ads pass through a
        // dynamic template, a numeric show type or a special card type.
        if (!isRadItem(item)) {
            // 非广告类型返回true
            return true;
        }

        // 根据ID判断
        String cardId = getCardId(item);
        // A registered dynamic template for the first card id wins over any show type, even an
        // unknown one.
        if (!TextUtils.isEmpty(cardId) && RapidDataManager.getInstance().hasTemplate(cardId)) {
            // 如果存在动态卡片模板，则选择动态卡片
            return true;
        }

        String showType = item.getPicShowType();
        // 100 is the fallback when the show type is null or not a number, because Integer.valueOf
        // throws and the catch swallows it. It lies just below the accepted range, so for example
        // "abc" becomes 100 and is rejected unless it is a special card type.
        int type = 100;
        try {
            type = Integer.valueOf(showType);
        } catch (Exception ignored) {
        }

        // Example: "105" gives true, while "50" or "100000" fall outside 101..99999 and return
        // false as unknown.
        if ((type >= 101 && type <= 99999)
                || isSpecialCardType(showType)) {
            return true;
        }
        // 未知类型
        return false;
    }

    /**
     * 判断是否为数字段
     */
    public static boolean isNumericShowType(Item item) {
        // Uses the same parsing as isNormalShowType but has no ad check and no template lookup.
        // "99999" is numeric, while "100000", "" and null are not.
        if (item == null) {
            return false;
        }
        String showType = item.getPicShowType();
        int type = 100;
        try {
            type = Integer.valueOf(showType);
        } catch (Exception ignored) {
        }
        return (type >= 101 && type <= 99999);
    }

    /**
     * 是否具有Action或Download信息
     */
    public static boolean hasActionOrDownload(Item item) {
        // Both checks are pure, so their order only affects which one is evaluated.
        return hasDownloadInfo(item) || hasActionInfo(item);
    }

    /**
     * 展示类型是否为102、104或特殊卡片类型
     */
    public static boolean isSpecialShowType(Item item) {
        // The item only needs to be non-null, not an ad.
        return item != null && ("102".equals(item.getPicShowType())
                || "104".equals(item.getPicShowType())
                || isSpecialCardType(item.getPicShowType()));
    }

    /**
     * 是否具有Action信息
     *
     * @param item 广告标识
     * @return true: 有Action信息
     */
    public static boolean hasActionInfo(Item item) {
        // A null item or missing action info means no action button.
        ActionInfo actionInfo = item == null ? null : item.actionInfo;
        if (actionInfo == null) {
            return false;
        }
        String showType = item.getPicShowType();
        // These are the show types allowed to carry an action button when the show type is
        // numeric.
        boolean definedShowType = !TextUtils.isEmpty(showType) && (
                "107".equals(showType)
                        || "108".equals(showType)
                        || "110".equals(showType)
                        || "118".equals(showType)
                        || "121".equals(showType)
                        || "2001".equals(showType)
                        || "2002".equals(showType)
        );
        // An action button needs either a target package name or an Android action string.
        boolean hasActionButton = !TextUtils.isEmpty(actionInfo.getPackageName())
                || !TextUtils.isEmpty(actionInfo.getAndroidAction());
        // Numeric show types must also be in the list above; non-numeric ones, including null,
        // only need the button data. Example: an action with a package name and show type "107"
        // gives true, "105" gives false, and null gives true.
        if (isNumericShowType(item)) {
            return definedShowType && hasActionButton;
        } else {
            return hasActionButton;
        }
    }

    /**
     * 广告Item是否具有按钮属性值
     *
     * @param item 广告数据
     * @return {@code true}该广告具有Download属性值
     */
    public static boolean hasDownloadInfo(Item item) {
        DownloadInfo downloadInfo = item == null ? null : item.downloadInfo;
        if (downloadInfo == null) {
            return false;
        }
        String showType = item.getPicShowType();
        // The last two codes sit outside the parenthesised group. They are non-empty literals, so
        // matching them already implies a non-empty show type.
        boolean definedShowType = !TextUtils.isEmpty(showType) && (
                "105".equals(showType)
                        || "106".equals(showType)
                        || "109".equals(showType)
                        || "111".equals(showType)
                        || "112".equals(showType)
                        || "117".equals(showType)
                        || "120".equals(showType)
        ) || "2001".equals(showType)
                || "2002".equals(showType);
        String name = downloadInfo.getId();
        String url = downloadInfo.getDownloadUrl();
        // A download button needs a non-empty id that is not "0" and a non-empty download URL; an
        // id of "0" alone disables it.
        boolean hasDownLoadButton = !TextUtils.isEmpty(name) && !"0".equals(name) && !TextUtils.isEmpty(url);
        // Applies the same numeric/non-numeric split as hasActionInfo, using this method's own
        // list of show types.
        if (isNumericShowType(item)) {
            return definedShowType && hasDownLoadButton;
        } else {
            return hasDownLoadButton;
        }
    }

    /**
     * 统一处理打开详情页动作，包括上报曝光、点击、跳转相关逻辑
     *
     * @param context    Activity参数
     * @param item       广告数据
     * @param channelId  频道号
     * @param position   广告在列表中显示的位置
     * @param clickArea  数据点击区
     * @param reportBoss 上报参数
     * @param exclusive  上报参数
     * @param hasPlayAd  是否为已经开始播放广告的数据
     */
    public static void openRadDetail(final Context context, final Item item, final String channelId,
                                     final int position, final AdReportEvents.ClickArea clickArea,
                                     final boolean reportBoss,
                                     final boolean exclusive,
                                     final boolean hasPlayAd) {

        // With hasPlayAd the pre-open callback reports event code 10; without it the callback is
        // null. The callback only runs on the in-app page path, so a successful deep link never
        // sends code 10.
        openRadDetailWithCallback(context, item, channelId, position, clickArea, reportBoss, exclusive,
                hasPlayAd ? new Action0() {
                    @Override
                    public void call() {
                        AdEventReporter.reportEvent(item, null, null, 10,
                                clickArea, position, channelId, reportBoss, exclusive);
                    }
                } : null);
    }

    /**
     * 统一处理打开详情页动作，包括上报曝光、点击、跳转相关逻辑
     *
     * @param context    Activity参数
     * @param item       广告数据
     * @param channelId  频道号
     * @param position   广告在列表中显示的位置
     * @param clickArea  数据点击区
     * @param reportBoss 上报参数
     * @param exclusive  上报参数
     * @param callback   进入广告详情页之前回调
     */
    public static void openRadDetailWithCallback(final Context context, final Item item,
                                                 final String channelId, final int position,
                                                 final AdReportEvents.ClickArea clickArea,
                                                 final boolean reportBoss,
                                                 final boolean exclusive,
                                                 final Action0 callback) {
        // handleRadClick picks between an external jump and the in-app page. The first action runs
        // only after a jump went out, and the second only when the in-app page must open.
        RadUtils.handleRadClick(context, item, new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onClickResult(integer);
            }

            public void onClickResult(Integer result) {
                // Reports code 80, then forwards to AdReportEvents the integer that handleRadClick
                // passes, which is the target type taken from the download or action info.
                AdEventReporter.reportEvent(item, null, null, 80,
                        clickArea, position, channelId, reportBoss, exclusive);
                AdReportEvents.getInstance().onAdClick(item, result.intValue(), channelId);
            }
        }, new Action0() {
            @Override
            public void call() {
                // The caller's callback runs before any page is built, so its report always goes
                // out before the page opens.
                if (callback != null) {
                    callback.call();
                }
                Uri loadingUrl = Uri.parse(item.getLinkUrl());
                try {
                    // The order of branches matters. An IMAX item takes the bounds-aware video
                    // page even if video jump is enabled; otherwise video jump decides between the
                    // video page and the plain detail page.
                    if (RadUtils.isImaxVideoItem(item)) {
                        RadIntentBuilder.createVideoWithBounds(context, item, loadingUrl, channelId,
                                clickArea != null ? clickArea.bounds : null).start();
                        // The animation is only armed here. It waits for a RadEvent posted once
                        // the new page is up.
                        playClickAnimation(clickArea);
                    } else if (RadUtils.isVideoJumpEnabled(item)) {
                        RadIntentBuilder.createVideo(context, item, loadingUrl, channelId).start();
                    } else {
                        RadIntentBuilder.createDetail(context, item, loadingUrl, channelId).start();
                    }
                } catch (Exception e) {
                    // A failure to build or start the page is logged and not rethrown, so the
                    // click then has no visible effect.
                    LogUploader.error("rad-utils", "open rad detail page error.", e);
                }
            }
        });
    }


    /**
     * 用于等待切换页面之后动画执行
     */
    public static class RadEvent extends BaseEvent {
    }


    /**
     * 点击IMAX视频广告之后的缩放动画特效
     */
    private static void playClickAnimation(final AdReportEvents.ClickArea clickArea) {
        // Without a click area there are no views to animate.
        if (clickArea == null) return;
        // Listens for the first RadEvent posted to the EventBus, and take(1) ends the subscription
        // after it. If none arrives within one second, the timeout error goes to the error handler
        // and the views are left untouched.
        EventBus.getInstance().observe(RadEvent.class)
                .timeout(1, TimeUnit.SECONDS)
                .take(1)
                .subscribe(new Action1<RadEvent>() {
                    @Override
                    public void call(RadEvent radEvent) {
                        onEvent(radEvent);
                    }

                    public void onEvent(RadEvent event) {
                        fadeOutClickedViews(clickArea);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // Timeout errors from the wait above end up here too; they are only
                        // logged.
                        RadLog.error("rad-utils", "error when animating clicked views", e);
                    }
                });
    }

    private static void fadeOutClickedViews(AdReportEvents.ClickArea clickArea) {
        if (clickArea == null) return;
        // The views are held through weak references, so a view that has already been collected is
        // skipped. The primary view is required and the secondary view is optional.
        final View primaryView = clickArea.primaryViewRef != null ? clickArea.primaryViewRef.get() : null;
        if (null == primaryView) return;
        final View secondaryView = clickArea.secondaryViewRef != null ? clickArea.secondaryViewRef.get() : null;

        // The animator is inflated from the primary view's context and targets only that view. The
        // secondary view is just hidden while it runs.
        Animator animator = AnimatorInflater.loadAnimator(primaryView.getContext(), R.animator.imax_video_ad_fade_out);
        animator.setTarget(primaryView);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (secondaryView != null) secondaryView.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and alpha are reset to 1 when the animation ends, so the views are back at
                // full size and opacity afterwards.
                primaryView.setScaleX(1f);
                primaryView.setScaleY(1f);
                primaryView.setAlpha(1f);
                if (secondaryView != null) secondaryView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancellation restores the same values as a normal end, so an interrupted effect
                // cannot leave the views shrunk or transparent.
                primaryView.setScaleX(1f);
                primaryView.setScaleY(1f);
                primaryView.setAlpha(1f);
                if (secondaryView != null) secondaryView.setAlpha(1f);
            }
        });
        animator.start();
    }

    /**
     * 判断广告是否为IMAX类型的视频广告。
     *
     * @param item 广告Item对象
     * @return true表示IMAX广告
     */
    public static boolean isImaxVideoItem(Item item) {
        if (!isRadItem(item)) {
            return false;
        }
        // Three conditions must all hold: the item is an ad, its show type is "2001" or "2002",
        // and shouldShowAsImax agrees.
        return ("2001".equals(item.getPicShowType()) || "2002".equals(item.getPicShowType())) &&
                shouldShowAsImax(item);
    }

    public static boolean shouldShowAsImax(Item item) {
        if (null == item) return false;
        // Defaults to IMAX when extra info or IMAX material info is missing; only the material
        // info itself can turn it off.
        return item.extraInfo == null
                || item.extraInfo.imaxMaterialInfo == null
                || item.extraInfo.imaxMaterialInfo.shouldShowAsImax();
    }

    /**
     * 当点击条目时，判断广告是否具有跳转属性值，如果有则打开，否则执行回调
     *
     * @param context   Context参数
     * @param item      广告数据
     * @param doOnClick 点击之后的回调接口
     * @param openIntch 没有下载跳转属性值，需要进入详细的动作，如果数据错误，则不回调该接口
     */
    public static void handleRadClick(final Context context, final Item item,
                                      Action1<Integer> doOnClick, Action0 openIntch) {
        // For a null item neither callback is called.
        if (item == null) {
            return;
        }

        // Unless the jump flag is exactly 1, no external jump is tried and the in-app page opens
        // directly.
        if (item.extraInfo == null || 1 != item.extraInfo.jumpFlag) {
            // 广告条目点击跳转，使用标题点击跳转策略
            if (openIntch != null) {
                openIntch.call();
            }
            return;
        }

        DownloadInfo downloadInfo = item.getDownloadInfo();
        ActionInfo actionInfo = item.getActionInfo();

        String applink = "";
        String targetPkgName = "";
        int targetType = 0;
        boolean isWxJump = false;
        // The download info is read first. The action info is only used when the download info has
        // no applink.
        if (downloadInfo != null) {
            applink = downloadInfo.applink;
            targetType = downloadInfo.targetType;
            targetPkgName = downloadInfo.packageName;
        }
        //若downloadinfo中没有applink 则获取actionInfo 中的applink
        if (TextUtils.isEmpty(applink) && null != actionInfo) {
            // Once the action info is used, its target type and package replace the download
            // info's values, even if they are empty. Only this branch can mark a WeChat jump.
            isWxJump = LinkButton.isWxAction(actionInfo);
            applink = actionInfo.androidAction;
            targetType = actionInfo.getTargetType();
            targetPkgName = actionInfo.packageName;
        }

        // 存在applink时直接跳转
        boolean hasApplink = !TextUtils.isEmpty(applink);

        // A WeChat jump takes precedence over the applink. doOnClick receives the target type only
        // when canJump returns true; otherwise the in-app page opens.
        if (isWxJump) {
            if (WxAppHelper.getInstance().canJump(actionInfo.getTargetAppId(), actionInfo.getAndroidAction(),
                    actionInfo.getJumpType())) {
                if (doOnClick != null) {
                    doOnClick.call(targetType);
                }
            } else if (openIntch != null) {
                openIntch.call();
            }
        } else if (hasApplink) {
            // openDeepLink calls doOnClick on success and openIntch on failure, so the two
            // outcomes stay mutually exclusive.
            openDeepLink(context, applink, targetType, targetPkgName, doOnClick, openIntch);
        } else if (openIntch != null) {
            // With no link at all, the click falls back to the in-app page.
            openIntch.call();
        }
    }

    public static void openDeepLink(final Context context, String applink,
                                    final int targetType, final String targetPkgName,
                                    final Action1<Integer> doOnClick, Action0 openIntch) {

        try {
            Uri appStoreUri = Uri.parse(applink);
            Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
            // Restricting the intent to the target package keeps other apps from handling the
            // link.
            if (!TextUtils.isEmpty(targetPkgName)) {
                intent.setPackage(targetPkgName);
            }
            String scheme = appStoreUri.getScheme();
            // A link without a scheme makes getScheme return null, so this line throws and the
            // catch falls back to openIntch.
            if (scheme.startsWith("qnreading")) {
                // Links that use the app's own scheme get an innerfrom extra of "rad", unless the
                // link already carries an innerfrom query parameter.
                String innerFrom = IntentUtil.getParam(appStoreUri, "innerfrom");
                if (TextUtils.isEmpty(innerFrom)) {
                    intent.putExtra("innerfrom", "rad");
                }
            }
            // doOnClick runs only if startActivity returned normally. If it throws, for example
            // when no activity can handle the link, the catch below opens the in-app page instead.
            context.startActivity(intent);
            if (doOnClick != null) {
                doOnClick.call(targetType);
            }

        } catch (Exception e) {
            RadLog.error("rad-utils", "error when open deepLink.", e);
            if (openIntch != null) {
                openIntch.call();
            }
        }
    }

    /**
     * 获取icon图标
     */
    public static Drawable createIconDrawable(Context context, String name, int rgb, int sizeInPx) {
        // A new IconFont is built on every call.
        return new IconFont(context).createDrawable(name, rgb, sizeInPx);
    }

    /**
     * 从{@link Item}中获取按钮所要展示的cardId
     *
     * @param item Item数据
     * @return 有效的templateId
     */
    public static String getCardId(Item item) {
        if (item == null || item.extraInfo == null) {
            // 数据结构不存在
            return "";
        }

        // Only the first CardMaterialInfo is read, and later entries are ignored.
        List<CardMaterialInfo> list = item.extraInfo.cardMaterialInfo;
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }

        CardMaterialInfo info = list.get(0);
        // A null first entry yields "" even if later entries exist. setCardId removes nulls, so
        // after it runs index 0 is a real entry.
        if (info == null) {
            return "";
        }

        return StringUtils.nonNull(info.cardId);
    }

    /**
     * 根据参数修改{@code item}中的动态卡片号，必要时创建所需的数据结构。
     *
     * @param item       Item
     * @param realCardId 动态卡片号
     */
    public static void setCardId(Item item, String realCardId) {
        if (item == null) {
            return;
        }
        // Missing extra info and a missing material list are created, so a following getCardId
        // reads realCardId from index 0.
        AdExtraInfo extraInfo = item.extraInfo;
        if (extraInfo == null) {
            extraInfo = new AdExtraInfo();
            item.extraInfo = extraInfo;
        }

        List<CardMaterialInfo> list = extraInfo.cardMaterialInfo;
        if (list == null) {
            list = new ArrayList<>();
            extraInfo.cardMaterialInfo = list;
        }
        // Nulls are removed first, otherwise a null head would leave getCardId returning "". The
        // explicit iterator is needed because removing inside a for-each loop throws
        // ConcurrentModificationException.
        if (!list.isEmpty()) {
            Iterator<CardMaterialInfo> it = list.iterator();
            //noinspection WhileLoopReplaceableByForEach
            while (it.hasNext()) {
                if (it.next() == null) {
                    it.remove();
                }
            }
        }

        CardMaterialInfo info;
        if (!list.isEmpty()) {
            // Only the first entry's cardId is overwritten, and any other entries keep their
            // values.
            info = list.get(0);
        } else {
            info = new CardMaterialInfo();
            list.add(info);
        }
        info.cardId = realCardId;
    }

    /**
     * 从{@link Item}中获取视频页按钮所要展示的templateId
     *
     * @param item 数据
     * @return 有效的templateId
     */
    public static String getVideoPageCardId(Item item) {
        if (item == null || item.extraInfo == null) {
            // 数据结构不存在
            return "";
        }

        // Reads the separate videoPageInfo list, which setCardId never writes. Apart from that it
        // behaves like getCardId.
        List<CardMaterialInfo> list = item.extraInfo.videoPageInfo;
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }

        CardMaterialInfo info = list.get(0);
        if (info == null) {
            return "";
        }

        return StringUtils.nonNull(info.cardId);
    }

    /**
     * 获取右下角按钮的文案。
     *
     * @param item Item数据
     * @return 按钮显示的文案
     */
    public static String getRightButtonTxt(Item item) {
        if (item == null || item.extraInfo == null) {
            return "";
        }
        // May return a null field value; hasRightButtonText handles that through isEmpty.
        return item.extraInfo.rightButtonTxt;
    }

    private static boolean hasRightButtonText(Item item) {
        return !TextUtils.isEmpty(getRightButtonTxt(item));
    }

    /**
     * 按钮类型：3-有文案，1-下载，2-Action，-1-无
     */
    public static int getAdButtonType(Item item) {
        // Priority order is text 3, download 1, action 2, none -1. Example: an item with download
        // and action info but no button text gets 1.
        if (hasRightButtonText(item)) {
            return 3;
        } else if (hasDownloadInfo(item)) {
            return 1;
        } else if (hasActionInfo(item)) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * 判断是否需要开启详情页广告
     *
     * @param item feed流广告数据
     * @return true需要打开详情页广告，false关闭详情广告
     */
    public static boolean isDetailAdEnabled(Item item) {
        if (item == null) {
            return false;
        }
        AdDetailConfig vadc = item.videoDetailAdConfig;

        // 远程开关是否打开
        RemoteConfigV2 rcv2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        // The remote switch must be on, and a missing remote config counts as off.
        boolean rcEnabled = rcv2 != null && rcv2.getAdDetailSetting().isEnableAd();

        // item是否支持
        boolean adEnabled = vadc == null ? item.detailAdEnable == 1 : vadc.isAdEnable();

        // At item level a present videoDetailAdConfig decides; otherwise detailAdEnable must be 1.
        // Both switches have to agree.
        return rcEnabled && adEnabled;
    }

    public static void attachRadExtraInfo(Item item, int position, String channelId) {
        // The context is stored on the download info, so nothing is attached when there is none.
        if (item == null || item.downloadInfo == null) {
            return;
        }

        // Snapshots the list context into downloadInfo.localInfo, so code that later reads the
        // download info gets the channel, position and ids from here.
        RadExtraInfo radExtra = new RadExtraInfo();
        radExtra.channelId = channelId;
        radExtra.newsid = item.getId();
        radExtra.pvid = item.getPvid();
        radExtra.listIndex = position;
        radExtra.pic_show_type = item.getPicShowType();
        radExtra.article_type = item.getArticletype();
        radExtra.ad_str = item.getAdNewsCommon();
        radExtra.templateId = getCardId(item);
        radExtra.videoJumpFlag = isVideoJumpEnabled(item) ? 1 : 0;
        radExtra.linkUrl = item.getLinkUrl();
        radExtra.effectUrl = item.effectUrl;
        radExtra.traceId = item.traceId;

        AdExtraInfo extra = item.extraInfo;
        // A missing extra info is recorded as folding 1, whereas isVideoFolding treats the same
        // case as off.
        radExtra.videoFolding = extra == null ? 1 : extra.videoFolding;
        item.downloadInfo.localInfo = radExtra;
    }

    /**
     * 上报=》进入详情页的逻辑需求，并包含边播边报逻辑。
     *
     * @param context       需要启动Activity的Context
     * @param data          广告item{@link Item}
     * @param regionId      区域号，为4时记录播放时间
     * @param offset        播放偏移
     * @param replayTime    重新播放毫秒值
     * @param index         从0开始的索引，定位在列表中的位置
     * @param channelId     频道号
     * @param clickArea     点击
     * @param reportBoss    上报参数
     * @param exclusive     上报参数
     * @see AdVideoReporter#reportVideo(Item, AdReportEvents.ClickArea, int, String, AdPlayRecord, boolean, boolean)
     */
    public static void reportAndOpenRad(final Context context, final Item data, final int regionId,
                                        final long offset, final long replayTime, final int index,
                                        final String channelId, final AdReportEvents.ClickArea clickArea,
                                        final boolean reportBoss, final boolean exclusive) {
        if (data == null) {
            return;
        }

        // The video report is the pre-open callback, so it is sent only when the in-app page opens
        // and not after a successful deep link.
        RadUtils.openRadDetailWithCallback(context, data, channelId, index, clickArea,
                reportBoss, exclusive, new Action0() {
                    @Override
                    public void call() {
                        AdPlayRecord record;
                        // Region 4 records the current time and the replay time truncated to whole
                        // seconds, for example 2500 / 1000 * 1000 = 2000. Other regions send zeros
                        // for both.
                        if (regionId == 4) {
                            record = new AdPlayRecord(offset,
                                    System.currentTimeMillis(), replayTime / 1000 * 1000);
                        } else {
                            record = new AdPlayRecord(offset, 0, 0);
                        }

                        // 广告边播边报
                        AdVideoReporter.reportVideo(data, clickArea, index, channelId, record, reportBoss, exclusive);
                    }
                });
    }

    /**
     * 以逗号拼接参数
     */
    public static String joinStrings(String[] params) {
        // A null or empty array gives "".
        if (null != params && params.length > 0) {
            return StringUtils.join(Arrays.asList(params), ",");
        }
        return "";
    }

    /**
     * 获取视频广告重播时间
     *
     * @param item 视频广告数据
     * @return 毫秒级的重播时间
     */
    public static long getReplayTimeMillis(Item item) {
        AdExtraInfo extraInfo = item == null ? null : item.extraInfo;
        if (extraInfo == null) {
            // 使用默认重播时间
            return 2000L;
        }
        // Converts server seconds to milliseconds, so 3 becomes 3000; a present field of 0 gives
        // 0, not the default.
        return extraInfo.replayTimeLong * 1000L;
    }

    /**
     * 获取视频详情广告插屏时间
     *
     * @param item 视频广告数据
     * @return 毫秒级的插屏时间
     */
    public static long getSwitchTimeMillis(Item item) {
        AdExtraInfo extraInfo = item == null ? null : item.extraInfo;
        if (extraInfo == null) {
            // 使用默认插屏时间
            return DEFAULT_SWITCH_TIME_MILLS;
        }
        // Same conversion as the replay time: a switchTimeLong of 4 gives 4000 ms, and the 5000 ms
        // default applies only without extra info.
        return extraInfo.switchTimeLong * 1000L;
    }

    private static boolean isSpecialCardType(String showType) {
        // These codes are accepted by both isNormalShowType and isSpecialShowType; "1103" is also
        // a card image type.
        return "1103".equals(showType)
                || "1101".equals(showType)
                || "1102".equals(showType)
                ;
    }

    /**
     * 是否为广告条目
     */
    public static boolean isAdItem(Item item) {
        // Same result as isRadItem, including false for null.
        return isRadItem(item);
    }

    /**
     * 广告条目是否由广告SDK的特殊布局展示
     */
    public static boolean isSpecialLayoutAd(Item item) {
        // True only for ads whose sdkInfo the ad view factory recognises.
        return isSdkAdItem(item);
    }

    /**
     * 是否为带视频的广告
     */
    public static boolean isAdVideo(Item item) {
        // Requires both an ad and a video channel, the same pair that gates video jumping.
        return isRadItem(item) && ItemTypes.hasVideoChannel(item);
    }

    /**
     * 条目所用动态视图(模板)的名字
     */
    public static String getRapidViewName(Item item) {
        // The template name is the first card id, or "" when none is set.
        return getCardId(item);
    }

    public static String getTemplateId(Item item) {
        // Also the first card id, the same value as getRapidViewName.
        return getCardId(item);
    }

    /**
     * 不能进入沉浸式视频页的广告：视频不允许跳转的广告条目
     */
    public static boolean isAdWithoutImmerse(Item item) {
        // True for every ad whose video cannot jump, including ads outside a video channel.
        return isRadItem(item) && !isVideoJumpEnabled(item);
    }

    /**
     * MMA点击监测链接所在的sdkInfo
     */
    public static String getMmaClickUrls(Item item) {
        // Returns the whole sdkInfo string unparsed, or "" when it is absent.
        return getSdkInfo(item);
    }

    /**
     * 列表中广告条目的点击：打开广告详情
     */
    public static void handleAdClick(Context context, Item item, String channelId, int position,
                                     AdReportEvents.ClickArea clickArea, boolean reportBoss,
                                     boolean exclusive, boolean hasPlayAd) {
        // Delegates unchanged to openRadDetail, so hasPlayAd controls the code-10 report in the
        // same way.
        openRadDetail(context, item, channelId, position, clickArea, reportBoss, exclusive, hasPlayAd);
    }

}
