package com.tencent.reading.common.exception;

/**
 * The user backed out of a step the action needed (such as signing in), so the action ends.
 */
public class UserActionCanceledException extends RuntimeException {

    public UserActionCanceledException(String message) {
        super(message);
    }
}
