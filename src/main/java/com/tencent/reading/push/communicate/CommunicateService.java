package com.tencent.reading.push.communicate;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.util.PushLogger;

/**
 * The Messenger channel between the main process and the push service. The main process keeps
 * the service's binder (set while it is bound) and sends messages through it; IncomingHandler
 * handles them inside the push process.
 */
public class CommunicateService implements CommunicateApi {
    private static final String TAG = "CommunicateService";
    static final int MSG_CONNECT = 1;
    static final int MSG_CONNECT_ERROR = 2;
    private static final String KEY_ERROR = "error";

    private static final CommunicateService INSTANCE = new CommunicateService();

    private volatile IBinder binder;

    public static CommunicateService getInstance() {
        return INSTANCE;
    }

    private CommunicateService() {
    }

    /** The push service's binder while the main process is bound to it, else null. */
    public void setBinder(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public void connect() {
        send(Message.obtain(null, MSG_CONNECT));
    }

    @Override
    public void connectError(Throwable throwable) {
        Message msg = Message.obtain(null, MSG_CONNECT_ERROR);
        Bundle data = new Bundle();
        data.putString(KEY_ERROR, String.valueOf(throwable));
        msg.setData(data);
        send(msg);
    }

    private void send(Message msg) {
        IBinder target = binder;
        if (target == null) {
            PushLogger.error(TAG, "push service not bound, message dropped: " + msg.what);
            return;
        }
        try {
            new Messenger(target).send(msg);
        } catch (RemoteException e) {
            PushLogger.error(TAG, "send to push service failed: " + msg.what, e);
        }
    }

    /** Runs in the push process. */
    public static class IncomingHandler extends Handler {
        public IncomingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    PushSystemManager.getInstance().connect();
                    break;
                case MSG_CONNECT_ERROR:
                    BossReporter.reportEvent("boss_push_main_connect_error", msg.getData().getString(KEY_ERROR));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
