/*
 * Shows a short toast only in debug builds and only for non-empty text. The Toast is created
 * inside a Runnable handed to Application.runOnUIThread rather than on the calling thread.
 */
package com.tencent.reading.config2;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;

public class ToastHelper {

    public static void showToast(final String message) {
        if (DisplayUtils.isDebug() && !TextUtils.isEmpty(message)) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override public void run() {
                    Toast.makeText(Application.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
