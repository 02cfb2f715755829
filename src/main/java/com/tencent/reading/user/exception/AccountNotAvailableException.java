package com.tencent.reading.user.exception;

/** No usable account is signed in. */
public class AccountNotAvailableException extends RuntimeException {
    public AccountNotAvailableException() {
        super();
    }
}
