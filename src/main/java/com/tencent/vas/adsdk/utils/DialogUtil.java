package com.tencent.vas.adsdk.utils;

import android.content.Context;

import com.tencent.vas.adsdk.widget.CommonDialog;

/**
 * Builds the ad SDK's dialogs; the caller shows them.
 */
public class DialogUtil {

    /** A question dialog; a null negative text leaves only the positive button. */
    public static CommonDialog showCommonDialog(Context context, String title, CharSequence content,
                                                String positive, String negative, boolean cancelable,
                                                CommonDialog.Callback callback) {
        return new CommonDialog(context, title, content, positive, negative, cancelable, callback);
    }
}
