package com.tencent.reading.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.http.ApiUrlFilter;
import com.tencent.renews.network.NetworkServiceLocator;

/**
 * Keeps the ad cookie the server hands out in the "adCookie" response header and sends it back
 * with news api requests.
 */
public class AdCookieManager {
    private static final String PREFS = "sp_ad_cookie";
    private static final String KEY = "ad_cookie";

    private static final AdCookieManager instance = new AdCookieManager();

    private volatile String adCookie;

    public static AdCookieManager getInstance() {
        return instance;
    }

    public boolean shouldAttachAdCookie(String url) {
        return ApiUrlFilter.matchesNewsApi(url);
    }

    /**
     * The last cookie saved; read from storage once after start.
     */
    public String getAdCookie() {
        if (adCookie == null) {
            SharedPreferences prefs = prefs();
            adCookie = prefs == null ? "" : prefs.getString(KEY, "");
        }
        return adCookie;
    }

    public void saveAdCookie(String cookie) {
        if (cookie == null) {
            return;
        }
        adCookie = cookie;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, cookie).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = NetworkServiceLocator.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
