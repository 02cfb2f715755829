/*
 * Shows short bubble tips as toasts, each built from one shared tips view with an optional
 * icon-font glyph, message text and colours. Public show methods pick an icon string, and many
 * first pass DisplayUtils.canShowTips. createTipsView then fills the single reused tipsView, and
 * showView wraps it in a SafeToast with gravity and duration. currentToast holds the last toast
 * shown, so cancel and showEmpty can dismiss it. getInstance rejects callers off the main thread
 * in debug builds, and the one cached view is shared by every call.
 */
package com.tencent.reading.utils.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.color.ColorUtils;
import com.tencent.reading.utils.toast.res.R;

/**
 * 用来提示信息的气泡 tips
 */
public class TipsToaster {

    /**
     * Icon glyph strings are read once per instance from string resources when the singleton is
     * built; they are the codes handed to IconFont.setIconCode.
     */
    private final String selectedIcon = AppGlobals.getApplication().getResources().getString(R.string.icon_selected);
    private final String warningIcon = AppGlobals.getApplication().getResources().getString(R.string.icon_warning);
    private final String warningIconAlt = AppGlobals.getApplication().getResources().getString(R.string.icon_warning);
    private final String deleteIcon = AppGlobals.getApplication().getResources().getString(R.string.icon_delete56);
    private final String dislikeIcon = AppGlobals.getApplication().getResources().getString(R.string.icon_dislike);
    private final String smileIcon = AppGlobals.getApplication().getResources().getString(R.string.icon_smile81);
    private final String dislikeIconAlt = AppGlobals.getApplication().getResources().getString(R.string.icon_dislike);
    private final String dislikeIconAlt2 = AppGlobals.getApplication().getResources().getString(R.string.icon_dislike);
    private final String kingCardIcon = AppGlobals.getApplication().getResources().getString(R.string.icon_kingcard30);
    /**
     * Static, so it refers to the most recent toast from any instance; showView overwrites it, and
     * cancel and showEmpty read it.
     */
    static Toast currentToast;
    protected View tipsView;
    protected View tipsLayout;

