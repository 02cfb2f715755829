package com.tencent.reading.push.system.socket.model;

import java.io.DataOutputStream;
import java.io.IOException;

/** Registers the device on the link with its register key (length, then the bytes). */
public class stRegisterRequest extends stBasePushMessage {
    private final byte[] key;

    public stRegisterRequest(byte[] key) {
        super((short) 257);
        this.key = key != null ? key : new byte[0];
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.writeShort(key.length);
        out.write(key);
    }
}
