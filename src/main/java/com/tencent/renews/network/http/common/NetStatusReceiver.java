package com.tencent.renews.network.http.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.renews.network.NetworkServiceLocator;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Keeps the current network state in static fields and tells listeners when it changes. init()
 * registers it for connectivity broadcasts and reads the state once.
 */
public class NetStatusReceiver extends BroadcastReceiver {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    /**
     * Called on the main thread with the old and new status (NET_NONE, NET_WIFI, NET_MOBILE) and
     * the old and new mobile generation (0, 2, 3, 4).
     */
    public interface NetStatusListener {
        void onStatusChanged(int oldStatus, int newStatus, int oldMobileType, int newMobileType);
    }

    public interface StatusChangeListener extends NetStatusListener {
    }

    public interface NetStatusChangeListener extends NetStatusListener {
    }

    /**
     * NET_NONE, NET_WIFI or NET_MOBILE.
     */
    public static volatile int netStatus = NET_NONE;
    /**
     * Generation of the mobile network: 2, 3 or 4; 0 when not on mobile or unknown.
     */
    public static volatile int mobileNetType = 0;
    /**
     * Same value as mobileNetType.
     */
    public static volatile int networkType = 0;
    /**
     * Same value as netStatus.
     */
    public static volatile int netState = NET_NONE;
    public static volatile String ipAddress = "";

    private static volatile boolean isWap;
    private static volatile String proxyHost;
    private static volatile int proxyPort;

    private static volatile NetStatusReceiver instance;
    private static volatile boolean registered;

    private final List<NetStatusListener> listeners = new ArrayList<>();

    public static NetStatusReceiver getInstance() {
        if (instance == null) {
            synchronized (NetStatusReceiver.class) {
                if (instance == null) {
                    instance = new NetStatusReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the receiver for connectivity changes once and reads the current state.
     */
    public static void init() {
        Context context = NetworkServiceLocator.getContext();
        if (context == null) {
            return;
        }
        refresh(context);
        if (registered) {
            return;
        }
        synchronized (NetStatusReceiver.class) {
            if (registered) {
                return;
            }
            try {
                context.getApplicationContext().registerReceiver(getInstance(),
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                registered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initialize() {
        init();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int oldStatus = netStatus;
        int oldMobileType = mobileNetType;
        refresh(context);
        if (oldStatus != netStatus || oldMobileType != mobileNetType) {
            notifyListeners(oldStatus, netStatus, oldMobileType, mobileNetType);
        }
    }

    private void notifyListeners(int oldStatus, int newStatus, int oldMobileType, int newMobileType) {
        List<NetStatusListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (NetStatusListener listener : copy) {
            try {
                listener.onStatusChanged(oldStatus, newStatus, oldMobileType, newMobileType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addListener(NetStatusListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void register(NetStatusListener listener) {
        addListener(listener);
    }

    public void registerListener(NetStatusListener listener) {
        addListener(listener);
    }

    public void unregister(NetStatusListener listener) {
        removeListener(listener);
    }

    /**
     * Reads connectivity, mobile generation, proxy and local address into the static fields.
     */
    private static void refresh(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int status = NET_NONE;
        int mobileType = 0;
        boolean wap = false;
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                status = NET_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                status = NET_MOBILE;
                mobileType = generationOf(info.getSubtype());
                String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
                wap = apn.contains("wap");
            } else {
                status = NET_MOBILE;
            }
        }
        netStatus = status;
        netState = status;
        mobileNetType = mobileType;
        networkType = mobileType;
        isWap = wap;
        proxyHost = System.getProperty("http.proxyHost");
        try {
            String port = System.getProperty("http.proxyPort");
            proxyPort = TextUtils.isEmpty(port) ? -1 : Integer.parseInt(port);
        } catch (NumberFormatException e) {
            proxyPort = -1;
        }
        ipAddress = status == NET_NONE ? "" : readLocalIp();
    }

    private static int generationOf(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 0;
        }
    }

    private static String readLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isNetworkAvailable() {
        ensureInit();
        return netStatus != NET_NONE;
    }

    /**
     * The state is read on first use when nothing called init yet.
     */
    private static void ensureInit() {
        if (!registered) {
            init();
        }
    }

    public static boolean isNetAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetConnected() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isNetEnabled() {
        return isNetworkAvailable();
    }

    public static boolean isOffline() {
        return !isNetworkAvailable();
    }

    /**
     * True when the device has any network hardware the app can use.
     */
    public static boolean isNetSupported() {
        Context context = NetworkServiceLocator.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null;
    }

    public static boolean isWifi() {
        ensureInit();
        return netStatus == NET_WIFI;
    }

    public static boolean isMobileNetwork() {
        ensureInit();
        return netStatus == NET_MOBILE;
    }

    public static boolean isMobile() {
        return isMobileNetwork();
    }

    public static boolean is2G() {
        return isMobileNetwork() && mobileNetType == 2;
    }

    public static boolean is3G() {
        return isMobileNetwork() && mobileNetType == 3;
    }

    public static boolean is4G() {
        return isMobileNetwork() && mobileNetType == 4;
    }

    public static boolean isWap() {
        return isMobileNetwork() && isWap;
    }

    public static boolean hasProxy() {
        return !TextUtils.isEmpty(proxyHost) && proxyPort > 0;
    }

    /**
     * "host:port" of the system http proxy, or "" when there is none.
     */
    public static String getProxyAddress() {
        return hasProxy() ? proxyHost + ":" + proxyPort : "";
    }

    public static String getWifiSsid() {
        WifiInfo info = wifiInfo();
        return info == null ? "" : info.getSSID();
    }

    public static String getWifiBssid() {
        WifiInfo info = wifiInfo();
        return info == null ? "" : info.getBSSID();
    }

    private static WifiInfo wifiInfo() {
        Context context = NetworkServiceLocator.getContext();
        if (context == null || !isWifi()) {
            return null;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * -1 no network, 1 wifi, 2/3/4 the mobile generation, 0 another network.
     */
    public static int getNetType() {
        if (!isNetworkAvailable()) {
            return -1;
        }
        if (isWifi()) {
            return 1;
        }
        return mobileNetType;
    }

    /**
     * getNetType() as text.
     */
    public static String getNetworkType() {
        return String.valueOf(getNetType());
    }

    /**
     * The host part of a url, or "" when it has none.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInBackground() {
        return NetworkServiceLocator.getStatusProvider() != null
                && NetworkServiceLocator.getStatusProvider().isActivityNotVisible();
    }

    /**
     * True while the device sits in doze mode.
     */
    public static boolean isIdle() {
        Context context = NetworkServiceLocator.getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isDeviceIdleMode();
    }

    public static boolean isCharging() {
        Context context = NetworkServiceLocator.getContext();
        if (context == null) {
            return false;
        }
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
