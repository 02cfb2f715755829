// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): a failed request.
package com.tencent.qqlive.mediaplayer.http;

public class VolleyError extends Exception {
    public final int statusCode;

    public VolleyError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
