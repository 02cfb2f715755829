/*
 * Adapts OkHttp's EventListener callbacks into calls on a PerformanceRecorder, one recorder method
 * per phase event, passing the Call so the recorder can find that call's OkPerformance. The nested
 * factory gives every new Call its own listener, and all of them share the one recorder handed to
 * the factory. A null recorder turns every callback into a no-op. Callbacks that carry extra data
 * forward only what the record needs: host name, IP, exception, status code and body size.
 */
package com.tencent.renews.network.performance;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class PerformanceEventListener extends EventListener {

    /**
     * May be null; each callback checks it before forwarding.
     */
    private PerformanceRecorder listener;

    public PerformanceEventListener(PerformanceRecorder listener) {
        this.listener = listener;
    }

    @Override
    public void callStart(Call call) {
        if (listener != null) {
            listener.recordCallStart(call);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (listener != null) {
            listener.recordDnsDomain(call, domainName);
            listener.recordDnsStart(call);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (listener != null) {
            listener.recordDnsEnd(call);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (listener != null) {
            listener.recordConnectStart(call);
            // The target can be unresolved, so getAddress() is null. In that case only the start
            // time is recorded and the IP keeps its earlier value.
            if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
                listener.recordConnectIp(call, inetSocketAddress.getAddress().getHostAddress());
            }
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (listener != null) {
            listener.recordSecureConnectStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (listener != null) {
            listener.recordSecureConnectEnd(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (listener != null) {
            listener.recordConnectEnd(call);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (listener != null) {
            // Both the time and the IOException are stored, and a later failed attempt on another
            // route overwrites both.
            listener.recordConnectFailed(call);
            listener.recordException(call, ioe);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (listener != null) {
            listener.recordConnectionAcquired(call);
            // A pooled connection skips the DNS and connect events, so the domain and IP are taken
            // here from the connection's route. This overwrites any values recorded earlier for
            // this call.
            if (connection != null && connection.route() != null) {
                if (connection.route().address() != null) {
                    listener.recordDnsDomain(call, connection.route().address().url().host());
                    // The IP is recorded only when the route's socket address has a resolved
                    // address.
                    if (connection.route().socketAddress().getAddress() != null ) {
                        listener.recordConnectIp(call, connection.route().socketAddress().getAddress().getHostAddress());
                    }
                }
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (listener != null) {
            listener.recordConnectionReleased(call);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (listener != null) {
            listener.recordRequestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (listener != null) {
            listener.recordRequestHeadersEnd(call);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        if (listener != null) {
            listener.recordRequestBodyStart(call);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (listener != null) {
            // Only the end time is forwarded; byteCount of the request body is dropped.
            listener.recordRequestBodyEnd(call);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (listener != null) {
            listener.recordResponseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (listener != null) {
            listener.recordResponseHeadersEnd(call);
            // The status code is taken from the Response as soon as headers are read, before any
            // body bytes.
            listener.recordStatusCode(call, response);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        if (listener != null) {
            listener.recordResponseBodyStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (listener != null) {
            listener.recordResponseBodyEnd(call);
            listener.recordResponseDataSize(call, byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        if (listener != null) {
            listener.recordCallEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (listener != null) {
            // Only the time is recorded. This ioe is not stored, so the record's exception comes
            // only from connectFailed.
            listener.recordCallFailed(call);
        }
    }

    /**
     * OkHttp calls create once per Call, so no listener instance is shared between calls.
     */
    public static class PerformanceEventListenerFactory implements EventListener.Factory {

        private PerformanceRecorder listener;

        public PerformanceEventListenerFactory(PerformanceRecorder listener) {
            this.listener = listener;
        }

        @Override
        public EventListener create(Call call) {
            // The Call argument is unused here; the recorder separates calls by using the Call as
            // its map key.
            return new PerformanceEventListener(listener);
        }
    }
}
