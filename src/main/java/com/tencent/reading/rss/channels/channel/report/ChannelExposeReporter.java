/*
 * Adapts the generic expose reporter to channel exposure. The constructor sets fixed log, dispatch
 * and report names and turns realtime mode off. It installs a merge callback that folds queued
 * report items into one JSON payload, and a report callback that turns each lifecycle notice of
 * the base reporter into a tracking event. The limit and delay getters use a remote-config value
 * when it is positive and otherwise fall back to the base defaults. ChannelExposeToServerManager
 * reads isReportMonitorOpen to decide whether its foreground and background work runs.
 */
package com.tencent.reading.rss.channels.channel.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.ItemExposeReport;
import com.tencent.reading.module.rad.report.ExposeReportItem;
import com.tencent.reading.module.rad.report.events.ExposeReporter;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChannelExposeReporter extends ExposeReporter {

    /**
     * The name and mode setters run after super(...) returns, so they see a fully built base
     * reporter.
     */
    public ChannelExposeReporter(String reportName, String exposureDb) {
        super(reportName, exposureDb);
        setLogName("channel_exposure_log");
        setDispatchName("channel_exposure_dispatch");
        setReportName("channel_exposure_report");
        setRealtime(false);
        // The forward uses ChannelExposeReporter.this on purpose. An unqualified call inside the
        // anonymous class would resolve to MergeCallback's own mergeExposeReports and call itself
        // forever.
        setMergeCallback(new MergeCallback() {

            @Override
            public String mergeExposeReports(List<ExposeReportItem> exposeReports) {
                return ChannelExposeReporter.this.mergeExposeReports(exposeReports);
            }
        });

        // Each callback builds a fresh property bag and sends one tracking event named after that
        // callback. The property key differs by event: size, maxCount, reportSize plus success, or
        // reason.
        setReportCallback(new ReportCallback() {

            @Override
            public void onCommitToDb(int size) {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                args.put("size", size);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_commit_to_db", args);
            }

            @Override
            public void onRetryCountExceed() {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                // The value is read when the event fires, so it is the limit in force at that
                // moment: the remote value if positive, else the base default.
                args.put("maxCount", getMaxCacheReportRetryCount());
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_retry_count_exceed", args);
            }

            @Override
            public void onCacheReport(int size) {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                args.put("reportSize", size);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_cache_report", args);
            }

            @Override
            public void onCacheReportResult(boolean result, int size) {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                args.put("success", result);
                args.put("reportSize", size);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_cache_report_result", args);
            }

            @Override
            public void onCacheRunError(Throwable throwable) {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                // A null throwable gets a placeholder text so the reason key is never left out.
                // getMessage() itself may still be null.
                args.put("reason", throwable != null ? throwable.getMessage() : "null reason");
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_cache_run_error", args);
            }

            @Override
            public void onRtReportResult(boolean success) {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                args.put("success", success);
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_rt_report_result", args);
            }

            @Override
            public void onRtRunError(Throwable throwable) {
                PropertiesSafeWrapper args = new PropertiesSafeWrapper();
                args.put("reason", throwable != null ? throwable.getMessage() : "null reason");
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_exposure_on_rt_run_error", args);
            }
        });
    }

    /**
     * 处理曝光数据的合并工作
     */
    private String mergeExposeReports(List<ExposeReportItem> exposeReports) {
        // Null or empty input gives null, meaning there is no merged payload.
        if (exposeReports == null || exposeReports.size() == 0) {
            return null;
        }
        // Map value: set(ReportHolder)
        HashMap<String, HashSet<ItemExposeReport.ReportHolder>> expMap = new HashMap<>();
        // The output has the same double-encoded shape as each input. It is a JSON object whose
        // values are strings, each holding a JSON array of ReportHolder.
        HashMap<String, String> result = new HashMap<>();

        for (ExposeReportItem exposeReportItem : exposeReports) {
            // Each item's reportJson is read as a map from key to a JSON string. An item whose map
            // parses to null adds nothing and does not stop the merge.
            HashMap<String, String> map = JSON.parseObject(exposeReportItem.reportJson, new TypeReference<HashMap<String, String>>() {
            });
            if (map != null) {
                for (String key : map.keySet()) {
                    // Parsing into a HashSet collapses duplicate holders, as judged by
                    // ReportHolder's equals and hashCode, both inside one item and across items in
                    // addAll below.
                    HashSet<ItemExposeReport.ReportHolder> exposeItem = JSON.parseObject(map.get(key), new TypeReference<HashSet<ItemExposeReport.ReportHolder>>() {
                    });
                    if (exposeItem != null && exposeItem.size() > 0) {
                        for (ItemExposeReport.ReportHolder holder : exposeItem) {
                            // Every holder that reaches the merge is marked isRepeat = 1 before it
                            // is stored.
                            holder.isRepeat = 1;
                        }
                        // Sets for the same key are unioned. For example, items {"a":[h1]} and
                        // {"a":[h1,h2]} give "a" mapped to one set of h1 and h2, provided the two
                        // h1 entries are equal.
                        if (expMap.containsKey(key)) {
                            expMap.get(key).addAll(exposeItem);
                        } else {
                            expMap.put(key, exposeItem);
                        }
                    } else {
                        // One key whose value is empty or parses to null aborts the whole merge
                        // with null. Entries already gathered from earlier items are dropped too.
                        return null;
                    }
                }
            }
        }
        for (String recId : expMap.keySet()) {
            if (expMap.get(recId) != null) {
                // Each merged set is serialized back to a JSON string to restore the input's value
                // format.
                result.put(recId, JSON.toJSONString(expMap.get(recId)));
            }
        }
        return JSON.toJSONString(result);
    }

    @Override
    public int getMaxBatchCount() {
        // Only a strictly positive remote value wins. Zero or a negative value falls back to the
        // base class.
        if (RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeMaxBatchReportCount() > 0) {
            return RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeMaxBatchReportCount();
        }
        return super.getMaxBatchCount();
    }

    @Override
    public long getCacheExpiredTime() {
        if (RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeCacheExpiredTime() > 0) {
            // The multiply is done as long (1000L), so a large remote value cannot overflow int. A
            // remote 600 returns 600000.
            return RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeCacheExpiredTime() * 1000L;
        }
        return super.getCacheExpiredTime();
    }

    @Override
    public int getMaxCacheCount() {
        if (RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeMaxCacheCount() > 0) {
            return RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeMaxCacheCount();
        }
        return super.getMaxCacheCount();
    }

    @Override
    public int getMaxCacheReportRetryCount() {
        if (RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeMaxCacheReportRetryCount() > 0) {
            return RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeMaxCacheReportRetryCount();
        }
        return super.getMaxCacheReportRetryCount();
    }

    @Override
    public long getFlushToCacheDelay() {
        if (RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeFlushToCacheDelay() > 0) {
            // Same scaling as the cache expiry: a remote 5 returns 5000.
            return RemoteConfigHelper.getInstance().getRemoteConfig().getChannelExposeFlushToCacheDelay() * 1000L;
        }
        return super.getFlushToCacheDelay();
    }

    @Override
    public boolean isReportMonitorOpen() {
        // The remote flag alone decides here; there is no base fallback.
        return RemoteConfigHelper.getInstance().getRemoteConfig().getChanalExposeReportMonitorOpen();
    }
}
