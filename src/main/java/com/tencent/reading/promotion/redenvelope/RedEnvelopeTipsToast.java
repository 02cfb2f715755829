/*
 * Shows reward toasts for welfare tasks, centered on screen, by reusing two cached views: the icon
 * layout filled in createTipsViewWithIcon and the richer layout filled in createStrongTipsView.
 * The public show methods post work to the UI thread after a delay and check again at that moment
 * that the app is in the foreground. They then fill a cached view, hand it to showView and post
 * any exposure URL through WelfareTaskReportManager. In every shown caller the builders run on the
 * UI thread right before showView, which wraps the reused view in a fresh Toast each time.
 */
package com.tencent.reading.promotion.redenvelope;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.proxy.log.UploadLogProxy;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.SafeToast;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

/**
 * Subclass of TipsToaster that swaps in the red-task layouts and overrides showView with a
 * centered toast.
 */
public class RedEnvelopeTipsToast extends TipsToaster {
    /**
     * Toast built by the most recent showView call; a new one replaces it on every show.
     */
    private Toast tipsToast;
    /**
     * Cached strong-style view, inflated on the first createStrongTipsView call and refilled on
     * every later call.
     */
    private View strongTipsView;

    private RedEnvelopeTipsToast() {
        super();
    }

    /**
     * The holder class is loaded only when getInstance first touches it, so the instance is
     * created lazily and once, with class loading providing the thread safety.
     */
    private static class SingletonHolder {
        private static final RedEnvelopeTipsToast instance = new RedEnvelopeTipsToast();
    }

    public static RedEnvelopeTipsToast getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected synchronized View createTipsView(String msg, String msgExtra) {
        LayoutInflater inflater = LayoutInflater.from(Application.getInstance());
        if (tipsView == null) {
            tipsView = inflater.inflate(R.layout.red_task_reward_tips_view, null, true);
        }
        return super.createTipsView(msg, msgExtra);
    }

