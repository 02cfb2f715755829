/*
 * Shows a page's JavaScript alert as a native dialog and settles the matching JsResult. showDialog
 * cancels the result at once unless the context is an Activity; otherwise the OK button confirms
 * it and backing out cancels it. dismiss lets the owner close an open dialog, cancelling the
 * result first.
 */
package com.tencent.reading.webview.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;

import com.tencent.readingplus.R;

import java.net.MalformedURLException;
import java.net.URL;

public class JsAlertHelper {
    private static final String TAG = "JsAlertHelper";
    private AlertDialog dialog;
    /**
     * The page's script waits until this is confirmed or cancelled.
     */
    private final JsResult mResult;

    private final String mMessage;

    private final String mUrl;

    public JsAlertHelper(JsResult result, String message, String url) {
        this.mResult = result;
        this.mMessage = message;
        this.mUrl = url;
    }

    public void showDialog(Context context) {
        if (!canShowAlertDialog(context)) {
            this.mResult.cancel();
            return;
        }
        String jsDialogTitle = getJsDialogTitle(context);
        String message = this.mMessage;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(jsDialogTitle);
        builder.setOnCancelListener(new CancelListener());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new ConfirmClickListener());
        // The shown dialog is kept so dismiss can close it later.
        this.dialog = builder.show();
    }

    /**
     * Acts only while the dialog is showing, so it does nothing before showDialog or after the
     * user has answered, since the button closes the dialog.
     */
    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.mResult.cancel();
            this.dialog.dismiss();
        }
    }

    private class ConfirmClickListener implements DialogInterface.OnClickListener {
        private ConfirmClickListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            JsAlertHelper.this.mResult.confirm();
        }
    }

    private class CancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        private CancelListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            JsAlertHelper.this.mResult.cancel();
        }

        /**
         * Cancels the result when the dialog is cancelled, e.g. by the back key.
         */
        public void onCancel(DialogInterface dialog) {
            JsAlertHelper.this.mResult.cancel();
        }
    }

    private String getJsDialogTitle(Context context) {
        String title = this.mUrl;
        if (URLUtil.isDataUrl(this.mUrl)) {
            return context.getString(R.string.js_dialog_title_default);
        }
        try {
            URL alertUrl = new URL(this.mUrl);
            return context.getString(R.string.js_dialog_title, new Object[]{alertUrl.getProtocol() + "://" + alertUrl.getHost()});
        } catch (MalformedURLException e) {
            return title;
        }
    }

    private static boolean canShowAlertDialog(Context context) {
        return context instanceof Activity;
    }
}
