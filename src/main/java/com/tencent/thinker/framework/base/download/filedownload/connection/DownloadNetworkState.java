package com.tencent.thinker.framework.base.download.filedownload.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the network for downloads and tells its listeners when the connection comes or goes
 * ({@link NetworkListener}) and when Wi-Fi comes or goes ({@link StateListener}).
 */
public class DownloadNetworkState {

    /**
     * Something that follows the network state.
     */
    public interface NetworkState {
    }

    public interface NetworkListener extends NetworkState {

        void onNetworkChanged(boolean available);
    }

    public interface StateListener extends NetworkState {

        void onWifiStateChanged(boolean isWifi);
    }

    private static final DownloadNetworkState sInstance = new DownloadNetworkState();

    private final List<NetworkState> listeners = new CopyOnWriteArrayList<>();

    private boolean registered;

    private boolean lastAvailable;

    private boolean lastWifi;

    public static DownloadNetworkState getInstance() {
        return sInstance;
    }

    /**
     * Starts following the network; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (registered || context == null) {
            return;
        }
        registered = true;
        final Context appContext = context.getApplicationContext();
        readState(appContext);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean oldAvailable = lastAvailable;
                boolean oldWifi = lastWifi;
                readState(appContext);
                for (NetworkState listener : listeners) {
                    if (listener instanceof NetworkListener && oldAvailable != lastAvailable) {
                        ((NetworkListener) listener).onNetworkChanged(lastAvailable);
                    }
                    if (listener instanceof StateListener && oldWifi != lastWifi) {
                        ((StateListener) listener).onWifiStateChanged(lastWifi);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void readState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        lastAvailable = info != null && info.isConnected();
        lastWifi = lastAvailable && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void addListener(NetworkState listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkState listener) {
        listeners.remove(listener);
    }
}
