// Stand-in for Tencent's OMG ID SDK, which no registry serves.
package com.tencent.omgid.exception;

/** A parameter given to the SDK is missing or malformed. */
public class IllegalParamException extends Exception {
    private final int errorCode;

    public IllegalParamException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
