// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the answer listeners of a request.
package com.tencent.qqlive.mediaplayer.http;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
