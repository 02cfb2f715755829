// Stand-in for the Turing device-id SDK's result (com.tencent.turingfd.sdk.ams.aucommon,
// obfuscated name c_2): an error code, the device id and its extra data.
package com.tencent.turingfd.sdk.ams.aucommon;

public class c_2 {

    private final int errorCode;
    private final String taid;
    private final String extra;

    c_2(int errorCode, String taid, String extra) {
        this.errorCode = errorCode;
        this.taid = taid;
        this.extra = extra;
    }

    /** 0 on success. */
    public int ʻ_2() {
        return errorCode;
    }

    /** The device id. */
    public String ʻ() {
        return taid;
    }

    /** Extra data of the device id. */
    public String ʼ() {
        return extra;
    }
}
