/*
 * Holds the timing record of one HTTP call. PerformanceRecorder writes each phase's start and end
 * through the setters as SystemClock.elapsedRealtime() milliseconds, along with the domain,
 * connected IP, status code, response body size and any connect exception. Readers get the raw
 * values from the getters, or call toString, which turns each start/end pair into a duration by
 * subtraction. parseRecInfo is separate from that event flow: it fills the public recInfo field
 * from a response header of an HttpURLConnection.
 */
package com.tencent.renews.network.performance;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Every long field starts at 0, so a phase whose events never fired has 0 at both ends and prints
 * as 0 ms in toString. If only a start was set, the printed difference is the negative of that
 * start.
 */
public class OkPerformance {
    /**
     * Set from OkHttp's connectFailed IOException. ReportData.getThrowable falls back to it when
     * no throwable was set there.
     */
    private Exception exception;
    /**
     * Null until parseRecInfo runs. After that it holds the first value of the recInfo header,
     * "null" when no connection was given, or "error" when reading headers threw. If the header is
     * absent, the field keeps whatever it held before.
     */
    public String recInfo;

    private long callStartTime;
    private long callEndTime;
    /**
     * Set on callFailed, while callEndTime is set on callEnd. toString uses callEndTime, not this
     * field, for the total time.
     */
    private long callFailedTime;

    /**
     * Written at dnsStart and again at connectionAcquired, so a call on a pooled connection, which
     * skips DNS events, still gets a host name.
     */
    private String dnsDomain;
    private long dnsStartTime;
    private long dnsEndTime;

    /**
     * IP as text, written at connectStart and again at connectionAcquired; the later write wins.
     */
    private String connectIp;
    private long connectStartTime;
    private long connectEndTime;
    /**
     * If OkHttp tries another route after a failure, connectStartTime is overwritten by the next
     * attempt while this keeps the failed attempt's time.
     */
    private long connectFailedTime;

    /**
     * Neither acquire nor release time is printed by toString; released minus acquired gives how
     * long the call held its connection.
     */
    private long connectionAcquiredTime;
    private long connectionReleasedTime;

    private long secureConnectStartTime;
    private long secureConnectEndTime;

    private long requestHeadersStartTime;
    private long requestHeadersEndTime;

    private long requestBodyStartTime;
    private long requestBodyEndTime;

    private long responseHeadersStartTime;
    private long responseHeadersEndTime;

