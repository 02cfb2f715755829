/*
 * Polls the download speed of this app's uid on a dedicated background thread and passes it to one
 * SpeedListener. start() records a byte baseline and schedules a task that reads TrafficStats
 * every 500 ms, reports the difference as bytes per second and reschedules itself. stop() drops
 * the listener and clears the handler queue, which ends the chain. The listener is called on the
 * NetSpeed thread.
 */
package com.tencent.reading.bixin.video.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.reading.system.Application;

public class NetSpeedMonitor {

    private static int uid = -1;
    private HandlerThread thread;
    private Handler handler;

    private volatile long lastRxBytes;

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // The field is read once into a local, so a stop() that nulls it between the check and
            // the call can't cause a null dereference.
            SpeedListener listener = NetSpeedMonitor.this.listener;
            if (listener != null) {
                listener.onSpeedChanged(readSpeed());
            }

            handler.postDelayed(pollTask, 500);
        }
    };

    private SpeedListener listener;

    private static class InstanceHolder {
        private static NetSpeedMonitor INSTANCE = new NetSpeedMonitor();
    }

    public static NetSpeedMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NetSpeedMonitor() {
        thread = new HandlerThread("NetSpeed");
        thread.start();
        handler = new Handler(thread.getLooper());

        uid = getUid();
    }

    synchronized public void start() {
        if (!thread.isAlive()) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        lastRxBytes = TrafficStats.getUidRxBytes(uid);
        handler.postDelayed(pollTask, 500);
    }

    public void setListener(SpeedListener listener) {
        this.listener = listener;
    }

    synchronized public void stop() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private long readSpeed() {
        long rxBytes = TrafficStats.getUidRxBytes(uid);

        long diff = rxBytes - lastRxBytes;
        lastRxBytes = rxBytes;

        // Scales the 500 ms window to one second: 150,000 new bytes becomes 300,000 bytes/s.
        return diff * 1000 / 500;
    }

    /**
     * Falls back to uid 0 when the package lookup fails.
     */
    private static int getUid() {
        int uid = 0;
        PackageManager manager = Application.getInstance().getPackageManager();

        try {
            ApplicationInfo info = manager.getApplicationInfo(Application.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    public interface SpeedListener {
        void onSpeedChanged(long speed);
    }
}
