package com.tencent.reading.push.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.reading.push.util.PushLogger;

/**
 * Keeps the push process alive: listens to the screen broadcasts and counts alive ticks,
 * telling the keep-alive listener of both.
 */
public class AliveManager {

    private static final String TAG = "AliveManager";

    private static AliveManager instance;

    private Context context;
    private BroadcastReceiver screenReceiver;
    private int aliveCount;

    public static synchronized AliveManager getInstance() {
        if (instance == null) {
            instance = new AliveManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (screenReceiver != null) {
            return;
        }
        this.context = context.getApplicationContext();
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    AliveListeners.getKeepAliveListener().onScreenAction(intent.getAction());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            this.context.registerReceiver(screenReceiver, filter);
            AliveListeners.getKeepAliveListener().onAliveStart();
        } catch (Exception e) {
            screenReceiver = null;
            AliveListeners.getKeepAliveListener().onAliveError(e);
        }
    }

    /** Called on each heartbeat: counts the tick. */
    public synchronized void checkAlive() {
        if (screenReceiver == null) {
            return;
        }
        aliveCount++;
        AliveListeners.getKeepAliveListener().onAliveTick();
        AliveListeners.getKeepAliveListener().onAliveCount(aliveCount);
    }

    public synchronized void stop() {
        if (screenReceiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            PushLogger.error(TAG, "unregister screen receiver fail", e);
        }
        screenReceiver = null;
        aliveCount = 0;
        AliveListeners.getKeepAliveListener().onAliveStop();
    }
}
