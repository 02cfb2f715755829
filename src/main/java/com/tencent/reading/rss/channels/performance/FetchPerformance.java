/*
 * Records when each stage of loading a channel list happens and sends all the readings as one
 * analytics event. Callers stamp stages with the mark methods as the fetch proceeds, attach
 * context with the chainable setters, record the outcome with setResult, and then call report.
 * report builds a property map off the calling thread from whatever the fields hold at that moment
 * and passes it to BossReporter. Any stage that was never marked is reported as 0.
 */
package com.tencent.reading.rss.channels.performance;

import android.os.SystemClock;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.ReportData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;

import rx.Observable;

public class FetchPerformance {

    /**
     * Only FROM_LOCAL is reported as "local"; any other value, including null, is reported as
     * "net".
     */
    private ChannelListResultWrapper.DataFrom dataFrom;
    /**
     * This and every other long stage field holds SystemClock.elapsedRealtime() in milliseconds,
     * so subtracting a start field from its end field gives the stage duration; a field stays 0
     * until its mark method runs.
     */
    private long triggerTimestamp;
    private long checkAutoRefreshStart;
    private long checkAutoRefreshEnd;
    private long constructParamStart;
    private long constructParamEnd;
    private long retrieveDataStart;
    private long retrieveDataEnd;
    private String refreshFrom = "";
    /**
     * Reported as "downPull" when 0 and as "upPull" for any other value.
     */
    private int direction;
    /**
     * When null, report leaves out every network and OkPerformance key.
     */
    private ReportData netPerformance;
    private boolean success;
    private Throwable error;
    private String identifier;
    private ChannelFetchType fetchType;
    private int dataLength;
    private long startProcessDataInSupplier;
    private long endProcessDataInSupplier;
    private long startProcessDataInCache;
    private long endProcessDataInCache;
    private long dataTransmitToController;
    private long dataTransmitToFormater;
    private long startProcessLayout;
    private long endProcessLayout;
    private long startProcessInFormaterHandler;
    private long endProcessInFormaterHandler;
    private long startProcessVerticalCell;
    private long endProcessVerticalCell;
    private long startProcessDataList;
    private long endProcessDataList;
    private long startProcessTips;
    private long endProcessTips;


    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, so timestamps from one
     * process can be compared even if the wall clock is changed between marks.
     */
    private long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Each mark method overwrites its field, so calling one twice keeps only the later time.
     */
    public void markTriggerTimestamp() {
        triggerTimestamp = elapsedRealtime();
    }

    public void markCheckAutoRefreshStart() {
        checkAutoRefreshStart = elapsedRealtime();
    }

    public void markCheckAutoRefreshEnd() {
        checkAutoRefreshEnd = elapsedRealtime();
    }

    public void markConstructParamStart() {
        constructParamStart = elapsedRealtime();
    }

    public void markConstructParamEnd() {
        constructParamEnd = elapsedRealtime();
    }

    public void markRetrieveDataStart() {
        retrieveDataStart = elapsedRealtime();
    }

    public void markRetrieveDataEnd() {
        retrieveDataEnd = elapsedRealtime();
    }

    public void markStartProcessDataInSupplier() {
        startProcessDataInSupplier = elapsedRealtime();
    }

    public void markEndProcessDataInSupplier() {
        endProcessDataInSupplier = elapsedRealtime();
    }

    public void markStartProcessDataInCache() {
        startProcessDataInCache = elapsedRealtime();
    }

    public void markEndProcessDataInCache() {
        endProcessDataInCache = elapsedRealtime();
    }

    public void markDataTransmitToController() {
        dataTransmitToController = elapsedRealtime();
    }

    public void markDataTransmitToFormater() {
        dataTransmitToFormater = elapsedRealtime();
    }

    public void markStartProcessLayout() {
        startProcessLayout = elapsedRealtime();
    }

    public void markEndProcessLayout() {
        endProcessLayout = elapsedRealtime();
    }

    public void markStartProcessInFormaterHandler() {
        startProcessInFormaterHandler = elapsedRealtime();
    }

    public void markEndProcessInFormaterHandler() {
        endProcessInFormaterHandler = elapsedRealtime();
    }

