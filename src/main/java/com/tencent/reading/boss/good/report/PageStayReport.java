/*
 * Reports a page stay through LaunchEvent, with "2" and an empty string as its first two values,
 * carrying a page id and several millisecond times. Callers set the times, call computeDuration,
 * optionally set enabled, and then call send. validate marks the report invalid when duration or
 * end minus start fall outside its limits, and report then sends nothing.
 */
package com.tencent.reading.boss.good.report;

import com.tencent.reading.boss.good.event.LaunchEvent;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import org.json.JSONObject;

public class PageStayReport extends BaseReport {
    private String pageId;
    private long startTime;
    private long firstTime;
    private long secondTime;
    private long thirdTime;
    private long duration;
    private long endTime;
    private long extraTime;

    private boolean valid = true;

    private PageStayReport() {

    }

    public static PageStayReport create() {
        return new PageStayReport();
    }

    public PageStayReport setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public PageStayReport setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public PageStayReport setFirstTime(long firstTime) {
        this.firstTime = firstTime;
        return this;
    }

    public PageStayReport setSecondTime(long secondTime) {
        this.secondTime = secondTime;
        return this;
    }

    public PageStayReport setThirdTime(long thirdTime) {
        this.thirdTime = thirdTime;
        return this;
    }

    /**
     * With start 1000, first 3000 and third 2500, duration is 2000; run this after the times are
     * set, or duration stays 0 and validate rejects the report.
     */
    public PageStayReport computeDuration() { // duration = Math.max(第一个，第三个) - startTime
        this.duration = Math.max(firstTime, thirdTime) - startTime;
        if (duration < 0) {
            duration = 0;
        }
        return this;
    }

    public PageStayReport setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public PageStayReport setExtraTime(long extraTime) {
        this.extraTime = extraTime;
        return this;
    }

    public PageStayReport withEnabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    @Override
    void validate() {
        // Valid needs 0 < duration <= 7000 and 0 < end - start <= 45000; valid is never reset to
        // true, so a later send of the same object sends nothing either.
        if (duration > 7000 || duration <= 0) {
            valid = false;
        }
        if (endTime - startTime <= 0 || endTime - startTime > 45000) {
            valid = false;
        }
        if (extraTime > 0 && extraTime - startTime > 45000) { // 距开始时间超过45s时校正为0
            extraTime = 0;
        }
    }

    @Override
    void report(PropertiesSafeWrapper params, JSONObject extra) {
        if (!valid) {
            return;
        }
        // Each long is sent as its decimal string; unset times go out as "0".
        LaunchEvent.report(params, "2", "", pageId,
                formatLong(startTime), formatLong(firstTime), formatLong(secondTime),
                formatLong(thirdTime), formatLong(duration), formatLong(endTime), formatLong(extraTime),
                extra, enabled);
    }

    private String formatLong(long time) {
        return String.valueOf(time);
    }

}
