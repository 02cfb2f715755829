package com.tencent.thinker.bizservice.router.interceptor;

import android.util.SparseArray;

/**
 * The result of a route. The codes are HTTP-like: 200 and 302 count as success.
 */
public interface RouterCallback {
    SparseArray<String> sErrorMsg = ErrorMessages.create();

    void onSuccess();

    void onError(int code, String msg);

    final class ErrorMessages {
        private ErrorMessages() {
        }

        static SparseArray<String> create() {
            SparseArray<String> messages = new SparseArray<>();
            messages.put(200, "OK");
            messages.put(302, "redirected");
            messages.put(400, "bad request");
            messages.put(403, "forbidden");
            messages.put(404, "route not found");
            messages.put(500, "route failed");
            return messages;
        }
    }
}
