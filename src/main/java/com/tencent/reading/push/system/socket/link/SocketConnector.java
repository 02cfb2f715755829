/*
 * Owns the selector and the non-blocking socket channel of one push connection. prepare() counts a
 * retry, resolves the server from SocketConfig and starts a connect registered for OP_CONNECT.
 * HeartbeatTimer finishes the connect when the selector reports the key. close() releases both
 * objects, so the next prepare() opens a new connection, and the resolved address stays in the
 * static serverIp that other classes log.
 */
package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.config.SocketConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocketConnector {
    public static final String TAG;
    private SocketChannel channel;
    private int retryCount = 0;
    private boolean retryExhausted = false;
    private Selector selector;
    private InetSocketAddress serverAddress = null;
    public static String serverIp = "Unknown";

    static {
        TAG = SocketConnector.class.getSimpleName();
    }

    public Selector getSelector() {
        return this.selector;
    }

    public SocketChannel getChannel() {
        return this.channel;
    }

    public void prepare() throws Exception {
        if (isOpen()) return;

        LinkMonitor.onConnecting();
        this.checkRetry();
        this.resolveAddress();
        this.openChannel();
    }

    public boolean isOpen() {
        // Either field being set counts as open, so a selector left behind by a failed channel
        // open needs close() before a reconnect can happen.
        return this.selector != null || this.channel != null;
    }

    public boolean isRetryExhausted() {
        return this.retryExhausted;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    private void checkRetry() throws SocketException {
        // The count is raised before the checks. Attempts 1 and 2 proceed, and the third attempt
        // without resetRetry() in between exceeds the limit.
        this.retryCount++;
        PushScheduler.logRetry(this.retryCount);

        // A missing network marks retries exhausted at once, so the loop exits instead of pausing
        // and retrying.
        if (!PushSystemManager.getInstance().isNetworkAvailable()) {
            this.retryExhausted = true;
            throw new SocketException("Network Unavailable! SocketLink Loop Will Exit!");
        }
        if (this.retryCount > 2) {
            PushScheduler.logRetryExceeded(this.retryCount);
            this.retryExhausted = true;
            throw new SocketException("Retry Count Exceed Limit! SocketLink Loop Will Exit!");
        }
    }

    private void resolveAddress() {
        // These properties are set before the InetSocketAddress below resolves the host.
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");
        PushScheduler.logResolve(this.retryCount);
        this.serverAddress = null;
        this.serverAddress = new InetSocketAddress(SocketConfig.host, SocketConfig.port);
        serverIp = getAddressString();
        PushScheduler.logResolved(serverIp, this.retryCount);
    }

    private String getAddressString() {
        if (this.serverAddress != null) {
            try {
                // When resolution fails, the address is unresolved and getAddress() returns null,
                // so this throws and "Unknown" is returned.
                return this.serverAddress.getAddress().getHostAddress();
            } catch (Exception e) {
                return "Unknown";
            }
        }
        return "Unknown";
    }

    private void openChannel() throws IOException {
        this.selector = Selector.open();
        this.channel = SocketChannel.open();
        this.channel.configureBlocking(false);
        this.channel.socket().setTcpNoDelay(true);
        PushScheduler.logOpen(this.retryCount);
        // In non-blocking mode, connect can return before the connection completes. The OP_CONNECT
        // registration lets the selector report when finishConnect can run.
        this.channel.connect(this.serverAddress);
        this.channel.register(this.selector, SelectionKey.OP_CONNECT);
    }

    public void close() throws Exception {
        // Close failures are ignored and both fields are still cleared, so isOpen() ends up false
        // either way.
        if (this.selector != null) {
            try {
                this.selector.close();
            } catch (Exception ignored) {}
            this.selector = null;
        }
        if (this.channel != null) {
            try {
                this.channel.close();
            } catch (Exception ignored) {}
            this.channel = null;
        }
        PushScheduler.logClose();
    }

    public void resetRetry() {
        this.retryCount = 0;
    }
}
