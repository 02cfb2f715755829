/*
 * Routes per-call timing events to the OkPerformance registered for that Call, stamping each with
 * SystemClock.elapsedRealtime(), milliseconds since boot that do not jump when the wall clock
 * changes. Records live in one static map shared by all instances. The caller registers a record
 * before the call starts, the event listener drives the record methods while OkHttp runs it, and
 * the caller unregisters to take the finished record back. Events for a call with no registered
 * record, including any that arrive after unregister, are dropped silently.
 */
package com.tencent.renews.network.performance;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PerformanceRecorder {

    /**
     * Static, so every PerformanceRecorder instance and thread sees the same map;
     * ConcurrentHashMap lets OkHttp callbacks on different threads look up while callers register
     * and unregister. It rejects null keys, so get or remove with a null Call throws
     * NullPointerException. An entry stays until unregister removes it, so each register needs a
     * matching unregister.
     */
    private static ConcurrentHashMap<Call, OkPerformance> performances = new ConcurrentHashMap<>();

    /**
     * Must run before the Call executes, otherwise callStart finds nothing and the start time
     * stays 0. A null call or record is ignored, and registering the same Call twice replaces the
     * earlier record.
     */
    public static void register(Call call, OkPerformance okPerformance) {
        if (okPerformance != null && call != null) {
            performances.put(call, okPerformance);
        }
    }

    /**
     * Returns the record, or null if none was registered. Calling it after callEnd or callFailed
     * ensures the end times are already written.
     */
    public static OkPerformance unregister(Call call) {
        return performances.remove(call);
    }

    /**
     * Every record method follows this pattern: look up by Call, write into the record if found,
     * otherwise do nothing.
     */
    public void recordCallStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setCallStartTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Called from both dnsStart and connectionAcquired, so the last call wins.
     */
    public void recordDnsDomain(Call call, String domainName) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setDnsDomain(domainName);
        }
    }

    public void recordDnsStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setDnsStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordDnsEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setDnsEndTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Called from both connectStart and connectionAcquired, so the last call wins.
     */
    public void recordConnectIp(Call call, String ip) {
        OkPerformance okPerformance = performances.get(call);
        if (okPerformance != null) {
            okPerformance.setConnectIp(ip);
        }
    }

    public void recordConnectStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setConnectStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordSecureConnectStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setSecureConnectStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordSecureConnectEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setSecureConnectEndTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordConnectEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setConnectEndTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordConnectFailed(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setConnectFailedTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Accepts any Exception; the listener passes only connectFailed's IOException here.
     */
    public void recordException(Call call, Exception ioe) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setException(ioe);
        }
    }

    public void recordConnectionAcquired(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setConnectionAcquiredTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordConnectionReleased(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setConnectionReleasedTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordRequestHeadersStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setRequestHeadersStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordRequestHeadersEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setRequestHeadersEndTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordRequestBodyStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setRequestBodyStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordRequestBodyEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setRequestBodyEndTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordResponseHeadersStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setResponseHeadersStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordResponseHeadersEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setResponseHeadersEndTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordStatusCode(Call call, Response response) {
        OkPerformance okPerformance = performances.get(call);

        // A null response leaves the status code at its previous value, 0 by default.
        if (okPerformance != null && response != null) {
            okPerformance.setStatusCode(response.code());
        }
    }

    public void recordResponseBodyStart(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setResponseBodyStartTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordResponseBodyEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setResponseBodyEndTime(SystemClock.elapsedRealtime());
        }
    }

    /**
     * Stores the byte count passed from responseBodyEnd rather than a timestamp.
     */
    public void recordResponseDataSize(Call call, long byteCount) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setResponseDataSize(byteCount);
        }
    }

    public void recordCallEnd(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setCallEndTime(SystemClock.elapsedRealtime());
        }
    }

    public void recordCallFailed(Call call) {
        OkPerformance okPerformance = performances.get(call);

        if (okPerformance != null) {
            okPerformance.setCallFailedTime(SystemClock.elapsedRealtime());
        }
    }
}
