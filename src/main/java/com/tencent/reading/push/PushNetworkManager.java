/*
 * Watches connectivity for the push process: the singleton registers at most one
 * CONNECTIVITY_ACTION receiver, which on each broadcast classifies the state into a PushType from
 * the active network and PushBridge's channel. When the state leaves e_inavailable it adds the
 * offline time and one connect to today's counters in NetworkStatsStore, flushes them and notifies
 * switch listeners; every broadcast ends with a PushWakeManager refresh.
 */
package com.tencent.reading.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.NetworkStatsStore;
import com.tencent.reading.push.common.StatsKeys;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.wake.manager.PushWakeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PushNetworkManager {

    static PushNetworkManager instance;

    private ConnectionChangeReceiver receiver;

    private PushNetworkManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static PushNetworkManager getInstance() {
        if (instance == null) {
            instance = new PushNetworkManager();
        }
        return instance;
    }

    public void registerReceiver(Context pushService) {
        if (receiver == null) {
            try {
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                receiver = new ConnectionChangeReceiver();
                // Seeded with the state at registration so the first broadcast is compared against
                // it.
                receiver.setLastType(getCurrentPushType());
                pushService.registerReceiver(receiver, filter);
            } catch (Exception e) {
            }
        }
    }

    public void unregisterReceiver(Context ctx) {
        if (receiver != null) {
            try {
                ctx.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            // Cleared even when unregistering throws, so the next registerReceiver builds a new
            // receiver.
            receiver = null;
        }
    }

    /**
     * Without the network-state permission the result is e_inavailable. With it, a null or
     * connected active network is classified by PushBridge: blocked, or connected but not alive,
     * gives e_push; connected and alive gives e_conn; anything else gives e_inavailable and resets
     * the channel. An active network that is not connected gives e_inavailable without a reset.
     */
    public static PushType getCurrentPushType() {
        PushType type = PushType.e_inavailable;
        Context ctx = PushBridge.getContext();

        PackageManager pm = ctx.getPackageManager();
        int re = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", PushBridge.getPackageName());

        if ((re == PackageManager.PERMISSION_GRANTED)) {
            NetworkInfo activeNetInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

            if (activeNetInfo == null || (activeNetInfo.isAvailable() && activeNetInfo.isConnected())) {
                if (PushBridge.isBlocked() || (PushBridge.isConnected() && !PushBridge.isAlive())) {
                    type = PushType.e_push;
                } else if (PushBridge.isConnected() && PushBridge.isAlive()) {
                    type = PushType.e_conn;
                } else {
                    type = PushType.e_inavailable;
                    // Because of this reset, even a plain status check through this method can
                    // change channel state.
                    PushBridge.resetChannel();
                }
            }
        }

        return type;
    }

    /**
     * 网络监听
     */
    public static class ConnectionChangeReceiver extends BroadcastReceiver {
        private PushType lastType;
        /**
         * Starts at construction, so a receiver that begins offline measures its first offline
         * span from creation.
         */
        private long lastChangeTime = System.currentTimeMillis();

        public void setLastType(PushType type) {
            this.lastType = type;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushType currentType = getCurrentPushType();

            // Example: lost at 10:00:00 and back at 10:02:30 gives 150 seconds added to today's
            // stored total, and a stored connect count of 3 becomes 4.
            if (lastType == PushType.e_inavailable && currentType != PushType.e_inavailable) {
                // Offline seconds
                int offlineSeconds = (int) ((System.currentTimeMillis() - lastChangeTime) / 1000);
                lastChangeTime = System.currentTimeMillis();

                Date today = new Date();
                offlineSeconds += NetworkStatsStore.getOfflineSeconds(today);
                NetworkStatsStore.setOfflineSeconds(today, offlineSeconds);
                // Connect count + 1
                int connectCount = NetworkStatsStore.getConnectCount(today);
                NetworkStatsStore.setConnectCount(today, ++connectCount);

                Map<String, ?> allKVs = NetworkStatsStore.getStatsMap();
                if (allKVs != null) {
                    Iterator<?> keys = allKVs.keySet().iterator();
                    SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd", Locale.US);
                    String dateStr = sdf.format(today);
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (!key.contains(dateStr)) {
                            if (key.contains(StatsKeys.SEPARATOR)) {
                            }
                        }
                    }
                }

                // Flush Sp
                NetworkStatsStore.flush();
                PushSwitchHelper.notifyChanged(PushBridge.getContext(), "networkChanged");
            }

            // Marks when the network was lost so the next recovery can measure the gap.
            if (lastType != PushType.e_inavailable && currentType == PushType.e_inavailable) {
                // -> inavailable
                lastChangeTime = System.currentTimeMillis();
            }

            // A change between e_push and e_conn only updates lastType; counters move only on
            // transitions into or out of e_inavailable.
            lastType = currentType;
            PushWakeManager.getInstance().refresh();
        }
    }

    public enum PushType {
        e_push, e_conn, e_inavailable
    }
}