    /**
     * Fills the shared tipsView with msg, an optional extra line and an optional icon; resId 0
     * hides the icon and an empty msgExtra hides the extra line. Icon, extra line and message are
     * set on every call, so nothing carries over from the previous toast on this reused view. Any
     * exception while filling is logged and the view is still returned, possibly only partly
     * filled.
     */
    protected synchronized View createTipsViewWithIcon(String msg, String msgExtra, int resId) {
        LayoutInflater inflater = LayoutInflater.from(Application.getInstance());
        if (tipsView == null) {
            tipsView = inflater.inflate(R.layout.red_task_reward_tips_view, null, true);
        }
        try {
            //找到错误Toast的容器
            tipsLayout = tipsView.findViewById(R.id.view_tips_layout);
            tipsLayout.setBackgroundResource(R.drawable.tips_toast_bg);

            //设置错误信息
            TextView textView = (TextView) tipsView.findViewById(R.id.tips_msg);
            textView.setTypeface(FontManager.getInstance().getTypeface());

            TextView textViewExtra = (TextView) tipsView.findViewById(R.id.tips_msg_extra);
            textViewExtra.setTypeface(FontManager.getInstance().getTypeface());

            //设置错误图标
            ImageView imageView = (ImageView) tipsView.findViewById(R.id.tips_icon);
            if (resId != 0) {
                imageView.setImageResource(resId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(msgExtra)) {
                textViewExtra.setVisibility(View.GONE);
            } else {
                textViewExtra.setText(msgExtra);
                textViewExtra.setVisibility(View.VISIBLE);
            }

            //设置内容
            textView.setText(msg);
        } catch (Exception ex) {
            UploadLogProxy.getInstance().getLogger().error("TipsToast", "TipsError", ex);
        }

        return tipsView;
    }

    /**
     * Fills the cached strong view with a remote image, or the bundled gold drawable when imageUrl
     * is empty, plus the title, an optional extra line and an optional second line; exceptions are
     * logged and the view is returned anyway.
     */
    protected synchronized View createStrongTipsView(String imageUrl, String msg, String msgExtra, String secondLineText) {
        LayoutInflater inflater = LayoutInflater.from(Application.getInstance());
        if (strongTipsView == null) {
            strongTipsView = inflater.inflate(R.layout.red_task_reward_tips_view_strong, null, true);
        }
        try {
            //找到错误Toast的容器
            tipsLayout = strongTipsView.findViewById(R.id.view_tips_layout);
            tipsLayout.setBackgroundResource(R.drawable.tips_toast_bg_strong);

            //设置彩色图标
            AsyncImageView imageView = (AsyncImageView) strongTipsView.findViewById(R.id.tips_img);
            if (!StringUtils.isEmpty(imageUrl)) {
                imageView.setUseCache(false);
                imageView.setUrl(imageUrl).load();
            } else {
                imageView.setImageResource(R.drawable.gold);
            }

            //设置错误信息
            TextView textView = (TextView) strongTipsView.findViewById(R.id.tips_msg);
            textView.setTypeface(FontManager.getInstance().getTypeface());

            TextView textViewExtra = (TextView) strongTipsView.findViewById(R.id.tips_msg_extra);
            textViewExtra.setTypeface(FontManager.getInstance().getTypeface());

            TextView textViewSecondLine = (TextView) strongTipsView.findViewById(R.id.tips_msg_second_line);

            if (StringUtils.isEmpty(msgExtra)) {
                textViewExtra.setVisibility(View.GONE);
            } else {
                textViewExtra.setText(msgExtra);
                textViewExtra.setVisibility(View.VISIBLE);
            }

            //设置标题
            textView.setText(msg);

            // An empty secondLineText leaves the second-line view untouched, so it keeps the text
            // from the layout or from an earlier call on this reused view.
            if (!StringUtils.isEmpty(secondLineText)) {
                textViewSecondLine.setText(secondLineText);
            }
        } catch (Exception ex) {
            UploadLogProxy.getInstance().getLogger().error("TipsToast", "TipsError", ex);
        }

        return strongTipsView;
    }

    /**
     * Shows the gold reward toast, and shows nothing when goldCount is zero or negative or when no
     * text can be found. Share tasks wait 600 ms and others use delay 0; the exposure URL is
     * posted after the toast shows. Example: goldCount 10, empty text and a read task give the
     * built-in read-article label with extra "+10".
     */
    public void showRewardTips(final RedTaskRecord reward) {
        final float goldCount = reward.goldCount;
        if (goldCount <= 0) {
            return;
        }

        // Server wording wins; the built-in label from getRewardText is only the fallback.
        String tipsText = reward.text;
        if (StringUtils.isEmpty(tipsText)) {
            tipsText = getRewardText(reward);
        }

        if (StringUtils.isEmpty(tipsText)) {
            return;
        }

        String tipsExtra = goldCount > 0 ? "+" + formatAmount(goldCount) : "";
        showTipsWithReport(tipsText, tipsExtra, R.drawable.kbcoin, reward.isShareTask() ? 600 : 0,
                reward.rmpControlInfo != null ? reward.rmpControlInfo.getExposureReportUrl() : "");
    }

    /**
     * Works like showRewardTips, but accepts cash as well as gold and picks the layout inside the
     * delayed task: share tasks get the icon layout, others the strong layout with the default
     * gold image. Example: cashCount 1.5 and goldCount 10 give "+1.5元  +10金币", while cash alone
     * gives only the yuan part.
     */
    public void showDelayedRewardTips ( final RedTaskRecord reward ) {
        final float goldCount = reward.goldCount;
        final float cashCount = reward.cashCount;
        if (goldCount <= 0 && cashCount <= 0) {
            return;
        }

        String tipsText = reward.text;
        if (StringUtils.isEmpty(tipsText)) {
            tipsText = getRewardText(reward);
        }

        if (StringUtils.isEmpty(tipsText)) {
            return;
        }

        String tipsExtra = "";
        if (cashCount > 0) {
            tipsExtra = tipsExtra + "+" + formatAmount(cashCount) + "元";
        }
        if (goldCount > 0) {
            if (cashCount > 0) {
                tipsExtra = tipsExtra + "  ";
            }
            tipsExtra = tipsExtra + "+" + formatAmount(goldCount) + "金币";
        }

        final String finalTipsText = tipsText;
        final String finalTipsExtra = tipsExtra;
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs rather than when it is posted, because the app may
                // leave the foreground during the delay; share tasks are also dropped while
                // FullScreenSurpriseManager refuses to show.
                if (!DisplayUtils.isAppForeground() ||
                        (reward.isShareTask() && !FullScreenSurpriseManager.getInstance().canShow())) {
                    return;
                }

                if (reward.isShareTask()) {
                    View shareView = RedEnvelopeTipsToast.this.createTipsViewWithIcon(finalTipsText, finalTipsExtra, R.drawable.kbcoin);
                    RedEnvelopeTipsToast.this.showView(shareView, Toast.LENGTH_LONG);
                } else {
                    //新样式弹窗
                    String imgUrl = "";
                    String secondLine = "";
                    View commentView = RedEnvelopeTipsToast.this.createStrongTipsView(imgUrl, finalTipsText, finalTipsExtra, secondLine);
                    RedEnvelopeTipsToast.this.showView(commentView, Toast.LENGTH_LONG);
                }

                // Exposure is reported only after a toast was actually shown.
                if (null != reward.rmpControlInfo && !StringUtils.isEmpty(reward.rmpControlInfo.getExposureReportUrl())) {
                    WelfareTaskReportManager.getInstance().postExposureUrl(reward.rmpControlInfo.getExposureReportUrl());
                }
            }
        }, reward.isShareTask() ? 600 : 0);
    }

    /**
     * Maps the task kind to a built-in label (read article, share succeeded, watch video, post
     * comment). Any other kind gives an empty string, which makes both callers show nothing.
     */
    private String getRewardText(RedTaskRecord reward) {
        String rewardText = "";
        if (reward.isReadTask()) {
            rewardText = "阅读文章";
        } else if (reward.isShareTask()) {
            rewardText = "分享成功";
        } else if (reward.isVideoTask()) {
            rewardText = "观看视频";
        } else if (reward.isCommentTask()) {
            rewardText = "发表评论";
        }
        return rewardText;
    }

    @Override
    protected void showView(View tipsView, int duration) {
        removeViewSafely(tipsView);

        tipsToast = SafeToast.create(AppGlobals.getApplication(), new Toast(AppGlobals.getApplication().getBaseContext()), tipsView);

        tipsToast.setView(tipsView);
        //对齐View
        tipsToast.setGravity(Gravity.CENTER, 0, 0);

        if (duration > 0) {
            tipsToast.setDuration(Toast.LENGTH_LONG);
        } else {
            tipsToast.setDuration(Toast.LENGTH_SHORT);
        }

        tipsToast.show();
    }

    /**
     * Same as showTipsWithReport with no exposure URL.
     */
    public void showTipsDelayed(final String msg, final String msgExtra, final int resId,
                                long delayMillis) {
        showTipsWithReport(msg, msgExtra, resId, delayMillis, null);
    }

    /**
     * Posts to the UI thread after delayMillis, then builds the icon view and shows it short. The
     * exposure URL is sent only if the app is in the foreground at that moment and the URL is
     * non-empty.
     */
    public void showTipsWithReport(final String msg, final String msgExtra, final int resId, long delayMillis, final String reportUrl) {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (DisplayUtils.isAppForeground()) {
                    RedEnvelopeTipsToast.this.showView(RedEnvelopeTipsToast.this.createTipsViewWithIcon(msg, msgExtra, resId), Toast.LENGTH_SHORT);
                    if (!StringUtils.isEmpty(reportUrl)) {
                        WelfareTaskReportManager.getInstance().postExposureUrl(reportUrl);
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * Drops the fraction when the value is whole: 5.0 gives "5" and 2.5 gives "2.5". A value
     * beyond int range saturates in the cast, so the difference is non-zero and the float form is
     * used, e.g. "1.0E10".
     */
    private String formatAmount(float amount) {

        int amountInt = (int) amount;
        if (0 == amount - amountInt) {
            return String.valueOf(amountInt);
        }

        return String.valueOf(amount);
    }
}
