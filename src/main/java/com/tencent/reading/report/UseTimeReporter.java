/*
 * Reports how long the app was used, from TimerPool time holders. reportUseTimeFrom takes the
 * boot-clock and absolute-clock durations of a holder and builds parameters through
 * ReportInfoFactory. It checks both durations against a 2-second to 6-hour range and sends either
 * the retention event or error events through EventReporter. reportMissedDuration does the same on
 * a background task for any "app" timer still held in the pool.
 */
package com.tencent.reading.report;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.server.ReportInfoFactory;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;

import java.util.Iterator;
import java.util.Map;

/**
 * 上报用户的使用情况
 */

public class UseTimeReporter {

    /**
     * 结束timer
     */
    public static void endTimer(String typeString) {
        TimerPool.getInstance().end(typeString);
    }

    /**
     * 结束timer 并上报耗时时间的统计
     */
    public static void reportTimerEnd(String typeString, String activeFrom) {
        // A null holder from getTimeHolder makes reportUseTimeFrom return without reporting.
        reportUseTimeFrom(TimerPool.getInstance().getTimeHolder(typeString), activeFrom);
    }


    public static void reportUseTime(TimerPool.TimeHolder timeHolder) {
        reportUseTimeFrom(timeHolder, null);
    }


    public static void reportUseTimeFrom(TimerPool.TimeHolder timeHolder, String activeFrom) {
        if (timeHolder == null) {
            return;
        }
        long bootStart = timeHolder.beginBoot;
        long bootEnd = timeHolder.endBoot;

        // After dividing by 1000, both durations are compared with 2 and 21600 (6*60*60), which
        // match the 2 seconds and 6 hours in the warning. Integer division truncates, so 1500
        // becomes 1 and fails the check, while 90000 becomes 90 and passes.
        long bootDuration = timeHolder.durationBoot / 1000;
        long startAbsolute = timeHolder.begin;
        long endAbsolute = timeHolder.end;
        long absoluteDuration = timeHolder.duration / 1000;
        Map<String, String> params = ReportInfoFactory.buildReportParams(2, startAbsolute, endAbsolute, bootDuration);
        if (!TextUtils.isEmpty(activeFrom)) {
            params.put("activefrom", activeFrom);
        }
        // 耗时
        long duration = absoluteDuration;
        // An out-of-range absolute duration only adds an error event, so it does not decide
        // whether the retention event is sent.
        if (duration < 2 || duration > 6 * 60 * 60) {
            reportError("error_type_absolute", bootStart, bootEnd, params);
        }
        duration = bootDuration;
        // Only the boot duration decides between the retention event and the relative error.
        // reportError writes into the shared params map, so after an absolute error the retention
        // event also carries errorType and device fields, and a second error overwrites errorType
        // with error_type_relative.
        if (duration < 2 || duration > 6 * 60 * 60) {
            LogUploader.warn("NewUseTimeReporter", "app use time less than 2 second or more than 6 hours."
                    + "bootStart=" + bootStart + ", bootEnd=" + bootEnd);
            // 上报异常事件
            reportError("error_type_relative", bootStart, bootEnd, params);
        } else {
            EventReporter.reportEventWithParams("kb_app_retention_new", params);
        }
    }

    /**
     * 上报异常
     */
    public static final void reportError(String errorType, long bootStart, long bootEnd, Map<String, String> params) {
        // With null params, the error event is still sent, but without any properties, because
        // reportEventWithParams treats a null map as none.
        if (params != null) {
            params.put("errorType", "" + errorType);
            params.put("begin_time_relative", "" + bootStart);
            params.put("end_time_relative", "" + bootEnd);
            params.put("brand", Build.BRAND);
            params.put("model", Build.MODEL);
            params.put("manufacturer", Build.MANUFACTURER);
        }
        EventReporter.reportEventWithParams("kb_error_retention_new", params);
    }

    /**
     * 上报没有完全关闭的，可能是异常了的app timer
     */
    public static void reportMissedDuration() {
        // Runs off the calling thread as a NamedTask; exceptions are printed and not passed on.
        TaskExecutor.execute(
                new NamedTask("reportMissedDuration") {
                    @Override
                    public void run() {
                        try {
                            Map<String, TimerPool.TimeHolder> times = TimerPool.getAllTimers();
                            if (times == null || times.size() == 0) { // 没有计时数据则直接返回
                                return;
                            }
                            Iterator<Map.Entry<String, TimerPool.TimeHolder>> it = times.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, TimerPool.TimeHolder> entry = it.next();
                                String type = entry.getKey();
                                TimerPool.TimeHolder holder = entry.getValue();
                                // Only the entry keyed "app" with a non-null holder is reported;
                                // other timer types are ignored.
                                if ("app".equals(type) && holder != null) {
                                    UseTimeReporter.reportUseTime(holder);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2);
    }

}