    private long responseBodyStartTime;
    private long responseBodyEndTime;
    /**
     * Bytes of the response body as counted by responseBodyEnd; the request body's byte count is
     * not stored anywhere.
     */
    private long responseDataSize;
    /**
     * Stays 0 until response headers arrive, so 0 means no response headers were seen.
     */
    private int statusCode;

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public void setDnsDomain(String dnsDomain) {
        this.dnsDomain = dnsDomain;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public void setDnsEndTime(long dnsEndTime) {
        this.dnsEndTime = dnsEndTime;
    }

    public void setConnectIp(String connectIp) {
        this.connectIp = connectIp;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public void setSecureConnectStartTime(long secureConnectStartTime) {
        this.secureConnectStartTime = secureConnectStartTime;
    }

    public void setSecureConnectEndTime(long secureConnectEndTime) {
        this.secureConnectEndTime = secureConnectEndTime;
    }

    public void setConnectEndTime(long connectEndTime) {
        this.connectEndTime = connectEndTime;
    }

    public void setConnectFailedTime(long connectFailedTime) {
        this.connectFailedTime = connectFailedTime;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setConnectionAcquiredTime(long connectionAcquiredTime) {
        this.connectionAcquiredTime = connectionAcquiredTime;
    }

    public void setConnectionReleasedTime(long connectionReleasedTime) {
        this.connectionReleasedTime = connectionReleasedTime;
    }

    public void setRequestHeadersStartTime(long requestHeadersStartTime) {
        this.requestHeadersStartTime = requestHeadersStartTime;
    }

    public void setRequestHeadersEndTime(long requestHeadersEndTime) {
        this.requestHeadersEndTime = requestHeadersEndTime;
    }

    public void setRequestBodyStartTime(long requestBodyStartTime) {
        this.requestBodyStartTime = requestBodyStartTime;
    }

    public void setRequestBodyEndTime(long requestBodyEndTime) {
        this.requestBodyEndTime = requestBodyEndTime;
    }

    public void setResponseHeadersStartTime(long responseHeadersStartTime) {
        this.responseHeadersStartTime = responseHeadersStartTime;
    }

    public void setResponseHeadersEndTime(long responseHeadersEndTime) {
        this.responseHeadersEndTime = responseHeadersEndTime;
    }

    public void setResponseBodyStartTime(long responseBodyStartTime) {
        this.responseBodyStartTime = responseBodyStartTime;
    }

    public void setResponseBodyEndTime(long responseBodyEndTime) {
        this.responseBodyEndTime = responseBodyEndTime;
    }

    public void setStatusCode(int code) {
        this.statusCode = code;
    }

    public void setResponseDataSize(long responseDataSize) {
        this.responseDataSize = responseDataSize;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public void setCallFailedTime(long callFailedTime) {
        this.callFailedTime = callFailedTime;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public String getDnsDomain() {
        return dnsDomain;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }

    public String getConnectIp() {
        return connectIp;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public long getSecureConnectStartTime() {
        return secureConnectStartTime;
    }

    public long getSecureConnectEndTime() {
        return secureConnectEndTime;
    }

    public long getConnectEndTime() {
        return connectEndTime;
    }

    public long getConnectFailedTime() {
        return connectFailedTime;
    }

    public Exception getException() {
        return exception;
    }

    public long getConnectionAcquiredTime() {
        return connectionAcquiredTime;
    }

    public long getConnectionReleasedTime() {
        return connectionReleasedTime;
    }

    public long getRequestHeadersStartTime() {
        return requestHeadersStartTime;
    }

    public long getRequestHeadersEndTime() {
        return requestHeadersEndTime;
    }

    public long getRequestBodyStartTime() {
        return requestBodyStartTime;
    }

    public long getRequestBodyEndTime() {
        return requestBodyEndTime;
    }

    public long getResponseHeadersStartTime() {
        return responseHeadersStartTime;
    }

    public long getResponseHeadersEndTime() {
        return responseHeadersEndTime;
    }

    public long getResponseBodyStartTime() {
        return responseBodyStartTime;
    }

    public long getResponseBodyEndTime() {
        return responseBodyEndTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getResponseDataSize() {
        return responseDataSize;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public long getCallFailedTime() {
        return callFailedTime;
    }

    /**
     * Null connection gives "null". A null header map or a missing header leaves recInfo
     * unchanged, and any exception gives "error".
     */
    public void parseRecInfo(HttpURLConnection httpURLConnection) {
        if (httpURLConnection == null) {
            recInfo = "null";
        } else {
            // The catch turns any runtime failure while reading headers into the marker "error"
            // instead of letting it reach the caller.
            try {
                Map<String, List<String>> headers = httpURLConnection.getHeaderFields();
                if (headers != null) {
                    List<String> recInfos = headers.get("recInfo");
                    // Only the first value is kept when the header repeats, and an empty list is
                    // treated like an absent header.
                    if (recInfos != null &&  recInfos.size() > 0){
                        recInfo = recInfos.get(0);
                    }
                }
            } catch (Exception e) {
                recInfo = "error";
            }
        }
    }

    /**
     * Each duration is end minus start of the same phase: connectStartTime 5000 and connectEndTime
     * 5120 print mConnectTime=120ms. Status code, exception, recInfo, failure times and connection
     * acquire/release are not included.
     */
    @Override
    public String toString() {
        return "OkPerformance{" +
                ", mDnsDomain='" +
                dnsDomain + '\'' +
                ", mDnsTime=" +
                (dnsEndTime - dnsStartTime) +
                "ms " +
                ", mConnectIp='" +
                connectIp + '\'' +
                ", mConnectTime=" +
                (connectEndTime - connectStartTime) +
                "ms " +
                ", mSecureConnectTime=" +
                (secureConnectEndTime - secureConnectStartTime) +
                "ms " +
                ", mRequestHeadersWriteTime=" +
                (requestHeadersEndTime - requestHeadersStartTime) +
                "ms " +
                ", mRequestBodyWriteTime=" +
                (requestBodyEndTime - requestBodyStartTime) +
                "ms " +
                ", mResponseHeadersReadTime=" +
                (responseHeadersEndTime - responseHeadersStartTime) +
                "ms " +
                ", mResponseBodyReadTime=" +
                (responseBodyEndTime - responseBodyStartTime) +
                "ms " +
                ", mResponseDataSize=" +
                responseDataSize +
                ", mCallTotalTime=" +
                (callEndTime - callStartTime) +
                "ms }";
    }
}
