/*
 * Tracks heartbeats and handles the selector events for the loop's channel. A select timeout sends
 * a heartbeat and counts it as pending. A connect event finishes the connection and sends a
 * register packet. A read event decodes packets through PacketReader, sends the replies and clears
 * the pending count. The pending state is synchronized because checkHeartbeat() can query it from
 * another thread.
 */
package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.system.socket.SocketLinkLoop;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.model.stBasePushMessage;

import java.net.SocketException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HeartbeatTimer {
    public static final String TAG;
    private final PushSender channelHandler = new PushSender();
    private SocketLinkLoop linkLoop;
    private long lastSendTime = 0;
    private int pendingCount = 0;
    private final PacketReader packetReader = new PacketReader();

    static {
        TAG = HeartbeatTimer.class.getSimpleName();
    }

    public HeartbeatTimer(SocketLinkLoop loop) {
        this.linkLoop = loop;
    }

    public void setHandler(ResponseHandler handler) {
        this.packetReader.setHandler(handler);
    }

    public void sendHandshake(Selector selector, SocketChannel channel) throws Exception {
        // With pending count 0, the first timeout sends a heartbeat (count 1), and a second
        // timeout within 25s sends another (count 2). A third timeout with no read in between
        // finds two pending and throws, which makes the loop reconnect.
        if (isHeartbeatLost()) {
            throw new SocketException("Pending Heartbeat Lost, Reconnect!");
        }
        this.channelHandler.sendHeartbeat(selector, channel);
        recordHeartbeat();
    }

    public void onChannelEvent(Selector selector, SocketChannel channel) throws Exception {
        Set<SelectionKey> keys = selector.selectedKeys();
        Iterator<SelectionKey> iter = keys.iterator();
        if (!iter.hasNext()) {
            throw new SocketException("Channel Event, But No Channel is Connectable or Readable!");
        }
        while (iter.hasNext()) {
            SelectionKey key = iter.next();
            // Each key is removed here because the selector keeps selected keys until they are
            // taken out. Keys that are neither connectable nor readable are simply dropped.
            iter.remove();
            if (key.isConnectable()) {
                finishConnect(selector, (SocketChannel) key.channel());
            } else if (key.isReadable()) {
                SelectableChannel readableChannel = key.channel();
                if (channel == null || readableChannel != channel) {
                    throw new SocketException("Unknown Channel Packet, Type: " + readableChannel.getClass().getName() + ", " + readableChannel.toString());
                }
                readAndDispatch(channel);
            }
        }
    }

    private void finishConnect(Selector selector, SocketChannel channel) throws Exception {
        // In non-blocking mode finishConnect() can return false while the connection is still in
        // progress. This code treats that, like a missing pending connect, as a failed connection.
        boolean connected = channel.isConnectionPending() && channel.finishConnect();
        if (!connected) {
            PushScheduler.logConnectFailed(SocketConnector.serverIp, "-825");
            throw new SocketException("Connect to Server Fail!");
        }
        PushScheduler.logConnected(SocketConnector.serverIp);
        this.channelHandler.sendRegister(selector, channel);
    }

    private void readAndDispatch(SocketChannel channel) throws Exception {
        List<stBasePushMessage> response = this.packetReader.read(channel);
        this.channelHandler.sendMessages(channel, response);
        // Reached whenever the read and the sending of replies do not throw, even if no message
        // was decoded. It also resets the connector's retry count.
        clearHeartbeat();
        if (this.linkLoop != null) {
            this.linkLoop.resetRetryCount();
        }
    }

    public void resetReader() {
        this.packetReader.reset();
    }

    // Lost when a heartbeat has waited over 25s for a reply, or more than one is pending
    public synchronized boolean isHeartbeatLost() {
        boolean result = true;
        synchronized (this) {
            long now = System.currentTimeMillis();
            boolean unacked = this.lastSendTime > 0 && now - this.lastSendTime > 25000L;
            boolean lost = this.pendingCount > 0 && unacked;
            if (this.pendingCount <= 1) {
                result = false;
            }
            if (lost || result) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public synchronized void recordHeartbeat() {
        this.pendingCount++;
        this.lastSendTime = System.currentTimeMillis();
    }

    public synchronized void clearHeartbeat() {
        this.pendingCount = 0;
        this.lastSendTime = 0;
    }
}
