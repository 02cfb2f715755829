/*
 * Reads bytes from the push channel into a 2048-byte buffer and decodes every complete message it
 * holds. Each message goes to ResponseHandler, which collects reply requests for the caller to
 * send. Bytes after the last decoded message stay at the buffer start and are prefixed to the next
 * read. A counter of reads that leave undecoded bytes, together with a 1024-byte cap on kept
 * bytes, turns a stream that never decodes into a SocketException.
 */
package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.socket.config.MessageDecoder;
import com.tencent.reading.push.system.socket.config.PushMessageHandler;
import com.tencent.reading.push.system.socket.config.PushScheduler;
import com.tencent.reading.push.system.socket.model.stBasePushMessage;

import java.io.IOException;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public class PacketReader {
    public static final String TAG;
    private ByteBuffer buffer = ByteBuffer.allocate(2048);
    private int emptyReads = 0;
    private ResponseHandler handler;

    static {
        TAG = PacketReader.class.getSimpleName();
    }

    public void setHandler(ResponseHandler handler) {
        this.handler = handler;
    }

    public List<stBasePushMessage> read(SocketChannel channel) throws Exception {
        int bytesRead;
        try {
            // New bytes are appended after any bytes kept from the previous call, because
            // compact() leaves the buffer position at their end.
            bytesRead = channel.read(this.buffer);
        } catch (IOException e) {
            String message = e.getMessage();
            if (message != null && message.toUpperCase().contains("RESET")) {
                LinkMonitor.onConnectionReset();
            }
            throw e;
        }

        if (bytesRead < 0) {
            String errorMsg = "Read Invalid PacketData! (Size:" + bytesRead + ") Probably Reason:";
            if (PushSystemManager.getInstance().isNetworkAvailable()) {
                errorMsg += "[Unknown]";
            } else {
                errorMsg += "[Network Disconnect]";
            }
            throw new SocketException(errorMsg);
        }
        if (bytesRead == 0) {
            PushMessageHandler.logEmptyRead();
            return null;
        }

        ((Buffer) this.buffer).flip();
        int limit = this.buffer.limit();
        PushMessageHandler.logRead(limit, this.buffer);
        byte[] data = new byte[limit];
        this.buffer.get(data, 0, limit);

        List<stBasePushMessage> responses = this.parse(data, limit);
        // This is checked after compact(), so the position equals the number of kept bytes.
        // Reading 1500 bytes and decoding 300 keeps 1200 and fails.
        if (this.emptyReads > 5 || this.buffer.position() > 1024) {
            throw new SocketException("Read Unknown Packet, Too long!");
        }
        return responses;
    }

    private List<stBasePushMessage> parse(byte[] data, int readSize) throws Exception {
        List<stBasePushMessage> decodedMessages = MessageDecoder.decode(data, readSize);
        ArrayList<stBasePushMessage> responses = new ArrayList<>();
        int totalLength = 0;

        if (decodedMessages != null && decodedMessages.size() > 0) {
            for (stBasePushMessage msg : decodedMessages) {
                if (msg != null) {
                    // compact() uses the summed lengths as the offset where the undecoded tail
                    // starts.
                    totalLength += msg.getLength();
                    if (this.handler != null) {
                        this.handler.dispatch(msg, responses);
                    }
                }
            }
            PushScheduler.logBatch(decodedMessages.size());
        }

        this.compact(data, readSize, decodedMessages, totalLength);
        return responses;
    }

    // Keeps the unparsed tail of the data in the buffer for the next read
    private void compact(byte[] data, int readSize, List<stBasePushMessage> decoded, int totalLength) {
        if (totalLength < readSize) {
            // With readSize 100 and messages of 40 and 30, the last 30 bytes are kept. If
            // totalLength reaches readSize, the buffer is just emptied.
            int remaining = readSize - totalLength;
            byte[] leftover = new byte[remaining];
            System.arraycopy(data, totalLength, leftover, 0, remaining);
            ((Buffer) this.buffer).clear();
            this.buffer.put(leftover);
        } else {
            ((Buffer) this.buffer).clear();
        }

        if (decoded != null) {
            if (decoded.size() > 0) {
                // The counter becomes 0 when something decoded and nothing was kept, and 1 when a
                // tail was kept. It rises by one when nothing decoded but bytes remain, and it is
                // left alone when the decoder returned null. A value of 6 fails the read.
                if (this.buffer.position() == 0) {
                    this.emptyReads = 0;
                } else {
                    this.emptyReads = 1;
                }
            } else if (this.buffer.position() != 0) {
                this.emptyReads++;
            }
        }

        if (this.emptyReads != 0) {
            PushMessageHandler.logPending(this.emptyReads);
        }
    }

    /**
     * Called for each new or closed connection, so bytes from an old stream are never prefixed to
     * a new one.
     */
    public void reset() {
        ((Buffer) this.buffer).clear();
        this.emptyReads = 0;
    }
}
