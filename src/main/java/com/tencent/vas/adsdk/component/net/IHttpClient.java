/*
 * Defines the HTTP client contract: a checked RequestException that can also carry a request start
 * time, the Method and TimeoutType enums, and a Request value assembled through its nested
 * Builder. Callers give url and method to the Builder constructor, chain any optional setters,
 * then call build, which hands every Builder field to Request's constructor. Sending goes through
 * send, which takes an INetClient.NetRequest and reports to an INetClient.NetCallback.
 */
package com.tencent.vas.adsdk.component.net;

import java.util.HashMap;

public interface IHttpClient {
    /**
     * startTimeMs stays 0 until setStartTimeMs is called, so a handler reading it cannot tell an
     * unset time from a real zero.
     */
    class RequestException extends Exception {
        private long startTimeMs;

        public RequestException(String message) {
            super(message);
        }

        public RequestException(String message, Throwable cause) {
            super(message, cause);
        }

        public RequestException(Throwable cause) {
            super(cause);
        }

        public void setStartTimeMs(long startTimeMs) {
            this.startTimeMs = startTimeMs;
        }

        public long getStartTimeMs() {
            return startTimeMs;
        }
    }

    enum Method {GET, POST}

    enum TimeoutType {DEFAULT, FILE, JCE}

    class Request {
        public final TimeoutType timeoutType;
        public final String url;
        public final Method method;
        public final HashMap<String, String> headers;
        public final HashMap<String, String> params;
        public final byte[] body;
        public final String tag;
        public final HashMap<String, Object> extras;

        /**
         * Fields are assigned by reference, so the header, param and extra maps and the body array
         * are shared with the Builder and with whoever passed them in; changing them after build
         * changes this request too.
         */
        public Request(Builder builder) {
            timeoutType = builder.timeoutType;
            url = builder.url;
            method = builder.method;
            headers = builder.headers;
            params = builder.params;
            body = builder.body;
            tag = builder.tag;
            extras = builder.extras;
        }

        public static class Builder {
            /**
             * Only timeoutType has a default; every other field stays null until its setter runs,
             * so a Request built from just the constructor has null headers, params, body, tag and
             * extras.
             */
            private TimeoutType timeoutType = TimeoutType.DEFAULT;
            private String url;
            private Method method;
            private HashMap<String, String> headers;
            private HashMap<String, String> params;
            private byte[] body;
            private String tag;
            private HashMap<String, Object> extras;

            public Builder(String url, Method method) {
                this.url = url;
                this.method = method;
            }

            public Builder setTimeoutType(TimeoutType timeoutType) {
                this.timeoutType = timeoutType;
                return this;
            }

            public Builder setHeaders(HashMap<String, String> headers) {
                this.headers = headers;
                return this;
            }

            public Builder setParams(HashMap<String, String> params) {
                this.params = params;
                return this;
            }

            public Builder setBody(byte[] body) {
                this.body = body;
                return this;
            }

            public Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            public Builder setExtras(HashMap<String, Object> extras) {
                this.extras = extras;
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }
    }

    /** Sends the request; the callback gets the response text or the failure. */
    void send(INetClient.NetRequest request, INetClient.NetCallback callback);
}
