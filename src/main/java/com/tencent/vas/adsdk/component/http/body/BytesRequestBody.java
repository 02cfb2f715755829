package com.tencent.vas.adsdk.component.http.body;

/**
 * A POST body of raw bytes (application/octet-stream).
 */
public class BytesRequestBody {

    public final byte[] bytes;

    public BytesRequestBody(byte[] bytes) {
        this.bytes = bytes != null ? bytes : new byte[0];
    }

    public String getContentType() {
        return "application/octet-stream";
    }

    public byte[] getBytes() {
        return bytes;
    }
}
