package com.tencent.reading.config2.liteconfig;

/**
 * Argument checks.
 */
public class Preconditions {
    /**
     * Returns the value; a null value throws NullPointerException.
     */
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
