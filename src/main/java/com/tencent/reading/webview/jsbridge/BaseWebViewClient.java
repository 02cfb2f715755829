/*
 * Adds two behaviours to the bridge-aware WebView client, both tied to the page URL that the base
 * class keeps in mCurrUrl: handling certificate errors and showing a privacy dialog once. On an
 * SSL error, the host of the current URL decides whether the load is cancelled outright or the
 * user is asked, and the error is sent to PerformanceReporter when an Item is attached. When a
 * page starts loading, the privacy dialog is shown at most once per client and once per host as
 * recorded in PrivacyPrefs. It is gated by forceShowPrivacy or by the item's displayAgreement
 * flag.
 */
package com.tencent.reading.webview.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.PrivacyPrefs;
import com.tencent.reading.ui.componment.CommonPrivacyDialog;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.performance.report.PerformanceReporter;

import java.lang.reflect.Method;

public class BaseWebViewClient extends JsBridgeWebViewClient {
    /**
     * When true, onPageStarted considers the privacy dialog for any URL, skipping both the item
     * flag and the http prefix test.
     */
    protected boolean forceShowPrivacy;
    /**
     * Set when the dialog is queued, so one client shows it no more than once; setHasShowPrivacy
     * can preset or reset it.
     */
    protected boolean hasShowPrivacy;
    /**
     * Context for the SSL warning dialog; left null, like mItem, by the one-argument constructor.
     */
    protected Activity mContext;

    protected Item mItem;

    /**
     * Overrides the URL that the base class records in onPageStarted; the SSL handler and the
     * cache lookup in shouldInterceptRequest both read it.
     */
    public void setCurrUrl(String url) {
        this.mCurrUrl = url;
    }

    public BaseWebViewClient(Object javascriptObj) {
        super(javascriptObj);
    }

    public BaseWebViewClient(Object javascriptObj, Item item, Activity context) {
        super(javascriptObj);
        this.mItem = item;
        this.mContext = context;
    }

    /**
     * The decision uses the host of mCurrUrl, not any URL carried by sslError.
     */
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        if (this.mCurrUrl != null) {
            try {
                final Uri uri = Uri.parse(this.mCurrUrl);
                if (uri != null && uri.getHost() != null) {
                    final Method method = SslErrorHandler.class.getMethod("proceed", new Class[0]);
                    // Subdomains of the own portal must present valid certificates; any other host asks the user first.
                    if (uri.getHost().endsWith(".portal.example")) {
                        sslErrorHandler.cancel();
                    } else {
                        new AlertDialog.Builder(this.mContext, R.style.Common_Dialog).setTitle("安全警告").setMessage(uri.getHost() + "\n该网站的安全证书存在问题，是否继续？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sslErrorHandler.cancel();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    method.invoke(sslErrorHandler, new Object[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create().show();
                    }
                }
                // Reached after either branch, and also when the URL has no host, so the error is
                // reported whenever an Item is attached.
                if (this.mItem != null) {
                    PerformanceReporter reporter = PerformanceReporter.getInstance();
                    // Semicolon-separated record: report id, 1002, the error text (or "SSL ERROR"
                    // when sslError is null), -11, then the page URL; for example, id 42 with no
                    // error object gives "42;1002;SSL ERROR;-11;" followed by the URL.
                    String reportData = "" + this.mItem.getReportId() + ";1002;" + ((sslError != null ? sslError.toString() : "SSL ERROR") + ";-11;") + this.mCurrUrl;
                    reporter.reportH5Data(webView, reportData);
                }
            } catch (Exception e) {
                // Failures in parsing, the reflective lookup or reporting are only printed.
                e.printStackTrace();
            }
        }
    }

    public String getCurrUrl() {
        return this.mCurrUrl;
    }

    public void setHasShowPrivacy(boolean hasShowPrivacy) {
        this.hasShowPrivacy = hasShowPrivacy;
    }

    public void setForceShowPrivacy(boolean forceShowPrivacy) {
        this.forceShowPrivacy = forceShowPrivacy;
    }

    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The http prefix test also admits https URLs; empty URLs are excluded only on the item
        // path, not when forced.
        if (this.forceShowPrivacy || ((this.mItem != null && this.mItem.displayAgreement == 1) && !TextUtils.isEmpty(url) && url.startsWith("http"))) {
            String host = NetStatusReceiver.getHost(url);
            if (!this.hasShowPrivacy && !TextUtils.isEmpty(host) && !host.toLowerCase().endsWith("portal.example") && !PrivacyPrefs.isShown(host)) {
                // The flag and the per-host mark are written before the dialog is posted, so a
                // second page start on the same host queues nothing.
                this.hasShowPrivacy = true;
                PrivacyPrefs.markShown(host);
                ThreadUtils.post(new Runnable() {
                    public void run() {
                        new CommonPrivacyDialog(view.getContext()).show();
                    }
                });
            }
        }
    }
}
