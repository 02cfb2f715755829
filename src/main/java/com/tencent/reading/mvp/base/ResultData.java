package com.tencent.reading.mvp.base;

/**
 * The outcome of a model fetch: whether it succeeded, and what it brought.
 */
public class ResultData {
    public final boolean success;
    public final String data;

    public ResultData(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }
}
