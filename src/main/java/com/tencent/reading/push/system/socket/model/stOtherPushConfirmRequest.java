package com.tencent.reading.push.system.socket.model;

import java.io.DataOutputStream;
import java.io.IOException;

/** Confirms another app's push with the JCE confirm struct as body. */
public class stOtherPushConfirmRequest extends stBasePushMessage {
    private byte[] confirmData = new byte[0];

    public void setConfirmData(byte[] data) {
        this.confirmData = data != null ? data : new byte[0];
    }

    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        out.write(confirmData);
    }
}
