package com.tencent.reading.webview.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.JsDetail;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.webview.utils.WebViewCacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeWebViewClient extends WebViewClient {
    private static final String CSS_FILE_NAME = ".css?_tsid=";
    private static final String JS_FILE_NAME = ".js?_tsid=";
    private static final String TAG = "JsBridgeWebViewClient";
    /**
     * Last page URL passed to onPageStarted, excluding the bundled error page and about:blank;
     * subclasses also set it directly.
     */
    protected String mCurrUrl;
    private Object interfaceObj;

    /**
     * Gives subclasses WebViewClient's default interception, bypassing the cache and bridge
     * handling here.
     */
    public WebResourceResponse callSuperShouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    public JsBridgeWebViewClient(Object obj) {
        this.interfaceObj = obj;
    }

    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // A URL that WebViewCacheManager reports as cacheable is served from the cache before the
        // bridge prefix is tested.
        JsDetail detail = WebViewCacheManager.getInstance().canCache(url);
        if (detail != null) {
            return WebViewCacheManager.getInstance().getCachedResponse(url, this.mCurrUrl, detail);
        }
        // Bridge calls arrive as resource requests; run the call on the view's thread and answer with an empty body.
        if (url != null && url.startsWith("jsbridge://get_with_json_data")) {
            // shouldInterceptRequest runs off the UI thread, so the call is posted to the view;
            // Uri decodes the query, so json=%7B...%7D yields the raw JSON text.
            view.post(new Runnable() {
                public void run() {
                    try {
                        String queryParameter = Uri.parse(url).getQueryParameter("json");
                        if (!TextUtils.isEmpty(queryParameter)) {
                            JsBridgeWebViewClient.this.call(view, queryParameter, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The stream's read returns -1 at once, giving WebView an empty body so the request
            // completes without a network fetch.
            return new WebResourceResponse("image/*", "utf-8", new InputStream() {
                public int read() throws IOException {
                    return -1;
                }
            });
        }
        return super.shouldInterceptRequest(view, url);
    }

    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // url is dereferenced here, so it must not be null; excluding the error page keeps the
        // host used by the security checks on the real page.
        if (!url.equalsIgnoreCase("file:///android_asset/error.html") && !"about:blank".equals(url)) {
            this.mCurrUrl = url;
        }
    }

    /**
     * Same payload format and type mapping as JavascriptBridge.call, but the return value is
     * discarded; a missing annotation or a failed host check skips the call without a report, and
     * only exceptions reach bossJsCallError.
     */
    public void call(WebView webView, String data, String originUrl) {
        Object value;
        try {
            JSONObject params = new JSONObject(data);
            String methodName = params.getString("method");
            JSONArray types = params.getJSONArray("types");
            JSONArray args = params.getJSONArray("args");
            String instanceName = params.getString("instanceName");
            int length = types.length();
            Class[] methodClasses = new Class[types.length()];
            Object[] methodArgs = new Object[length];
            for (int i = 0; i < length; i++) {
                String type = types.optString(i);
                if ("string".equals(type)) {
                    methodClasses[i] = String.class;
                    if (args.isNull(i)) {
                        value = null;
                    } else {
                        value = args.getString(i);
                    }
                    methodArgs[i] = value;
                } else if ("number".equals(type)) {
                    methodClasses[i] = Integer.TYPE;
                    methodArgs[i] = Integer.valueOf(args.getInt(i));
                } else if ("boolean".equals(type)) {
                    methodClasses[i] = Boolean.TYPE;
                    methodArgs[i] = Boolean.valueOf(args.getBoolean(i));
                } else if ("object".equals(type)) {
                    methodArgs[i] = args.isNull(i) ? null : args.getJSONObject(i);
                    methodClasses[i] = JSONObject.class;
                } else if ("function".equals(type)) {
                    methodArgs[i] = new JavascriptCallback(webView, instanceName, args.getInt(i));
                    methodClasses[i] = JavascriptCallback.class;
                }
            }
            Method method = this.interfaceObj.getClass().getMethod(methodName, methodClasses);
            // The host check reads mCurrUrl; originUrl is the jsbridge request URL itself.
            if (method.isAnnotationPresent(JavascriptInterface.class) && checkSecurity(this.mCurrUrl, method)) {
                method.invoke(this.interfaceObj, methodArgs);
            }
        } catch (Throwable e) {
            String errorMessage = "";
            if (e.getCause() != null) {
                errorMessage = errorMessage + "method execute error:" + e.getCause().getMessage();
            } else {
                errorMessage = errorMessage + "method execute error:" + e.getMessage();
            }
            bossJsCallError(data, originUrl, errorMessage);
        }
    }

    /**
     * Returns false only when the method carries PrivacyJSMethod and the page URL yields a
     * non-empty host that JsSecureDomain does not verify.
     */
    private boolean checkSecurity(String pageUrl, Method method) {
        if (!method.isAnnotationPresent(PrivacyJSMethod.class)) {
            return true;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return true;
        }
        String host = "";
        try {
            host = Uri.parse(pageUrl).getHost();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        return JsSecureDomain.isVerified(host);
    }

    private String getResponse(int status, Object value) {
        HashMap<String, Object> response = new HashMap<>();
        response.put("code", Integer.valueOf(status));
        response.put("result", value);
        return JSON.toJSONString(response);
    }

    /**
     * originUrl here is the full jsbridge URL, query included, so the report holds the JSON both
     * raw and encoded.
     */
    private void bossJsCallError(String jsonStr, String url, String error) {
        Properties props = new PropertiesSafeWrapper();
        props.setProperty("boss_js_call_error_json_str", jsonStr);
        props.setProperty("boss_js_call_error_url", url);
        props.setProperty("boss_js_call_error_msg", error);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_js_call_error", props);
    }
}
