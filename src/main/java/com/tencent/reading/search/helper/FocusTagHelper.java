/*
 * Static helpers for showing and hiding the soft keyboard and for toasts about followed tags.
 * Keyboard calls go through the InputMethodManager of the given context or view, tips show string
 * resources through TipsToaster, and checkFocusLimit compares the current user's followed tag
 * count with a limit kept in shared preferences.
 */
package com.tencent.reading.search.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

/**
 * Helper methods relevant to focus tag
 */
public class FocusTagHelper {

    public static void showKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this an implicit rather than forced request; the caret is turned on
        // for text fields so the typing position is visible.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        if (view instanceof EditText)
            ((EditText) view).setCursorVisible(true);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        // getCurrentFocus returns null when no view in the window has focus, and the View overload
        // then does nothing.
        hideKeyboard(activity.getCurrentFocus());
    }

    /**
     * hide the softInput from the specific view
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            try {
                InputMethodManager imm =
                        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any exception in this block is swallowed, so a failure skips the remaining steps
                // and is not reported to the caller.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (view instanceof EditText)
                    ((EditText) view).setCursorVisible(false);
            } catch (Exception e) {
                // just do nothing
            }
        }
    }

    public static void showFocusTagTipIfNeeded(Context ctx) {
        // isFocusTagEnabled always returns false, so this tip is shown on every call;
        // showFocusTagTipOnce behaves the same way.
        if (!isFocusTagEnabled()) {
            TipsToaster.getInstance().showDefault(ctx.getResources().getString(R.string.focus_tag_tip));
        }
    }

    /**
     * 无论第几次都提示
     */
    public static void showFocusTagTip() {
        // Uses the application context for the string, so no activity is needed.
        TipsToaster.getInstance().showDefault(Application.getInstance().getString(R.string.focus_tag_tip));
    }

    /**
     * 无论第几次都提示
     */
    public static void showFocusFailureTip() {
        TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.focus_failure_tip));
    }

    /**
     * 无论第几次都提示
     */
    public static void showFocusRemovalFailureTip(){
        TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.focus_removal_failure_tip));
    }

    public static void showFocusTagTipOnce(Context ctx) {
        if (!isFocusTagEnabled()) {
            TipsToaster.getInstance().showDefault(ctx.getResources().getString(R.string.focus_tag_tip));
        }
    }

    /**
     * 检查用户关注话题的总数是否超过限制
     *
     * @param showToast 若超过限制，是否显示toast
     * @return 是否超过限制
     */
    public static boolean checkFocusLimit(boolean showToast) {
        // The limit counts as reached when the count equals or exceeds the stored maximum, e.g. 30
        // tags against a maximum of 30 returns true; the toast fills that maximum into its
        // message.
        int count = FocusTagManager.getInstance().getTagCount(GuestInfoUtil.getCurrentUin());
        boolean isLimitReached = count >= SharedPrefsHelper.getMaxFocusTagCount();

        if (isLimitReached && showToast) {
            TipsToaster.getInstance().showWarningAlt(String.format(
                    Application.getInstance().getString(R.string.max_focus_tag_reached_tips),
                    SharedPrefsHelper.getMaxFocusTagCount()));
        }

        return isLimitReached;
    }

    public static void clearFocusState() {
    }

    private static boolean isFocusTagEnabled() {
        return false;
    }
}
