/*
 * Static helpers for sharing. They derive title, summary, image and link from an Item with
 * fallbacks, check QQ, TIM and WeChat availability, launch the Qzone share screen or a login for
 * sharing, and show result toasts on the UI thread. They also persist a ShareData or a
 * SimpleNewsDetail as serialized bytes in AccountStorage, publish share results on the EventBus
 * and as a broadcast, and map numeric share type codes to names, keys and labels. The mapping
 * methods recognise the same code set (0, 1, 3, 4, 5, 8) where they list channels.
 */
package com.tencent.reading.share.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.activity.LoginProxyActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.rss.event.ItemPositionEvent;
import com.tencent.reading.share.activity.QzoneShareActivity;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.wxapi.manager.WxApiManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.session.AccountSession;
import com.tencent.thinker.framework.base.account.session.AccountStorage;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.model.ShareEvent;

import java.util.Locale;

public class ShareHelper {

    /**
     * 标题
     */
    public static String getShareTitle(Item item, ShareData shareData) {
        if (item != null) {
            // Flag "4" takes its title from shareData. Otherwise only an exactly empty share title
            // falls back to the prefix's share text followed by the title; for example a share
            // text of "P" and a title of "X" give "PX". A null share title is returned as is.
            if ("4".equals(item.getFlag())) {
                return shareData.specialReportTitle;
            } else {
                String shareTitle = "";
                if ("".equals(item.getShareTitle())) {
                    shareTitle = item.getTitlePre().getShare() + item.getTitle();
                } else {
                    shareTitle = item.getShareTitle();
                }
                return shareTitle;
            }
        }
        return "";
    }

    /**
     * 摘要
     */
    public static String getShareContent(Item item, ShareData shareData) {
        String shareContent = "";
        if (item != null) {
            // Flag "4" uses shareData's intro. Otherwise an exactly empty share content falls back
            // to the item's abstract; any other value, null included, is returned unchanged.
            if ("4".equals(item.getFlag())) {
                return shareData.specialReportIntro;
            } else if ("".equals(item.getShareContent())) {
                shareContent = item.getBstract();
            } else {
                shareContent = item.getShareContent();
            }
        }
        return shareContent;
    }

