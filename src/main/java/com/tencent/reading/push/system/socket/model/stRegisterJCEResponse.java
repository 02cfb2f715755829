package com.tencent.reading.push.system.socket.model;

/** The JCE register answer; its result comes from the register struct (-1 without one). */
public class stRegisterJCEResponse extends stBasePushMessage {
    private PushRegisterResponseStruct pushRegisterResponse;

    public PushRegisterResponseStruct getPushRegisterResponse() {
        return pushRegisterResponse;
    }

    public void setPushRegisterResponse(PushRegisterResponseStruct response) {
        this.pushRegisterResponse = response;
    }

    public int getResult() {
        return pushRegisterResponse != null ? pushRegisterResponse.ret : -1;
    }
}
