/*
 * Holds the types shared by network clients: a NetRequest with public, freely mutable fields, and
 * a NetCallback that receives either a NetTarget through onSuccess or an Exception through
 * onFailure, with NET_TYPE tagging requests and targets as HTTP or WNS.
 */
package com.tencent.vas.adsdk.component.net;

import java.util.HashMap;

public interface INetClient {
    enum NET_TYPE { HTTP, WNS }

    class NetRequest {
        public NET_TYPE netType;
        public String url;
        public byte[] body;
        public IHttpClient.TimeoutType timeoutType = IHttpClient.TimeoutType.DEFAULT;
        public IHttpClient.Method method;
        /**
         * Defaults to 15000 ms, that is 15 seconds, unless the caller overwrites it.
         */
        public int timeoutMs = 15000;
        public HashMap<String, String> headers;
        public HashMap<String, String> params;
        public String tag;
        public HashMap<String, Object> extras;

        public NetRequest(NET_TYPE netType, String url, IHttpClient.Method method) {
            this.netType = netType;
            this.url = url;
            this.method = method;
        }
    }

    class NetTarget {
        private NET_TYPE netType;
        public String detail;

        public NetTarget(NET_TYPE netType, String detail) {
            this.netType = netType;
            this.detail = detail;
        }

        /**
         * detail stays null with this constructor.
         */
        public NetTarget(NET_TYPE netType) {
            this.netType = netType;
        }
    }

    interface NetCallback {
        void onSuccess(INetClient.NetTarget target);

        void onFailure(Exception exception);
    }
}
