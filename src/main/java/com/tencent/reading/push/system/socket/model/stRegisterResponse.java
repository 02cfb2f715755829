package com.tencent.reading.push.system.socket.model;

/** The register answer: result 0 is success; from version 259 the latest news sequences. */
public class stRegisterResponse extends stBasePushMessage {
    private byte result;
    private int[] dwNewsSeq;

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public int[] getDwNewsSeq() {
        return dwNewsSeq;
    }

    public void setDwNewsSeq(int[] dwNewsSeq) {
        this.dwNewsSeq = dwNewsSeq;
    }
}
