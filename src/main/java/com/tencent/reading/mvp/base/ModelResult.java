package com.tencent.reading.mvp.base;

import java.util.List;

/**
 * The outcome of a data-model load: whether it succeeded, the server's message, and the model's
 * data after the load.
 */
public class ModelResult {
    public final boolean success;
    public final String errorMsg;
    public final List data;

    public ModelResult(boolean success, String errorMsg, List data) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
