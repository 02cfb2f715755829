/*
 * Dispatches a JSON-encoded call from page script to a public method of the wrapped interface
 * object and returns a JSON status string. The payload names the method, an instanceName, and
 * parallel types and args arrays; the types select the parameter classes for the reflective lookup
 * and convert each argument. The method must carry @JavascriptInterface, and one marked
 * PrivacyJSMethod must also pass the host check for the calling URL. Empty input and any parse,
 * lookup or invocation failure are reported to BossReporter and answered with code 500.
 */
package com.tencent.reading.webview.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavascriptBridge {
    private Object interfaceObj;

    public JavascriptBridge(Object javascriptInterface) {
        this.interfaceObj = javascriptInterface;
    }

    /**
     * Example: {"method":"share","types":["string","number"],"args":["a",3],"instanceName":"x"}
     * looks up share(String, int) and invokes it with "a" and 3; a non-void result becomes the
     * result with code 200, while a void method answers an empty result.
     */
    public String call(WebView webView, String data, String originUrl) {
        Object value;
        if (TextUtils.isEmpty(data)) {
            bossJsCallError(data, originUrl, "call data empty");
            return getResponse(500, "call data empty");
        }
        try {
            JSONObject params = new JSONObject(data);
            String methodName = params.getString("method");
            JSONArray types = params.getJSONArray("types");
            JSONArray args = params.getJSONArray("args");
            String instanceName = params.getString("instanceName");
            int length = types.length();
            Class[] methodClasses = new Class[types.length()];
            Object[] methodArgs = new Object[length];
            // string maps to String, number to primitive int, boolean to primitive boolean, object
            // to JSONObject, and function to a JavascriptCallback built from the integer arg; any
            // other type string leaves that slot's class and argument null.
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
                    // getInt truncates, so 2.7 arrives as 2; a value that is not numeric throws
                    // into the 500 path.
                    methodArgs[i] = Integer.valueOf(args.getInt(i));
                } else if ("boolean".equals(type)) {
                    methodClasses[i] = Boolean.TYPE;
                    methodArgs[i] = Boolean.valueOf(args.getBoolean(i));
                } else if ("object".equals(type)) {
                    if (args.isNull(i)) {
                        value = null;
                    } else {
                        value = args.getJSONObject(i);
                    }
                    methodArgs[i] = value;
                    methodClasses[i] = JSONObject.class;
                } else if ("function".equals(type)) {
                    methodArgs[i] = new JavascriptCallback(webView, instanceName, args.getInt(i));
                    methodClasses[i] = JavascriptCallback.class;
                }
            }
            // Matches public methods, inherited ones included, by the exact parameter classes
            // built above.
            Method method = this.interfaceObj.getClass().getMethod(methodName, methodClasses);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                // This 403 is not reported; only the host-check denial below is sent to
                // BossReporter.
                return getResponse(403, "method execute error:not permitted");
            }
            if (!checkSecurity(originUrl, method)) {
                reportNonTenentHostCallJsApiIfNeed(originUrl, method.getName());
                return getResponse(403, "method execute error:not permitted");
            } else if (method.getReturnType() != Void.TYPE) {
                return getResponse(200, method.invoke(this.interfaceObj, methodArgs));
            } else {
                method.invoke(this.interfaceObj, methodArgs);
                return getResponse(200, "");
            }
        } catch (Throwable e) {
            String errorMessage = "";
            if (e.getCause() != null) {
                errorMessage = errorMessage + "method execute error:" + e.getCause().getMessage();
            } else {
                errorMessage = errorMessage + "method execute error:" + e.getMessage();
            }
            bossJsCallError(data, originUrl, errorMessage);
            return getResponse(500, errorMessage);
        }
    }

    /**
     * Serialised with fastjson into an object with code and result keys, e.g. code 403 with result
     * "method execute error:not permitted".
     */
    private String getResponse(int status, Object value) {
        HashMap<String, Object> response = new HashMap<>();
        response.put("code", Integer.valueOf(status));
        response.put("result", value);
        return JSON.toJSONString(response);
    }

    private void bossJsCallError(String jsonStr, String url, String error) {
        Properties props = new PropertiesSafeWrapper();
        props.setProperty("boss_js_call_error_json_str", jsonStr);
        props.setProperty("boss_js_call_error_url", url);
        props.setProperty("boss_js_call_error_msg", error);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_js_call_error", props);
    }

    /**
     * Returns false only when the method carries PrivacyJSMethod and the URL yields a non-empty
     * host that JsSecureDomain does not verify.
     */
    private boolean checkSecurity(String originUrl, Method method) {
        if (TextUtils.isEmpty(originUrl)) {
            return true;
        }
        if (!method.isAnnotationPresent(PrivacyJSMethod.class)) {
            return true;
        }
        String host = "";
        try {
            host = Uri.parse(originUrl).getHost();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        return JsSecureDomain.isVerified(host);
    }

    /**
     * Sends the URL, method name and parsed host; nothing is sent when either the URL or the
     * method name is empty.
     */
    private void reportNonTenentHostCallJsApiIfNeed(String originUrl, String methodName) {
        if (!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(methodName)) {
            String host = "";
            try {
                host = Uri.parse(originUrl).getHost();
            } catch (Exception e) {
            }
            Properties props = new PropertiesSafeWrapper();
            props.setProperty("url", originUrl);
            props.setProperty("method", methodName);
            props.setProperty("host", host);
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_non_tencent_host_call_jsapi", props);
        }
    }
}