    /**
     * 图标
     */
    public static String getShareImage(Item item, String[] imgUrlArray) {
        String shareImageUrl = "";
        if (item != null) {
            if (imgUrlArray != null && imgUrlArray.length > 0) {
                for (String imgUrl : imgUrlArray) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        shareImageUrl = imgUrl;
                        break;
                    }
                }
            }
            if ("1".equals(item.getFlag()) && "0".equals(item.getArticletype())) {
                // 如果 thumbnails_qqnews 属性不为空，就显示这个缩率图
                if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
                    if (item.getThumbnails_qqnews()[0].length() > 0) {
                        shareImageUrl = item.getThumbnails_qqnews()[0];
                    }
                }
            }
            // 针对分享图片的特殊设置
            if (item.getShareImg().toLowerCase(Locale.US).startsWith("http")) {
                shareImageUrl = item.getShareImg();
            }
        }
        return shareImageUrl;
    }

    /**
     * url链接
     */
    public static String getShareUrl(Item item) {
        String shareUrl = "";
        if (item != null) {
            shareUrl = item.getUrl();
            // Flag "4" items always use getUrl. Other items use their share URL whenever it starts
            // with "http" in any letter case.
            if (!"4".equals(item.getFlag()) && item.getShareUrl().toLowerCase(Locale.US).startsWith("http")) {
                shareUrl = item.getShareUrl();
            }
        }
        return shareUrl;
    }

    public static void shareToQzone(Context context, String imgUrl, ShareData shareData, SimpleNewsDetail simpleDetail) {
        // The availability check comes first and shows its own warning toast, so a null context
        // after a failed check still produces a toast.
        if (!isQqShareAvailable()) {
            return;
        }
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, QzoneShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putSerializable("share_data", shareData);

        intent.putExtra("news_detail", simpleDetail);
        // putExtras merges the bundle's "share_data" into the intent alongside the "news_detail"
        // extra already added.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startLoginForShare(Activity activity, int channelId) {
        // The login helper's type is set before the proxy screen starts. "what" carries the
        // channel id, while "login_type" is always "wx" whatever the channel.
        AccountSession.instance.getLoginHelper().setLoginType(channelId);
        {
            Intent intent = new Intent(activity, LoginProxyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("what", channelId);
            intent.putExtra("login_type", "wx");
            activity.startActivity(intent);
        }
    }

    public static void showShareCancelToast() {
        // The text is resolved on the calling thread and shown through runOnUIThread, so these
        // toast methods can be called from any thread.
        final String shareCancel = Application.getInstance().getResources().getString(R.string.share_cancel);
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showWarningAlt(shareCancel);
            }
        });
    }

    public static void showShareErrorToast() {
        final String shareError = Application.getInstance().getResources().getString(R.string.share_error);
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showWarningAlt(shareError);
            }
        });
    }

    public static void showShareSuccessToast() {
        final String shareSucceeded = Application.getInstance().getResources().getString(R.string.share_success);
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showWarningAlt(shareSucceeded);
            }
        });
    }

    /*
     * 获取QQ客户端版本信息
     * 返回值：
     * 0、QQ未安装或读取失败
     * 1、versionCode 低于 90
     * 2、versionCode 不低于 90
     */
    private static int getQqVersionCode() {
        int qqVersionCode = 0;
        PackageInfo pi;
        try {
            // A missing package throws, and the empty catch leaves the result at 0.
            pi = Application.getInstance().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            if (pi != null) {
                qqVersionCode = pi.versionCode >= 90 ? 2 : 1;
            }
        } catch (Exception e) {
        }
        return qqVersionCode;
    }

    public static boolean isQqShareAvailable() {
        boolean result = false;
        // A result of 2 from the TIM check makes sharing available without looking at QQ or
        // showing a toast. Otherwise a missing or old QQ shows a warning and returns false.
        if (MobleQQActivity.isTimAppInstalled() == 2) {
            result = true;
        } else {
            int qqVersion = getQqVersionCode();
            if (qqVersion == 0) {
                TipsToaster.getInstance().showWarningAlt("对不起，您尚未安装QQ客户端");
            } else if (qqVersion == 1) {
                TipsToaster.getInstance().showWarningAlt("QQ版本过低无法分享");
            } else {
                result = true;
            }
        }
        return result;
    }

    public static boolean isWeChatInstalled() {
        return WxApiManager.getInstance().isWxAppInstalled();
    }

    public static boolean saveShareData(Object object) {
        try {
            // Serialization or storage failures return false instead of throwing; the ShareData
            // and detail slots are stored separately.
            AccountStorage.putSerialized(FileUtils.serializeToBytes(object));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ShareData loadShareData() {
        ShareData data = null;
        try {
            // A failed read or a stored object of another type (ClassCastException) is caught, and
            // null is returned.
            data = (ShareData) FileUtils.deserialize(AccountStorage.getSerialized());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void postShareResult(Item item, int shareTo, int shareAction, String shareArea) {
        // The ShareEvent and the broadcast go out for every action. Only action 1, which the Weibo
        // screen uses for success, also posts an ItemPositionEvent with position 0.
        EventBus.getInstance().post(new ShareEvent(null, shareTo, shareAction, item));
        ShareHelper.broadcastShareEvent(item, shareTo, shareAction);
        if (1 == shareAction) {
            EventBus.getInstance().post(new ItemPositionEvent(item, 0, shareArea));
        }
    }

    public static void broadcastShareEvent(Item item, int shareTo, int shareAction) {
        Intent answerIntent = new Intent("share_receiver_action");
        answerIntent.putExtra("share_type", shareTo);
        answerIntent.putExtra("event_type", shareAction);
        // The cast selects the Parcelable overload of putExtra for the item.
        answerIntent.putExtra("com.tencent.reading.detail", (Parcelable) item);
        Application.getInstance().sendBroadcast(answerIntent);
    }

    public static boolean saveNewsDetail(Object object) {
        try {
            AccountStorage.putSerializedDetail(FileUtils.serializeToBytes(object));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static SimpleNewsDetail loadNewsDetail() {
        SimpleNewsDetail detail = null;
        try {
            detail = (SimpleNewsDetail) FileUtils.deserialize(AccountStorage.getSerializedDetail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public static int getShareType() {
        int shareType = SharedPrefsHelper.getShareTypePref();
        // A stored preference is used only when it is one of 0, 1, 3, 4, 5 or 8. Otherwise the
        // order is: QQ login gives 5, any login or an installed WeChat gives 3, a QQ app result of
        // 2 gives 5, and anything else gives -1. Example: a stored 2 with no login and WeChat
        // installed returns 3.
        if (shareType >= 0
                && (shareType == 0
                || shareType == 1
                || shareType == 3
                || shareType == 4
                || shareType == 5
                || shareType == 8)) {
            return shareType;
        }
        if (LoginManager.getInstance().isQqLogin()) {
            return 5;
        } else if (LoginManager.getInstance().isLoggedIn() || isWeChatInstalled()) {
            return 3;
        } else if (MobleQQActivity.isQQAppInstalled() == 2) {
            return 5;
        }
        return -1;
    }

    /**
     * The name of a share target as getShareType gives it: 0 微博, 1 QQ空间, 3 微信, 4 朋友圈, 5 QQ,
     * 8 企业微信; any other is empty.
     */
    public static String getShareTargetName(int shareType) {
        switch (shareType) {
            case 0:
                return "微博";
            case 1:
                return "QQ空间";
            case 3:
                return "微信";
            case 4:
                return "朋友圈";
            case 5:
                return "QQ";
            case 8:
                return "企业微信";
            default:
                return "";
        }
    }

    public static String getShareIconName(int iconResId) {
        // 0 means no resource was given and falls back to the WeChat icon string;
        // getShareIconColor does the same with the WeChat color.
        if (iconResId != 0) {
            return Application.getInstance().getResources().getString(iconResId);
        } else {
            return Application.getInstance().getResources().getString(R.string.icon_wechat);
        }
    }

    public static int getShareIconColor(int colorResId) {
        if (colorResId != 0) {
            return Application.getInstance().getResources().getColor(colorResId);
        } else {
            return Application.getInstance().getResources().getColor(R.color.share_icon_wechat);
        }
    }

    public static int getColor(int colorResId) {
        return Application.getInstance().getResources().getColor(colorResId);
    }

    public static String getString(int stringResId) {
        return Application.getInstance().getResources().getString(stringResId);
    }

    public static String getShareEventName(int shareType) {
        String shareEventKey = "";
        if (shareType == 3) {
            // 分享至微信好友
            shareEventKey = "share_wx";
        } else if (shareType == 5) {
            // 分享至qq好友
            shareEventKey = "share_qq";
        } else if (shareType == 4) {
            // 分享至微信朋友圈
            shareEventKey = "share_wx_circle";
        } else if (shareType == 1) {
            // 分享至qq空间
            shareEventKey = "share_qq_space";
        } else {
            // Codes without their own key, 0 and 8 included, become "other_" plus the number; for
            // example 8 gives "other_8".
            shareEventKey = "other_" + shareType;
        }
        return shareEventKey;
    }

    public static void reportShareClick(Item item) {
        // A null item is reported with an empty id.
        ElementAreaReport.create()
                .setArea("article")
                .setAction(BossCommonParams.getCommonParams())
                .withParams(BossCommentParams.create("3dot", item == null ? "" : item.getId()))
                .send();
    }

    public static String getShareChannelName(int shareType) {
        String channelName = "share";
        // Negative or unlisted codes keep the default "share".
        if (shareType >= 0) {
            if (shareType == 5) {
                channelName = "share_qq";
            } else if (shareType == 3) {
                channelName = "share_wx_friends";
            } else if (shareType == 4) {
                channelName = "share_wx_circle";
            } else if (shareType == 1) {
                channelName = "share_qq_zone";
            } else if (shareType == 0) {
                channelName = "share_sina";
            } else if (shareType == 8) {
                // 企业微信
                channelName = "share_work_wx";
            }
        }
        return channelName;
    }

    public static String getAfterTextKey(int shareType) {
        String afterTextKey = null;
        // Unlisted or negative codes return null, not an empty string, so callers must check for
        // null.
        if (shareType >= 0) {
            if (shareType == 5) {
                afterTextKey = "aftertext_qqfriends";
            } else if (shareType == 3) {
                afterTextKey = "aftertext_wx";
            } else if (shareType == 4) {
                afterTextKey = "aftertext_wxtimeline";
            } else if (shareType == 1) {
                afterTextKey = "aftertext_qzone";
            } else if (shareType == 0) {
                // 微博
                afterTextKey = "aftertext_sina";
            } else if (shareType == 8) {
                // 企业微信
                afterTextKey = "aftertext_work_wx";
            }
        }
        return afterTextKey;
    }

    public static String getShareChannelLabel(int shareType) {
        String channelLabel = "";
        // Unlisted or negative codes give an empty label; listed codes match the names from
        // getShareTargetName.
        if (shareType >= 0) {
            if (shareType == 5) {
                channelLabel = "QQ";
            } else if (shareType == 3) {
                // 微信好友
                channelLabel = "微信";
            } else if (shareType == 4) {
                // 朋友圈
                channelLabel = "朋友圈";
            } else if (shareType == 1) {
                channelLabel = "QQ空间";
            } else if (shareType == 0) {
                channelLabel = "微博";
            } else if (shareType == 8) {
                channelLabel = "企业微信";
            }
        }
        return channelLabel;
    }

}
