package com.tencent.renews.network.api;

/**
 * Identity of the user and the device sent with requests.
 */
public interface SessionManager {
    String getCookie();

    String getUrlCookie();

    String getLastExtInfo();

    String getDevId();

    String getImsi();

    boolean isImsiChanged();
}
