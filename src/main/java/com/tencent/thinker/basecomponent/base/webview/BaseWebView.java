/*
 * Extends the platform WebView so every constructor runs one setup pass. On older SDKs it removes
 * three named JavaScript interfaces, and on API 21+ it allows mixed content. It caches the engine
 * version parsed from the user agent in a static field shared by all instances, fixes text zoom at
 * 100, then hands the view to WebViewUtils. A destroyed flag set by destroy or destroyInternal
 * makes later loadUrl and evaluateJavascript calls do nothing. Scroll changes fan out to listeners
 * registered through addScrollListener, each of which gets an rx Subscription that removes it.
 */
package com.tencent.thinker.basecomponent.base.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.reading.utils.WebViewUtils;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

public class BaseWebView extends WebView {
    private static final int UNKNOWN_VERSION = 0;
    /**
     * Static, so the first instance with a non-null user agent parses it for the whole process; it
     * stays 0 until a parse yields a non-zero value.
     */
    private static int chromeVersion = UNKNOWN_VERSION;
    /**
     * Set at the start of destroyInternal and never reset; evaluateJavascript and loadUrlInternal
     * both check it.
     */
    protected boolean destroyed = false;
    /**
     * Copy-on-write, so a listener can unsubscribe from inside its own callback while
     * onScrollChanged is still iterating.
     */
    protected CopyOnWriteArrayList<ScrollListener> scrollListeners = new CopyOnWriteArrayList<>();

    public interface ScrollListener {
        void onScrolled(BaseWebView webView, int l, int t, int oldl, int oldt);
    }

    public BaseWebView(Context context) {
        super(context);

        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);

        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // The three removals are skipped on API 17 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeUnsafeJavascriptInterfaces();
        }
        setMixedContentAlwaysAllow();
        initChromeVersion();
        setDefaultTextZoom();
        WebViewUtils.configureWebView(this);
        WebViewUtils.setupWebView(this);
    }

    // webview 字体大小不受外部字体影响
    private void setDefaultTextZoom() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setTextZoom(100);
        }
    }

    private void removeUnsafeJavascriptInterfaces() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void destroy() {
        // Clears the static config callback by reflection first; destroyInternal(true) then also
        // calls the platform destroy.
        clearConfigCallback();
        destroyInternal(true);
    }

    /**
     * With isSuper false the view is only flagged and detached, and the platform destroy is not
     * called. Exceptions are printed and swallowed; the flag is assigned first, so it is set even
     * when detaching fails.
     */
    public void destroyInternal(boolean isSuper) {
        try {
            destroyed = true;
            // 将webview从父容器中移除
            detachFromParent();
            // 根据参数决定是否调用父类destroy
            if (isSuper) {
                super.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void detachFromParent() {
        // A parent that is not a ViewGroup throws ClassCastException, which destroyInternal
        // catches.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        this.removeAllViews();
    }

    private void setMixedContentAlwaysAllow() {
        // 21 is the level where setMixedContentMode exists.
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings mWebsetting = this.getSettings();
            if (mWebsetting != null) {
                mWebsetting
                        .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }
    }

    @TargetApi(19)
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Below KitKat or after destroy, the script is dropped and resultCallback is never
        // invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !destroyed) {
            super.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each listener gets new and old offsets after the platform has handled the change, in
        // registration order.
        for (ScrollListener listener : scrollListeners) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * A null listener is not stored but still gets a Subscription, whose isUnsubscribed reports
     * true. Because of addIfAbsent, adding the same listener twice keeps one entry, so a single
     * unsubscribe removes it.
     */
    public Subscription addScrollListener(final ScrollListener listener) {
        if (listener != null) {
            scrollListeners.addIfAbsent(listener);
        }
        return new Subscription() {
            @Override
            public void unsubscribe() {
                scrollListeners.remove(listener);
            }

            @Override
            public boolean isUnsubscribed() {
                return !scrollListeners.contains(listener);
            }
        };
    }

    @Override
    public void loadUrl(String url) {
        // Example: "javascript:foo()" on API 19+ goes to evaluateJavascript with no callback, and
        // falls back to a normal load only if that throws. Every other URL, including null, goes
        // straight to loadUrlInternal.
        if (null != url && url.startsWith("javascript:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                evaluateJavascript(url, null);
            } catch (Throwable throwable) {
                loadUrlInternal(url);
            }
        } else {
            loadUrlInternal(url);
        }
    }

    private void loadUrlInternal(String url) {
        // Ignored after destroy; errors thrown by the platform load are printed, not propagated.
        if (!destroyed) {
            try {
                super.loadUrl(url);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    // 方向为0时不允许横向滚动
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Direction 0 always reports false; negative and positive directions use the platform
        // check.
        if (direction == 0) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    private void initChromeVersion() {
        // Once set, the value is never overwritten; an instance with a null user agent leaves it
        // at 0 so a later instance can retry.
        if (chromeVersion == UNKNOWN_VERSION) {
            if (getSettings().getUserAgentString() != null) {
                chromeVersion = WebViewVersionUtils.parseChromeVersion(this);
            }
        }
    }

    public int getChromeVersion() {
        return chromeVersion;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public void clearConfigCallback() {
        try {
            // Below API 16, the static field is reached by walking mWebViewCore to mBrowserFrame
            // through each declared field's type. From 16 on, BrowserFrame is looked up by name.
            // The null target works because the field is static. A missing field or class is
            // ignored and the callback is left in place.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                final Field mWebViewCoreFiled = WebView.class.getDeclaredField("mWebViewCore");
                final Field mBrowserFrameFiled = mWebViewCoreFiled.getType().getDeclaredField("mBrowserFrame");
                final Field sConfigCallbackFiled = mBrowserFrameFiled.getType().getDeclaredField("sConfigCallback");
                sConfigCallbackFiled.setAccessible(true);
                sConfigCallbackFiled.set(null, null);
            } else {
                final Field sConfigCallbackFiled = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallbackFiled != null) {
                    sConfigCallbackFiled.setAccessible(true);
                    sConfigCallbackFiled.set(null, null);
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (ClassNotFoundException e) {
        }
    }
}
