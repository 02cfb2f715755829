/*
 * A script-callable key/value cache for Viola pages, backed by SharedPreferences. setItem, getItem
 * and remove share one preferences file named "sp_viola". saveListData and getListData keep one
 * news-list string per channel in a separate file for each channel. Reads answer through
 * ViolaBridgeManager.callbackJavascript using the caller's callbackId.
 */
package com.tencent.reading.viola.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.viola.annotation.JSMethod;
import com.tencent.viola.bridge.ViolaBridgeManager;
import com.tencent.viola.commons.Destroyable;
import com.tencent.viola.module.BaseModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Viola 页面数据缓存
 */

public class CacheModule extends BaseModule implements Destroyable {
    /**
     * module name
     */
    public static final String MODULE_NAME = "cache";

    public static final String TAG = "CacheModule";

    private static final String SP_VIOLA_KEY = "sp_viola";

    @JSMethod(uiThread = false)
    public void setItem(String key, String value) {
        // apply() writes to disk in the background, so the call returns before the value is
        // persisted.
        SharedPreferences.Editor editor = getSharePreference().edit();
        editor.putString(key, value);
        editor.apply();
    }

    @JSMethod(uiThread = false)
    public void getItem(String key, String callbackId) {
        SharedPreferences sp = getSharePreference();
        // A missing key yields "", which new JSONObject rejects, so the callback then returns "".
        String json = sp.getString(key, "");

        JSONObject value = null;
        try {
            // Only values stored as JSON object text are sent back as a JSONObject. Any other
            // string, for example "abc" or an array "[1]", fails here and is returned unchanged.
            value = new JSONObject(json);
        } catch (JSONException e) {
            // not a JSON object, the raw string is returned below
        }
        if (value != null) {
            ViolaBridgeManager.getInstance().callbackJavascript(getViolaInstance().getInstanceId(), getModuleName(), "callback", callbackId, value, true);
        } else {
            ViolaBridgeManager.getInstance().callbackJavascript(getViolaInstance().getInstanceId(), getModuleName(), "callback", callbackId, json, true);
        }
    }

    @JSMethod(uiThread = false)
    public void remove(String key) {
        SharedPreferences.Editor editor = getSharePreference().edit();
        editor.remove(key);
        editor.apply();
    }

    private SharedPreferences getSharePreference() {
        return AppGlobals.getApplication().getSharedPreferences(SP_VIOLA_KEY, Context.MODE_PRIVATE);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void destroy() {

    }

    @JSMethod(uiThread = false)
    public void saveListData(String channelId, String data) {
        // Each channel has its own file, "sp_viola_" plus channelId, holding the single key
        // "newslist". A new save for the same channel replaces the previous list.
        SharedPreferences.Editor editor = AppGlobals.getApplication().getSharedPreferences(SP_VIOLA_KEY + "_" + channelId, Context.MODE_PRIVATE).edit();
        editor.putString("newslist", data);
        editor.apply();
    }

    @JSMethod(uiThread = false)
    public void getListData(String channelId, String callbackId) {
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences(SP_VIOLA_KEY + "_" + channelId, Context.MODE_PRIVATE);
        String data = sp.getString("newslist", "");
        // The stored string is returned as it is, with no JSON parsing, and "" is returned when
        // the channel has nothing saved.
        ViolaBridgeManager.getInstance().callbackJavascript(getViolaInstance().getInstanceId(), getModuleName(), "callback", callbackId, data, true);
    }
}