    public void markStartProcessVerticalCell() {
        startProcessVerticalCell = elapsedRealtime();
    }

    public void markEndProcessVerticalCell() {
        endProcessVerticalCell = elapsedRealtime();
    }

    public void markStartProcessDataList() {
        startProcessDataList = elapsedRealtime();
    }

    public void markEndProcessDataList() {
        endProcessDataList = elapsedRealtime();
    }

    public void markStartProcessTips() {
        startProcessTips = elapsedRealtime();
    }

    public void markEndProcessTips() {
        endProcessTips = elapsedRealtime();
    }

    /**
     * The setters return this so that calls can be chained; setResult does not return this and
     * cannot be chained.
     */
    public FetchPerformance setDataFrom(ChannelListResultWrapper.DataFrom dataFrom) {
        this.dataFrom = dataFrom;
        return this;
    }

    public FetchPerformance setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public FetchPerformance setRefreshFrom(String refreshFrom) {
        this.refreshFrom = refreshFrom;
        return this;
    }

    public FetchPerformance setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public FetchPerformance setNetPerformance(ReportData netPerformance) {
        this.netPerformance = netPerformance;
        return this;
    }

    public FetchPerformance setFetchType(ChannelFetchType fetchType) {
        this.fetchType = fetchType;
        return this;
    }

    public FetchPerformance setDataLength(int dataLength) {
        this.dataLength = dataLength;
        return this;
    }

    /**
     * A non-null error adds a "stackTrace" key holding the full trace text; success is reported as
     * given, whatever error holds.
     */
    public void setResult(boolean success, Throwable error) {
        this.success = success;
        this.error = error;
    }

