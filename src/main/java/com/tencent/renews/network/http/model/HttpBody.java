package com.tencent.renews.network.http.model;

import java.io.InputStream;

/**
 * Response body as a stream, with the length the server declared (-1 when unknown).
 */
public class HttpBody {
    private InputStream stream;
    private long length;

    public HttpBody(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    public InputStream getStream() {
        return stream;
    }

    public long getLength() {
        return length;
    }
}
