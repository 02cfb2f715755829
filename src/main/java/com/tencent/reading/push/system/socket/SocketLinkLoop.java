/*
 * Runs one push connection on its own thread. Each pass of loop() opens a connection through
 * SocketConnector when none is open, blocks on its selector, then lets HeartbeatTimer either send
 * a heartbeat on a timeout or handle connect and read events. A failure closes the connection and,
 * unless retries are exhausted, pauses five seconds so that the next pass reconnects. Other
 * threads reach the running pass only through the volatile flags and by waking its selector.
 */
package com.tencent.reading.push.system.socket;

import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.events.WakeLockManager;
import com.tencent.reading.push.system.socket.link.HeartbeatTimer;
import com.tencent.reading.push.system.socket.link.ResponseHandler;
import com.tencent.reading.push.system.socket.link.SocketConnector;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;

import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocketLinkLoop {
    private final SocketConnector connector = new SocketConnector();
    private final HeartbeatTimer heartbeat = new HeartbeatTimer(this);
    private volatile boolean stopped = false;
    // Set by stop(): the channel ended this loop and may already run a new one.
    private volatile boolean quit = false;
    private volatile Selector selector;

    public SocketLinkLoop(ResponseHandler handler) {
        this.heartbeat.setHandler(handler);
    }

    public void loop() {
        while (!this.stopped) {
            try {
                this.initSelector();
                this.handleSelect(this.select());
            } catch (Throwable e) {
                this.handleError(e);
            }
        }
        this.cleanup();
    }

    public void checkHeartbeat() {
        // Waking the selector makes select() return with no keys. On a connected channel
        // handleSelect then calls sendHandshake, which throws on the lost heartbeat and so forces
        // a reconnect.
        if (this.heartbeat.isHeartbeatLost()) {
            this.wakeUp();
        }
    }

    public void stop() {
        PushScheduler.logStop();
        this.quit = true;
        this.stopped = true;
        // The selector is woken before it is cleared, so a blocked select() returns and the loop
        // sees stopped.
        this.wakeUp();
        this.selector = null;
    }

    public void wakeUp() {
        PushScheduler.logWakeUp();
        try {
            // Any failure here is ignored, including a null selector before the first connection
            // or after stop().
            this.selector.wakeup();
        } catch (Exception ignored) {
        }
    }

    private void initSelector() throws Exception {
        if (!this.connector.isOpen()) {
            this.connector.prepare();
            this.heartbeat.resetReader();
            this.selector = this.connector.getSelector();
        }
        if (this.selector == null) {
            this.stopped = true;
            throw new IllegalStateException("Init Selector is null, Cancelled SocketLinkLoop!");
        }
    }

    private int select() throws IOException {
        if (this.stopped) return -1;

        // The net wake lock is released only while blocked in select and is taken back after
        // select returns, unless stop() has set quit.
        WakeLockManager.releaseNetWakeLock();
        int keys = this.selector.select(SocketConfig.selectTimeout);
        if (!this.quit) {
            WakeLockManager.acquireNetWakeLock();
        }

        return keys;
    }

    private void handleSelect(int selectedCount) throws Exception {
        if (this.stopped || selectedCount < 0) return;

        SocketChannel channel = this.connector.getChannel();

        // A select timeout on a connected channel means it is time for a heartbeat
        boolean sendHeartbeat = selectedCount == 0 && channel != null && channel.isConnected();
        if (sendHeartbeat) {
            this.heartbeat.sendHandshake(this.selector, channel);
        } else {
            this.heartbeat.onChannelEvent(this.selector, channel);
        }
    }

    /**
     * Runs once, after the loop exits. Unless stop() ended the loop, it also releases the net wake
     * lock and shuts down the push manager.
     */
    private void cleanup() {
        PushScheduler.logCleanup();
        try {
            this.connector.close();
            this.heartbeat.resetReader();
            this.selector = null;
            if (!this.quit) {
                WakeLockManager.releaseNetWakeLock();
                PushSystemManager.getInstance().shutdown();
            }
        } catch (Exception e) {
            PushScheduler.logError(e);
            e.printStackTrace();
        }
    }

    private void handleError(Throwable e) {
        try {
            // Retries count as exhausted once the network is unavailable or a third connect
            // attempt follows two without a successful read. The loop then ends instead of
            // reconnecting.
            if (this.connector.isRetryExhausted()) {
                this.stopped = true;
            }
            PushScheduler.logDisconnect(e, this.stopped, this.connector.getRetryCount(), SocketConnector.serverIp);
            this.connector.close();
            this.heartbeat.resetReader();
            this.selector = null;
            if (!this.stopped) {
                this.sleepSeconds(5);
            }
        } catch (Throwable innerE) {
            this.stopped = true;
            PushScheduler.logError(innerE);
            innerE.printStackTrace();
        }
    }

    public void resetRetryCount() {
        this.connector.resetRetry();
    }

    private void sleepSeconds(int seconds) {
        synchronized (this) {
            // Waits seconds * 1000 milliseconds, so 5 gives 5000. An interrupt only ends the wait
            // early.
            long timeout = (long) (seconds * 1000);
            try {
                this.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
