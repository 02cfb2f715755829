package com.tencent.reading.push.system.socket.model;

import java.io.DataOutputStream;
import java.io.IOException;

/** Registers the device with the JCE protocol's key (UTF-8 length, then the bytes). */
public class stRegisterJCERequest extends stBasePushMessage {
    private final String key;

    public stRegisterJCERequest(String key) {
        super((short) 1793);
        this.key = key != null ? key : "";
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        byte[] bytes = key.getBytes("UTF-8");
        out.writeShort(bytes.length);
        out.write(bytes);
    }
}
