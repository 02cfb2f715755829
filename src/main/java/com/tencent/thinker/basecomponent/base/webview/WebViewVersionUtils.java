package com.tencent.thinker.basecomponent.base.webview;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The version of the system WebView (Chrome) the app runs on.
 */
public class WebViewVersionUtils {

    private static final Pattern CHROME_VERSION = Pattern.compile("Chrome/(\\d+)");

    /**
     * The major Chrome version in the web view's user agent, 0 when there is none.
     */
    public static int parseChromeVersion(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent == null) {
            return 0;
        }
        Matcher matcher = CHROME_VERSION.matcher(userAgent);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    /**
     * The installed WebView package's version name, "" when unknown.
     */
    public static String getWebViewVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        }
        return "";
    }
}
