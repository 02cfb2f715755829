/*
 * Shares video items through ShareManager. The constructor registers two callbacks: a dialog
 * listener that changes the share dialog's window while it shows, and a dislike callback forwarded
 * to the page. share drops non-video items and inactive contexts. It then picks a report type from
 * the share type, fills in the manager's parameters and image URLs, and either shares straight to
 * a target or opens the share list.
 */
package com.tencent.reading.video.immersive.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoContract;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.thinker.framework.base.share.DialogListener;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class ImmersiveShareHelper {

    private Context context;
    private String channelId;

    private ShareManager shareManager;
    /**
     * Receives dislike clicks from the share panel. It may be null.
     */
    private ImmersiveVideoContract.DislikeCallback callback;

    public ImmersiveShareHelper(Context context, String channelId, ShareManager shareManager, ImmersiveVideoContract.DislikeCallback callback) {
        this.context = context;
        this.channelId = channelId;
        this.shareManager = shareManager;
        this.callback = callback;
        // Listeners are registered once, at construction. With a null manager nothing is
        // registered, and share returns at once.
        registerListeners();
    }

    private void registerListeners() {
        // 设置分享弹窗监听
        if (shareManager != null) {
            shareManager.setShareDialogInvokeListener(new DialogListener() {
                @Override
                public void onDialogShow(Dialog dialog) {
                    // While shown, the dialog window is marked not focusable; on dismiss the flag
                    // is cleared and the light status bar is turned off.
                    setWindowSecure(dialog, true);
                }

                @Override
                public void onDialogDismiss(Dialog dialog) {
                    setWindowSecure(dialog, false);
                }

            });
            shareManager.setVideoDislikeCallback(new VideoLikeCallback() {
                @Override
                public void onLike() {

                }

                @Override
                public void onUnlike() {

                }

                @Override
                public void onDislikeClick(View dislikeBtn) {
                    // Dislike clicks in the share panel are handed to the page's callback.
                    if(callback != null){
                        callback.onDislike();
                    }
                }
            });
        }
    }

    //点击分享去执行分享
    public void share(Item itemData, int group, boolean isDirect, int shareType) {
        // Every failed precondition returns silently, without sharing or reporting.
        if (shareManager == null) {
            return;
        }
        Item item = itemData;
        if (item == null) {
            return;
        }
        if (!(ItemUtils.isVideo(item))) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        String type = "share";
        // Only direct shares get a specific type. For example, shareType 3 gives "share_wx", while
        // shareType 2 or a list share stays "share".
        if (isDirect) {
            if (shareType == 1) {
                type = "share_qq_space";
            } else if (shareType == 3) {
                type = "share_wx";
            } else if (shareType == 4) {
                type = "share_wx_circle";
            } else if (shareType == 5) {
                type = "share_qq";
            }
        }
        shareManager.setBossParams("article", BossCommentParams.build(type, itemData.getId()));
        shareManager.setParams(VideoItemHelper.getVideoInfo(itemData), null, itemData, channelId);
        // The same image URLs serve both the WeChat/QQ targets and the Weibo/QZone targets.
        String[] shareImgUrls = ShareImageUtil.getImageUrls(item, item.getVideo_channel().getVideo().getImg());
        shareManager.setImageWeiXinQQUrls(shareImgUrls);
        shareManager.setImageWeiBoQZoneUrls(shareImgUrls);
        shareManager.setShareArea("video_dark_item");
        if (isDirect) {
            // A direct share passes the numeric share type to the manager as a string.
            shareManager.shareDirectWithoutDialog(String.valueOf(shareType));
        } else {
            shareManager.showShareList(context, group, VideoItemHelper.getShareTitle(item), 0);
        }
    }

    public void dismissShare() {
        // Dismisses only while the manager's dialog is showing.
        if (shareManager != null && shareManager.isShowing()) {
            shareManager.dismiss();
        }
    }

    private void setWindowSecure(Dialog dialog, boolean isSecure) {
        if (context == null) {
            return;
        }

        boolean supportDarkMode = false;
        try {
            // An exception from the dark-mode check counts as unsupported, so the window is left
            // unchanged.
            supportDarkMode = StatusBarUtils.isDarkModeSupported(context);
        } catch (Exception e) {
        }

        if (!supportDarkMode) {
            return;
        }

        if (dialog != null && dialog.getWindow() != null) {
            // FLAG_NOT_FOCUSABLE is set with a mask of the same flag, so other window flags are
            // left alone.
            if (isSecure) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                StatusBarUtils.setLightStatusBar(dialog.getWindow().getDecorView(), false);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }
}