    /**
     * Returns at once, and the event is sent on the "channel_list_performance" background
     * scheduler. The callable reads the fields when it runs, not when report is called, so marks
     * or setters applied after report may or may not appear in the event.
     */
    public void report() {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Keys are added in a fixed order, and keys that depend on optional data are
                // skipped rather than given a placeholder value.
                PropertiesSafeWrapper receive = new PropertiesSafeWrapper();
                receive.put("identifier", identifier);
                receive.put("dataFrom", dataFrom == ChannelListResultWrapper.DataFrom.FROM_LOCAL ? "local" : "net");
                receive.put("refreshFrom", refreshFrom);
                receive.put("direction", direction == 0 ? "downPull" : "upPull");
                receive.put("success", success);
                // The key is left out entirely when there is no error, so consumers must treat its
                // absence as no failure.
                if (null != error) {
                    receive.put("stackTrace", stackTraceOf(error));
                }
                // fetchType is optional; when it is null the "fetchType" key is left out.
                if (fetchType != null) {
                    receive.put("fetchType", fetchType.convertToString());
                }
                receive.put("dataLength", dataLength);
                receive.put("triggerTimestamp", triggerTimestamp);
                receive.put("checkAutoRefreshStartTimestamp", checkAutoRefreshStart);
                receive.put("checkAutoRefreshEndTimestamp", checkAutoRefreshEnd);
                receive.put("constructParamStartTimestamp", constructParamStart);
                receive.put("constructParamEndTimestamp", constructParamEnd);
                receive.put("retrieveDataStartTimestamp", retrieveDataStart);
                receive.put("retrieveDataEndTimestamp", retrieveDataEnd);
                receive.put("startProcessDataInSupplierTimestamp", startProcessDataInSupplier);
                receive.put("endProcessDataInSupplierTimestamp", endProcessDataInSupplier);
                receive.put("startProcessDataInCacheTimestamp", startProcessDataInCache);
                receive.put("endProcessDataInCacheTimestamp", endProcessDataInCache);
                receive.put("dataTransmitToControllerTimestamp", dataTransmitToController);
                receive.put("dataTransmitToFormaterTimestamp", dataTransmitToFormater);
                receive.put("startProcessLayoutTimestamp", startProcessLayout);
                receive.put("endProcessLayoutTimestamp", endProcessLayout);
                receive.put("startProcessInFormaterHandlerTimestamp", startProcessInFormaterHandler);
                receive.put("endProcessInFormaterHandlerTimestamp", endProcessInFormaterHandler);
                receive.put("startProcessVerticalCellTimestamp", startProcessVerticalCell);
                receive.put("endProcessVerticalCellTimestamp", endProcessVerticalCell);
                receive.put("startProcessDataListTimestamp", startProcessDataList);
                receive.put("endProcessDataListTimestamp", endProcessDataList);
                receive.put("startProcessTipsTimestamp", startProcessTips);
                receive.put("endProcessTipsTimestamp", endProcessTips);
                // These values come from the network layer's ReportData. The two optional levels
                // (netPerformance, then its OkPerformance data) are checked separately, so an
                // event can carry network times without the detailed connection phases.
                if (netPerformance != null) {
                    receive.put("netWorkCreateTime", netPerformance.getCreateTime());
                    receive.put("netWorkFinishTime", netPerformance.getSendTime());
                    receive.put("netWorkDataParseStartTime", netPerformance.getReportStartTime());
                    receive.put("netWorkDataParseEndTime", netPerformance.getReportEndTime());
                    receive.put("netWorkResponseCode", netPerformance.getResultCode());
                    // The OkPerformance values cover the phases of one HTTP call (DNS, connect,
                    // TLS, headers, body, end), each passed through as the network layer recorded
                    // it.
                    if (netPerformance.getPerformanceData() != null) {
                        OkPerformance okPerformance = netPerformance.getPerformanceData();
                        receive.put("okStartTime", okPerformance.getCallStartTime());
                        receive.put("okDnsDomain", okPerformance.getDnsDomain());
                        receive.put("okDnsStartTime", okPerformance.getDnsStartTime());
                        receive.put("okDnsEndTime", okPerformance.getDnsEndTime());
                        receive.put("okConnectIp", okPerformance.getConnectIp());
                        receive.put("okConnectStartTime", okPerformance.getConnectStartTime());
                        receive.put("okSecureConnectStart", okPerformance.getSecureConnectStartTime());
                        receive.put("okSecureConnectEnd", okPerformance.getSecureConnectEndTime());
                        receive.put("okConnectEndTime", okPerformance.getConnectEndTime());
                        receive.put("okConnectFailTime", okPerformance.getConnectFailedTime());
                        // The exception text is added only when a connection exception was
                        // recorded, so the key is absent on calls that did not fail to connect.
                        if (okPerformance.getException() != null) {
                            receive.put("okConnectFailException", stackTraceOf(okPerformance.getException()));
                        }
                        receive.put("okConnectionAcquiredTime", okPerformance.getConnectionAcquiredTime());
                        receive.put("okConnectionReleaseTime", okPerformance.getConnectionReleasedTime());
                        receive.put("okRequestHeadersStartTime", okPerformance.getRequestHeadersStartTime());
                        receive.put("okRequestHeadersEndTime", okPerformance.getRequestHeadersEndTime());
                        receive.put("okRequestBodyStartTime", okPerformance.getRequestBodyStartTime());
                        receive.put("okRequestBodyEndTime", okPerformance.getRequestBodyEndTime());
                        receive.put("okResponseHeadersStartTime", okPerformance.getResponseHeadersStartTime());
                        receive.put("okResponseHeadersEndTime", okPerformance.getResponseHeadersEndTime());
                        receive.put("okResponseBodyStartTime", okPerformance.getResponseBodyStartTime());
                        receive.put("okResponseBodyEndTime", okPerformance.getResponseBodyEndTime());
                        receive.put("okResponseHeaderCode", okPerformance.getStatusCode());
                        receive.put("okResponseDataSize", okPerformance.getResponseDataSize());
                        receive.put("okCallEndTime", okPerformance.getCallEndTime());
                        receive.put("okCallFailedTime", okPerformance.getCallFailedTime());
                        receive.put("recInfo", okPerformance.recInfo);
                    }
                }
                // Returning true only completes the Observable; the empty subscriber ignores the
                // value.
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_data_performance", receive);
                return true;
            }
        })
                .subscribeOn(SchedulerFactory.createBackgroundScheduler("channel_list_performance"))
                .subscribe(new RxSubscriber<Boolean>() {

                });
    }

    /**
     * Returns the same text printStackTrace writes to stderr, including any "Caused by" chains,
     * captured in memory through a StringWriter. A null throwable throws NullPointerException.
     */
    public static String stackTraceOf(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }
}
