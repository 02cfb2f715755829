/*
 * Routes a click on an immersive video ad to one of three outcomes: opening the landing page,
 * handing a download back to the caller, or trying an app link with the landing page as fallback.
 * handleAdClick picks the branch from the item's productType, the clicked area and the item's
 * download info. It returns true only in the direct-download case, which tells the caller to run
 * its own download action, and only that path skips the click report sent through
 * ImmersiveAdReporter. reportDownloadInstalled sends install status to both reporters before an
 * app link is tried.
 */
package com.tencent.reading.video.ad.immersive.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.AdActionReporter;
import com.tencent.reading.module.rad.ui.RadIntentBuilder;
import com.tencent.reading.utils.DisplayUtils;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 视频流沉浸式广告的点击处理
 */
public class ImmersiveAdClickHandler {


    /**
     * The link check comes first, so an item with productType "1000" never reaches the download
     * logic even when it has download info. Example: area 3 with productType "12" and download
     * info returns true at once without reportClick; area 1 with the same item tries the app link
     * or the landing page, reports the click and returns false.
     */
    public static boolean handleAdClick(Context context, int area, Item item, String channelId) {
        LogUploader.debug("ImmersiveAdUtil", "onAdAreaClick:" + area + "title:" + (item != null ? item.getTitle() : "")+ "channelId:" + channelId);
        if (isLinkAd(item)) {
            jumpToLinkUrl(item, context, channelId);
        } else {
            if (item != null && item.getDownloadInfo() != null) {
                if (isDirectDownloadAd(item, area)) {
                    LogUploader.debug("ImmersiveAdUtil", "is download type___product_type:" + item.productType
                            + "______packageName:" + item.getDownloadInfo().packageName
                            + "___applink:" + item.getDownloadInfo().applink);
                    return true;
                } else {
                    // A non-empty applink takes the app-link path; an empty one goes straight to
                    // the landing page.
                    if (!TextUtils.isEmpty(item.getDownloadInfo().applink)) {
                        LogUploader.debug("ImmersiveAdUtil", "applink jump:"
                                + item.getDownloadInfo().applink
                                + "______packageName:" + item.getDownloadInfo().packageName);
                        // Install status and action codes 150 and 245 are reported before the jump
                        // is attempted, so they are sent whether or not the jump succeeds.
                        reportDownloadInstalled(item);
                        ImmersiveAdReporter.reportAction(item, 150);
                        AdActionReporter.reportAction(item, 245);
                        // handleRadClick gets two callbacks: the Action1 handles success and
                        // reports codes 151 and 246 plus an app-link-opened event, and the Action0
                        // handles failure by opening the landing page instead.
                        RadUtils.handleRadClick(context, item, new Action1() {
                            @Override
                            public void call(Object o) {
                                // The argument is cast to Integer and passed on, but onSuccess
                                // does not use its value.
                                onSuccess((Integer) o);
                            }

                            public void onSuccess(Integer integer) {
                                LogUploader.debug("ImmersiveAdUtil", "applink jump success");
                                ImmersiveAdReporter.reportAction(item, 151);
                                AdActionReporter.reportAppLinkOpened(item);
                                AdActionReporter.reportAction(item, 246);
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                LogUploader.debug("ImmersiveAdUtil", "applink jump fail choose h5:" + item.getLinkUrl());
                                jumpToLinkUrl(item, context, channelId);
                            }
                        });
                    } else {
                        jumpToLinkUrl(item, context, channelId);
                    }
                }
            } else {
                // With no item or no download info nothing is opened, but the click is still
                // reported below.
                LogUploader.debug("ImmersiveAdUtil", "item or downloadinfo is null:"
                        + (item != null ? item.getAdNewsCommon() : "item is null"));
            }
        }

        // Reached on every path except the direct-download return; reportClick dedupes, so
        // repeated clicks on one item are reported once.
        ImmersiveAdReporter.reportClick(item, channelId);

        return false;
    }



    /**
     * True only when the click came from area 2 or 3 and productType is "12"; any other area sends
     * such an item down the app-link or landing-page path.
     */
    private static boolean isDirectDownloadAd(Item item, int area) {
        return (area == 2
                || area == 3) && item != null
                && TextUtils.equals(item.productType, "12");
    }



    /**
     * 是否是跳转到落地页类型
     */
    private static boolean isLinkAd(Item item) {
        return item != null && TextUtils.equals(item.productType, "1000");
    }

    /**
     * 打开落地页
     */
    private static void jumpToLinkUrl(Item item, Context context, String channelId) {
        // Without an item or a context nothing opens and only a log line is written.
        if (item != null && context != null) {
            LogUploader.debug("ImmersiveAdUtil", "not applink jump h5:" + item.getLinkUrl());
            // The raw link URL is parsed into a Uri and the built detail intent is started at
            // once.
            RadIntentBuilder.createDetail(context, item, Uri.parse(item.getLinkUrl()), channelId).start();
        } else {
            LogUploader.debug("ImmersiveAdUtil", "jumpByLinkUrl item or downloadinfo is null:"
                    + (item != null ? item.getAdNewsCommon() : "item is null"));
        }

    }

    /**
     * 检查并上报广告应用是否已安装
     */
    public static void reportDownloadInstalled(Item item) {
         // Nothing is reported when the package name is empty; otherwise an installed app yields
         // codes 152 and 247 and a missing one 153 and 248.
         if (null != item && !TextUtils.isEmpty(item.getDownloadInfo().packageName)) {
             boolean isInstalled = DisplayUtils.isAppInstalled(item.getDownloadInfo().packageName);
             ImmersiveAdReporter.reportAction(item,
                   isInstalled ? 152 : 153);
             AdActionReporter.reportAction(item,
             isInstalled ? 247 : 248);
         }
    }


}
