package com.tencent.reading.tunnel.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.reading.tunnel.TunnelManager;

/**
 * The service of the tunnel process: the push side starts it to keep the tunnel process alive
 * and prepared.
 */
public class TunnelService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TunnelManager.getInstance().prepare();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
