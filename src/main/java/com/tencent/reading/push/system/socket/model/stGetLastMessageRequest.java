package com.tencent.reading.push.system.socket.model;

import java.io.DataOutputStream;
import java.io.IOException;

/** Asks the server again for a push the device missed, by its news sequence. */
public class stGetLastMessageRequest extends stBasePushMessage {
    private final int newsSeq;

    public stGetLastMessageRequest(int newsSeq) {
        super((short) 514);
        this.newsSeq = newsSeq;
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(newsSeq);
    }
}
