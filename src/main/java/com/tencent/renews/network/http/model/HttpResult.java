package com.tencent.renews.network.http.model;

import com.tencent.renews.network.performance.OkPerformance;

import java.nio.charset.Charset;

/**
 * Result of one synchronous request: the outcome code, the raw bytes and the HTTP status.
 */
public class HttpResult {
    private HttpCode resultCode;
    private byte[] bytes;
    private int responseCode = -2;
    private OkPerformance performance;
    private String json;

    public HttpResult(HttpCode resultCode) {
        this.resultCode = resultCode;
    }

    public HttpCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(HttpCode resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
        this.json = null;
    }

    /**
     * The body decoded as UTF-8; an empty string when there is no body.
     */
    public String getJson() {
        if (json == null) {
            json = bytes == null ? "" : new String(bytes, Charset.forName("UTF-8"));
        }
        return json;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public OkPerformance getPerformance() {
        return performance;
    }

    public void setPerformance(OkPerformance performance) {
        this.performance = performance;
    }
}
