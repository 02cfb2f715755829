package com.tencent.reading.push.system;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.reading.push.system.events.Counter;
import com.tencent.reading.push.system.events.MessageListener;
import com.tencent.reading.push.system.events.PushEvents;
import com.tencent.reading.push.system.msg.MsgManager;
import com.tencent.reading.push.system.polling.PollingPushData;
import com.tencent.reading.push.system.polling.PollingRequestHandler;
import com.tencent.reading.push.system.polling.PollingSubSystem;
import com.tencent.reading.push.system.socket.SocketLinkManager;
import com.tencent.reading.push.system.socket.config.SocketConfig;

/**
 * The push system of the push process: one message manager fed by the socket link or, when the
 * socket is off, by polling. Wakes drive the active channel; polling answers come back here.
 */
public class PushSystemManager {

    /** The push process's context, set by init. */
    public static Context appContext;
    public static Context context;

    private static final PushSystemManager INSTANCE = new PushSystemManager();

    private MsgManager msgManager;
    private SocketLinkManager socketChannel;
    private PollingSubSystem pollingChannel;
    private PushChannel activeChannel;
    private Counter counter;
    private MessageListener messageListener;
    private PollingRequestHandler pollingHandler;
    private boolean testServer;

    private PushSystemManager() {
    }

    public static PushSystemManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        appContext = application;
        context = application;
        if (msgManager == null) {
            msgManager = new MsgManager(application);
            socketChannel = new SocketLinkManager(msgManager);
            pollingChannel = new PollingSubSystem(msgManager, pollingHandler);
            msgManager.setMessageListener(messageListener);
        }
    }

    public void setCounter(Counter counter) {
        this.counter = counter;
    }

    /** Kept for init when the system is not set up yet. */
    public synchronized void setMessageListener(MessageListener listener) {
        messageListener = listener;
        if (msgManager != null) {
            msgManager.setMessageListener(listener);
        }
    }

    public synchronized void setPollingPushRequest(PollingRequestHandler handler) {
        pollingHandler = handler;
        if (pollingChannel != null) {
            pollingChannel.setRequestHandler(handler);
        }
    }

    /** Switches the socket link to the test server for the next connect. */
    public void setTestServer(boolean test) {
        this.testServer = test;
        SocketConfig.host = test ? SocketConfig.testServerHost : SocketConfig.pushServerHost;
    }

    /** Starts the channel that fits: polling when enabled, else the socket link. */
    public synchronized void connect() {
        if (msgManager == null) {
            return;
        }
        if (!testServer) {
            SocketConfig.host = SocketConfig.pushServerHost;
        }
        PushChannel channel = SocketConfig.pollingEnabled ? pollingChannel : socketChannel;
        if (activeChannel != channel) {
            if (activeChannel != null) {
                activeChannel.stop();
            }
            PushEvents.onSubSystemSwitched(activeChannel == socketChannel ? "socket" : "polling",
                    channel == socketChannel ? "socket" : "polling");
            activeChannel = channel;
        }
        activeChannel.start();
    }

    public synchronized void disconnect() {
        if (activeChannel != null) {
            activeChannel.stop();
            activeChannel = null;
        }
    }

    public void stop() {
        disconnect();
    }

    /** The socket link failed beyond repair: it stops until the next connect. */
    public void shutdown() {
        disconnect();
    }

    /** A wake: the running channel checks for pushes, or the system connects. */
    public synchronized void onWake() {
        if (activeChannel == null) {
            connect();
        } else if (activeChannel == socketChannel) {
            socketChannel.start();
        } else {
            activeChannel.onHeartbeat();
        }
    }

    public void onPollingDataReceived(PollingPushData data) {
        PollingSubSystem.dispatchPollingData(data, msgManager);
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The network is there and a channel runs. */
    public boolean isOnline() {
        return isNetworkAvailable() && activeChannel != null;
    }
}