    /**
     * Pixel sizes resolved from dimension resources; the small pair is used when both gradient
     * colours are valid, and the large pair otherwise.
     */
    private final int iconSizeSmall = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp14);
    private final int fontSizeSmall = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.font12);
    private final int iconSizeLarge = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp27);
    private final int fontSizeLarge = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.font14);
    private final int whiteColor = AppGlobals.getApplication().getResources().getColor(R.color.app_general_bg_color_white);

    protected TipsToaster() {
    }

    public static TipsToaster getInstance() {
        // In debug builds a call from any thread other than the main looper's fails hard with an
        // Error, so off-thread use shows up during development; other builds skip the check.
        if (DisplayUtils.isDebug() && Looper.myLooper()!=Looper.getMainLooper()){
            throw new Error();
        }
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance and its resource-backed fields are created on the first
         * getInstance call, and class initialisation makes that creation happen once.
         */
        private static final TipsToaster instance = new TipsToaster();
    }

    protected synchronized View createTipsView(String tips, String icon) {
        return createTipsView(tips, icon, "");
    }

    /**
     * Passes no gradient colours and noGradient false to the full overload, so only the text
     * colour can differ from the default.
     */
    protected synchronized View createTipsView(String tips, String icon, String textColor) {
        return createTipsView(tips, icon, "", "", textColor, false);
    }

    /**
     * Inflates view_tips only the first time and then restyles that same view on every call, so a
     * later call changes a toast that may still be showing it; synchronized keeps two fills from
     * interleaving. Any exception while styling is printed and the view is still returned,
     * possibly half updated.
     */
    protected synchronized View createTipsView(String tips, String icon, String gradientStart, String gradientEnd, String textColor, boolean noGradient) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        if (tipsView == null) {
            tipsView = inflater.inflate(R.layout.view_tips, null, true);
        }
        try {
            tipsLayout = tipsView.findViewById(R.id.view_tips_layout);
            tipsLayout.setBackgroundResource(R.drawable.tips_toast_bg);
            TextView tipsTxt = (TextView) tipsView.findViewById(R.id.tips_msg);
            tipsTxt.setTypeface(FontManager.getInstance().getTypeface());
            IconFont tipsIcon = (IconFont) tipsView.findViewById(R.id.tips_icon);
            // A null or empty icon hides the icon view, so plain tips show only text.
            if (!TextUtils.isEmpty(icon)) {
                tipsIcon.setIconCode(icon, icon);
                tipsIcon.setVisibility(View.VISIBLE);
            } else {
                tipsIcon.setVisibility(View.GONE);
            }
            // When both gradient strings are valid colours, as in showKingCard, the icon gets the
            // small size with a start-to-end colour pair and the text gets the small font;
            // otherwise the icon is drawn in the white colour at the large size with the large
            // font.
            if (ColorUtils.isValidColor(gradientStart) && ColorUtils.isValidColor(gradientEnd)) {
                tipsIcon.setIconSize(iconSizeSmall);
                tipsIcon.setIconColor(Color.parseColor(gradientStart), Color.parseColor(gradientEnd), noGradient);
                tipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeSmall);
            } else {
                tipsIcon.setIconColor(whiteColor, whiteColor, noGradient);
                tipsIcon.setIconSize(iconSizeLarge);
                tipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeLarge);
            }
            // The text colour falls back to the white resource colour when textColor is not a
            // valid colour string.
            if (ColorUtils.isValidColor(textColor)) {
                tipsTxt.setTextColor(Color.parseColor(textColor));
            } else {
                tipsTxt.setTextColor(whiteColor);
            }
            tipsTxt.setText(tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tipsView;
    }

    /**
     * Unlike tipsView, a new empty view is inflated on each call.
     */
    private View createEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View emptyView = inflater.inflate(R.layout.view_tips_empty, null, true);
        return emptyView;
    }

    protected void showView(View tipsView, int duration) {
        showView(tipsView, duration, 0);
    }

    protected void showView(View tipsView, int duration, int bottomMarginDimension) {
        // On devices that DeviceUtils flags, the reused view may still be attached to the previous
        // toast's window, so it is removed before the new toast takes it.
        removeViewSafely(tipsView);
        Toast toast = new Toast(AppGlobals.getApplication());
        // create replaces the view's context with a SafeToastContext around the wrapped toast, and
        // setView replaces it once more with one around the SafeToast.
        currentToast = SafeToast.create(AppGlobals.getApplication(), toast, tipsView);
        currentToast.setView(tipsView);
        // A positive value anchors the toast to the bottom with that pixel offset, for example
        // 20dp converted to pixels from showPlainWithMargin; zero or a negative value centres it.
        if (bottomMarginDimension > 0) {
            currentToast.setGravity(Gravity.BOTTOM, 0, bottomMarginDimension);
        } else {
            currentToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        // duration acts only as a flag: any positive value, such as 3000, gives LENGTH_LONG, while
        // zero or a negative value gives LENGTH_SHORT, and the exact number never reaches the
        // toast.
        if (duration > 0) {
            currentToast.setDuration(Toast.LENGTH_LONG);
        } else {
            currentToast.setDuration(Toast.LENGTH_SHORT);
        }
        currentToast.show();
    }

    public void cancel() {
        // Only the last toast shown is cancelled; earlier ones are not tracked.
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    /**
     * 显示带选中图标的提示
     *
     * @param tips
     */
    public void showDefault(String tips) {
        showSelected(tips, 0);
    }

    /**
     * 展示提示信息
     *
     * @param tips 展示信息
     * @param time 展示时长
     */
    public void showSelected(String tips, int time) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, selectedIcon), time);
        }
    }

    /**
     * 展示带不喜欢图标的提示
     *
     * @param tips 展示信息
     */
    public void showPlain(String tips) {
        showDislike(tips, 0);
    }

    /**
     * 展示提示信息
     *
     * @param tips 展示信息
     * @param time 展示时长
     */
    public void showDislike(String tips, int time) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, dislikeIcon), time);
        }
    }

    /**
     * 展示警告信息
     *
     * @param tips
     */
    public void showWarning(String tips) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, warningIcon), 0);
        }
    }

    /** The tip with the selected icon, as showDefault. */
    public void showTip(String tips) {
        showDefault(tips);
    }

    /** The tip without an icon, as showPlainDefault. */
    public void showText(String tips) {
        showPlainDefault(tips);
    }

    public void showInfo(String tips) {
        showPlainDefault(tips);
    }

    /** The tip with the warning icon, as showWarning. */
    public void showError(String tips) {
        showWarning(tips);
    }

    public void showErrorTips(String tips) {
        showWarning(tips);
    }

    public void showErrorTip(String tips) {
        showWarning(tips);
    }

    public void showAlert(String tips) {
        showWarning(tips);
    }

    public void showSuccess(String tips) {
        showDefault(tips);
    }

    public void showLongText(String tips) {
        showPlainDefault(tips);
    }

    /**
     * 展示不带icon的提示
     *
     * @param tips 展示信息
     */
    public void showPlainDefault(String tips) {
        showPlain(tips, 0);
    }

    /**
     * 展示不带icon字号
     *
     * @param tips 展示信息
     * @param time 展示时长
     */
    public void showPlain(String tips, int time) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, ""), time);
        }
    }

    /**
     * 展示不带icon字号
     *
     * @param tips 展示信息
     */
    public void showPlainWithMargin(String tips) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, ""), 0, DisplayUtils.dp2px(20));
        }
    }


    /**
     * 展示不带icon字号
     *
     * @param tips 展示信息
     * @param marginBottomD 底部距离
     */
    public void showPlainAt(String tips, int marginBottomD) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, ""), 0, marginBottomD);
        }
    }


    /**
     * 展示警告信息
     *
     * @param tips
     */
    public void showWarning(String tips, int time) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, warningIcon), time);
        }
    }

    /**
     * 展示警告信息替代版本
     *
     * @param tips
     */
    public void showWarningAlt(String tips) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, warningIconAlt), 0);
        }
    }

    /**
     * 直接显示提示信息
     *
     * @param tips
     */
    public void showSelectedNoCheck(String tips) {
        // The NoCheck variants, showKingCard and showYellow skip DisplayUtils.canShowTips and call
        // showView directly.
        showView(createTipsView(tips, selectedIcon), 0);
    }

    /**
     * 直接显示不喜欢的提示信息
     *
     * @param tips
     */
    public void showDislikeNoCheck(String tips) {
        showView(createTipsView(tips, dislikeIcon), 0);
    }

    /**
     * 直接显示警告的提示信息
     *
     * @param tips
     */
    public void showWarningNoCheck(String tips) {
        showView(createTipsView(tips, warningIcon), 0);
    }

    /**
     * 展示王卡图标的渐变色文案
     *
     * @param tips
     */
    public void showKingCard(String tips) {
        // Both gradient colours and the text colour are given here, so this tip uses the small
        // icon and font sizes.
        showView(createTipsView(tips, kingCardIcon, "#fbebb6", "#deaa6b", "#f4e7ba", false), 0);
    }

    /**
     * 展示黄色文案
     *
     * @param tips
     */
    public void showYellow(String tips) {
        // The three-argument overload passes no gradient colours, so only the text colour is
        // custom here.
        showView(createTipsView(tips, "", "#f4e7ba"), 0);
    }

    /**
     * 笑脸提示信息
     *
     * @param tips
     */
    public void showSmile(String tips) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, smileIcon), 0);
        }
    }

    /**
     * 不喜欢替代的提示信息
     *
     * @param tips
     */
    public void showDislikeAlt(String tips) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, dislikeIconAlt), 0);
        }
    }

    /**
     * 不喜欢替代的提示信息2
     *
     * @param tips
     */
    public void showDislikeAlt2(String tips) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, dislikeIconAlt2), 0);
        }
    }

    /**
     * 显示空占位文案
     */
    public void showEmpty() {
        // The previous toast is cancelled before the empty view is shown in a new one.
        if (currentToast != null) {
            currentToast.cancel();
        }
        showView(createEmptyView(), 0);
    }

    /**
     * 显示不同类型的提示信息
     *
     * @param tips 提示消息
     * @param type 类型 1，选中 3，警告替代版本 4，不喜欢 其他，警告
     */
    public void showByType(String tips, int type) {
        // warningIcon is the default, so type 2 and any unlisted type, for example 0 or 5, show
        // the warning icon; type 4 uses dislikeIconAlt rather than dislikeIcon.
        String icon = warningIcon;
        switch (type) {
            case 1:
                icon = selectedIcon;
                break;
            case 2:
                break;
            case 3:
                icon = warningIconAlt;
                break;
            case 4:
                icon = dislikeIconAlt;
                break;
            default:
                break;

        }
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(tips, icon), 0);
        }
    }

    /**
     * Runs only on devices where DeviceUtils asks for it. A null or detached view is left alone,
     * and any throwable is swallowed.
     */
    protected void removeViewSafely(View tipsView) {
        try {
            if (DeviceUtils.needRemoveAttachedView()) {
                // The attachment check guards the removal; removeViewImmediate detaches the view
                // at once instead of on a later frame.
                if (tipsView != null && ViewCompat.isAttachedToWindow(tipsView)) {
                    WindowManager windowManager = (WindowManager) AppGlobals.getApplication().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        windowManager.removeViewImmediate(tipsView);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * These aliases route through showWarning and showDefault, so they keep the canShowTips check.
     */
    public void showWarningTip(String tips) {
        showWarning(tips);
    }

    public void showWarningTips(String tips) {
        showWarning(tips);
    }

    public void showFailure(String tips) {
        showWarning(tips);
    }

    public void showTips(String tips) {
        showDefault(tips);
    }
}
