/*
 * Pairs an int type code with a data value in final fields; getType and getCode both return that
 * same code.
 */
package com.tencent.reading.subscription.data;

public class TypedResult<T> {
    private final T data;
    private final int type;

    public TypedResult(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The same value as getType.
     */
    public int getCode() {
        return this.type;
    }

    public T getData() {
        return this.data;
    }
}
