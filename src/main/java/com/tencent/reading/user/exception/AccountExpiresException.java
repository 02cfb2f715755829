package com.tencent.reading.user.exception;

/** The login state of the account has expired; the user must sign in again. */
public class AccountExpiresException extends RuntimeException {
    public AccountExpiresException() {
        super();
    }

    public AccountExpiresException(String message) {
        super(message);
    }
}
