package com.tencent.reading.push.system.socket.model;

import java.io.DataOutputStream;
import java.io.IOException;

/** Confirms a push to the server by its news sequence, under the push's frame sequence. */
public class stPushedRequest extends stBasePushMessage {
    private final int newsSeq;

    public stPushedRequest(int newsSeq, long seq) {
        super((short) 515);
        this.newsSeq = newsSeq;
        setSeq(seq);
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(newsSeq);
    }
}
