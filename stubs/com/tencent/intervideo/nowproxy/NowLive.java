// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. The SDK's entry point: it keeps what the host gives it, but has no live
// service to open rooms in, so opening a room or an action does nothing.
package com.tencent.intervideo.nowproxy;

import android.content.Context;

import com.tencent.commoninterface.login.LoginData;
import com.tencent.commoninterface.login.LoginObserver;

public class NowLive {

    private static Context sContext;
    private static InitData sInitData;
    private static boolean sFreeFlow;
    private static LoginData sLoginData;
    private static LoginObserver sLoginObserver;
    private static CustomizedLog sLog;
    private static CustomInterface.ShareMenuList sShareMenu;
    private static CustomizedShare sShare;

    public static void start(Context context, InitData initData) {
        sContext = context;
        sInitData = initData;
    }

    public static void stop() {
        sContext = null;
        sInitData = null;
    }

    public static void startNowSubProcess(Context context) {
    }

    public static void killPluginProcess() {
    }

    public static void setFreeFlow(boolean freeFlow) {
        sFreeFlow = freeFlow;
    }

    public static void login(LoginData loginData) {
        sLoginData = loginData;
    }

    public static void logout() {
        sLoginData = null;
    }

    /**
     * Without a login the observer is asked to log in, as the SDK does before entering a room.
     */
    public static void openRoom(long roomId) {
        if (sLoginData == null && sLoginObserver != null) {
            sLoginObserver.onNoLogin();
        }
    }

    public static void doAction(String url) {
    }

    public static void setCustomizedLog(CustomizedLog log) {
        sLog = log;
    }

    public static void setLoginObserver(LoginObserver observer) {
        sLoginObserver = observer;
    }

    public static void setCustomizedShare(CustomInterface.ShareMenuList menu, CustomizedShare share) {
        sShareMenu = menu;
        sShare = share;
    }
}
