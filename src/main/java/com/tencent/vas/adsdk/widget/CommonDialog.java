package com.tencent.vas.adsdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The ad SDK's question dialog: a title, a message and one or two buttons; the callback hears
 * which button was pressed.
 */
public class CommonDialog extends AlertDialog {

    public interface Callback {
        void onPositive();

        default void onNegative() {
        }
    }

    public CommonDialog(Context context, String title, CharSequence content, String positive,
                        String negative, boolean cancelable, final Callback callback) {
        super(context);
        setTitle(title);
        setMessage(content);
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, positive, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });
        if (!TextUtils.isEmpty(negative)) {
            setButton(BUTTON_NEGATIVE, negative, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            });
        }
    }
}
