/*
 * Decides per record whether a network quality report is sent and, if so, builds its property set
 * and hands it to BossReporter under reportName. report() calls checkStatus(), which subclasses
 * override by calling super first and deciding for themselves only when the base returns
 * UNSPECIFIC. The base agrees to records that carry a throwable, unless a local timeout is held
 * back by the shared ReportThrottler. fillProperties() is the other extension point: subclasses
 * call super and then add their own fields, so every report carries the device, network and timing
 * fields built in putFields().
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.config.NetworkConfig;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.ReportData;
import com.tencent.renews.network.utils.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public abstract class BaseReporter implements Reporter<ReportData> {
    /**
     * Static, so every reporter type shares one last-check time and one detection result.
     */
    private static ReportThrottler throttler = new ReportThrottler();
    /**
     * Read by the subclass checkStatus rules; PerformanceReporter may overwrite it through
     * setEnabled on each lookup.
     */
    protected boolean  enabled;
    /**
     * Assigned only by subclass constructors; it is the event name passed to BossReporter.
     */
    protected String   reportName;

    /**
     * AGREE sends the record, FORBID drops it, and UNSPECIFIC means the base made no decision, so
     * the subclass rule chooses.
     */
    protected enum ReportStatus {
        AGREE(1), FORBID(2), UNSPECIFIC(3);

        private ReportStatus(int nativeInt) {
            mNativeInt = nativeInt;
        }

        private int mNativeInt;
    }

    /**
     * Values written to the "nettype" field by getNetType().
     */
    private final int NET_TYPE_UNKNOWN = 0;
    private final int NET_TYPE_WIFI    = 1;
    private final int NET_TYPE_2G      = 2;
    private final int NET_TYPE_3G      = 3;
    private final int NET_TYPE_4G      = 4;

    public BaseReporter(boolean enable) {
        this.enabled = enable;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void report(ReportData reportData) {
        // Properties are built only after the record is accepted, so dropped records cost nothing
        // beyond the status check.
        if (checkStatus(reportData) == ReportStatus.AGREE) {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            fillProperties(reportData, prop);
            BossReporter.report(reportName, prop);
        }
    }

    protected void fillProperties(ReportData reportData, PropertiesSafeWrapper prop) {
        putFields(prop, reportData);
    }

    /**
     * A failure that the throttle holds back is not forbidden here. It returns UNSPECIFIC, so a
     * subclass may still agree to it on its timing rules.
     */
    protected ReportStatus checkStatus(ReportData rpt) {
        if (rpt == null) {
            return ReportStatus.FORBID;
        } else if ((rpt.getThrowable() != null) && checkThrottle(rpt)) {
            return ReportStatus.AGREE;
        } else {
            return ReportStatus.UNSPECIFIC;
        }
    }

    /**
     * Only a local timeout (result code -1) with the speed-detect switch at 1 goes to the
     * throttler. A missing config, any other record, or any exception lets the report through.
     */
    private boolean checkThrottle(ReportData reportData) {
        NetworkConfig interceptorChain = NetworkServiceLocator.getInterceptorChain();
        if (interceptorChain == null) {
            return true;
        }
        try {
            boolean isLocalTimeout = reportData.getResultCode() == -1;
            if (isLocalTimeout && 1 == interceptorChain.getSpeedDetectSwitch()) {
                return throttler.shouldReport(reportData);
            }
        } catch (Throwable e) {
            return true;
        }
        return true;
    }

    private int getNetType() {
        int netType = NET_TYPE_UNKNOWN;

        // On mobile, a subtype other than 2, 3 or 4 stays unknown.
        if (NetStatusReceiver.netStatus == NetStatusReceiver.NET_WIFI) {
            netType = NET_TYPE_WIFI;
        } else if (NetStatusReceiver.netStatus == NetStatusReceiver.NET_MOBILE) {
            if (NetStatusReceiver.mobileNetType == 2) {
                netType = NET_TYPE_2G;
            } else if (NetStatusReceiver.mobileNetType == 3) {
                netType = NET_TYPE_3G;
            } else if (NetStatusReceiver.mobileNetType == 4) {
                netType = NET_TYPE_4G;
            }
        }

        return netType;
    }

    /**
     * Every duration below is clamped with Math.max(…, 0), so an unset or out-of-order stamp gives
     * 0, never a negative. For example, send 1500 and create 1000 give 500, while send 0 and
     * create 1000 give 0.
     */
    private void putFields(PropertiesSafeWrapper prop, ReportData reportData) {
        if (prop == null || reportData == null) {
            return;
        }

        NetworkConfig interceptorChain;

        // Device, terminal and sample-rate fields are present only when a config is available.
        interceptorChain = NetworkServiceLocator.getInterceptorChain();
        if (interceptorChain != null) {
            prop.put("devtype", interceptorChain.getDeviceBrand()); // 手机型号
            prop.put("termtype", interceptorChain.getTermType()); // 终端类型
            prop.put("sample_rate", interceptorChain.getReportRate()); // 客户端采样率
        }
        prop.put("nettype", getNetType()); // 网络类型
        prop.put("http_code", reportData.getResultCode()); // http code
        if (reportData.getThrowable() != null) {
            prop.put("exception", reportData.getThrowable().getClass().getSimpleName()); // exception simplename
            prop.put("err_msg", reportData.getThrowable().getMessage()); // exception message
        } else {
            // A record without a throwable is marked with error code "1000" on the record itself,
            // before retcode is read.
            reportData.setErrorCode("1000");
        }
        prop.put("retcode", reportData.getErrorCode());  // retcode

        prop.put("cgi", reportData.getMessage());  // 接口路径

        long totalTime = reportData.getSendTime() - reportData.getCreateTime();
        prop.put("totalTime", Math.max(totalTime, 0)); // 本次调用的整个生命周期时长 // finished time

        totalTime = reportData.getReportEndTime() - reportData.getReportStartTime();
        prop.put("dataParseTime", Math.max(totalTime, 0)); // 数据解析时长 // data parser time

        // Concatenating with "" makes a null value the text "null" instead of leaving the key out.
        prop.put("msg", reportData.getExtraInfo() + "");

        prop.put("qn-rid", reportData.reportTag + "");

        // Queue time runs from creation to reportTime, a public field read directly.
        totalTime = reportData.reportTime - reportData.getCreateTime();  // 队列时间 // async queue time
        prop.put("queueTime", Math.max(totalTime, 0));

        OkPerformance okPerformance = reportData.getPerformanceData();
        if (okPerformance != null) {
            totalTime = okPerformance.getCallStartTime() - reportData.getCreateTime();
            prop.put("initialTime", Math.max(totalTime, 0));  // 初始阶段时长

            prop.put("domain", okPerformance.getDnsDomain()); // 域名

            totalTime = okPerformance.getDnsEndTime() - okPerformance.getDnsStartTime();
            prop.put("dnsTime", Math.max(totalTime, 0));   // dns解析时间

            // The later of the failed and end stamps is used, so a failed connect still gives a
            // tcpTime. For example, start 100, end 0 and failed 400 give 300.
            long connectEndTime = okPerformance.getConnectFailedTime() > okPerformance.getConnectEndTime() ?
                    okPerformance.getConnectFailedTime() : okPerformance.getConnectEndTime();
            totalTime = connectEndTime - okPerformance.getConnectStartTime(); // tcp时间
            prop.put("tcpTime", Math.max(totalTime, 0));

            totalTime = okPerformance.getSecureConnectEndTime() - okPerformance.getSecureConnectStartTime(); // tls时间
            prop.put("tlsTime", Math.max(totalTime, 0));

            totalTime = okPerformance.getResponseBodyEndTime() - okPerformance.getResponseBodyStartTime();
            prop.put("transferTime", Math.max(totalTime, 0));  // http数据包传输过程时长

            prop.put("data_len", okPerformance.getResponseDataSize()); // 返回包大小

            prop.put("server_ip", okPerformance.getConnectIp()); // 网络连接IP地址

            prop.put("server_code", okPerformance.getStatusCode()); // 服务器返回码

            // Measured from the end of the request headers to the end of the response headers.
            totalTime = okPerformance.getResponseHeadersEndTime() - okPerformance.getRequestHeadersEndTime();
            prop.put("firstPacketTime", Math.max(totalTime, 0));   // http第一包到达时间

            totalTime = okPerformance.getCallEndTime() - okPerformance.getCallStartTime();
            prop.put("netTime", Math.max(totalTime, 0));

            prop.put("recInfo", okPerformance.recInfo + "");
        }
    }
}
