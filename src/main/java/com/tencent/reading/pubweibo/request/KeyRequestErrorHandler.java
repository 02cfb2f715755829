package com.tencent.reading.pubweibo.request;

import com.tencent.reading.log.LogUploader;
import com.tencent.renews.network.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * Passes results on unchanged, and logs a JSON result whose ret marks a failed request so the
 * failing key request can be traced.
 */
public class KeyRequestErrorHandler implements ResponseParser {

    private static final String TAG = "KeyRequestErrorHandler";

    @Override
    public Object parse(HttpRequest request, Object response) {
        if (response instanceof String) {
            try {
                JSONObject json = new JSONObject((String) response);
                int ret = json.optInt("ret", 0);
                if (ret != 0) {
                    LogUploader.error(TAG, "request " + (request == null ? "" : request.getUrl())
                            + " failed, ret=" + ret + " msg=" + json.optString("msg"));
                }
            } catch (Exception ignored) {
                // Not a JSON object: nothing to check.
            }
        }
        return response;
    }
}
