/*
 * Holds the parsed return code, message and envelope. Success means a return code of 0, including
 * when "ret" was absent, and the data is never reported empty.
 */
package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import com.tencent.reading.subscription.response.BaseResponse;

public class NewUserRedEnvelopeResponse implements BaseResponse {
    public int returnCode;
    public String message;
    public FullScreenNewUserRedEnvelopeInfo envelopeInfo;

    @Override
    public boolean isSuccess() {
        return returnCode == 0;
    }

    @Override
    public boolean isDataEmpty() {
        return false;
    }
}
