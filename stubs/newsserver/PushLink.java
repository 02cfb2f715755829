package newsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the app's push server: the socket link of the push process (SocketConnector to
 * SocketConfig.host and port), on the port after the news server's. Each frame, as MessageDecoder
 * reads it and stBasePushMessage writes it: STX 2, total length, version, command (shorts), sequence
 * (long), body, ETX 3. A register (257) is answered with result 0 and the news sequences of the
 * data's pushes (messages.json "push", the first is 1), a heartbeat (258) with one of its own, a
 * request for a missed push (514, its news sequence) with that push (515: flag, news sequence, the
 * message as JSON); other frames (a push confirmed) get no answer.
 */
class PushLink implements Runnable {

    private static final int VERSION = 259;

    private final NewsData data;
    private final ServerSocket socket;

    PushLink(NewsData data, int port) throws IOException {
        this.data = data;
        socket = new ServerSocket(port);
        Thread thread = new Thread(this, "push-link");
        thread.setDaemon(true);
        thread.start();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** A push as the app's decoder reads it: s channel, a text, i article id, t title, at article type. */
    static JSONObject message(JSONObject article) {
        return new JSONObject(true).fluentPut("s", article.getString("channel")).fluentPut("a", article.getString("title"))
                .fluentPut("i", article.getString("id")).fluentPut("t", article.getString("title"))
                .fluentPut("at", article.getIntValue("articletype"));
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "push-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket link = client) {
            DataInputStream in = new DataInputStream(link.getInputStream());
            DataOutputStream out = new DataOutputStream(link.getOutputStream());
            while (in.readByte() == 2) {
                int length = in.readShort();
                in.readShort();
                int command = in.readShort();
                long seq = in.readLong();
                byte[] body = new byte[length - 16];
                in.readFully(body);
                in.readByte();
                byte[] reply = reply(command, seq, body);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private byte[] reply(int command, long seq, byte[] body) throws IOException {
        JSONArray push = data.messages.getJSONArray("push");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command) {
            case 257:
                out.writeByte(0);
                out.writeShort(push.size() * 4);
                for (int i = 1; i <= push.size(); i++) {
                    out.writeInt(i);
                }
                return frame(257, seq, bytes.toByteArray());
            case 258:
                return frame(258, seq, bytes.toByteArray());
            case 514:
                int newsSeq = ByteBuffer.wrap(body).getInt();
                if (newsSeq < 1 || newsSeq > push.size()) {
                    return null;
                }
                byte[] msg = message(data.article(push.getString(newsSeq - 1))).toJSONString().getBytes(StandardCharsets.UTF_8);
                out.writeByte(0);
                out.writeInt(newsSeq);
                out.writeShort(msg.length);
                out.write(msg);
                return frame(515, seq, bytes.toByteArray());
            default:
                return null;
        }
    }

    private static byte[] frame(int command, long seq, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        out.writeShort(16 + body.length);
        out.writeShort(VERSION);
        out.writeShort(command);
        out.writeLong(seq);
        out.write(body);
        out.writeByte(3);
        return bytes.toByteArray();
    }
}
