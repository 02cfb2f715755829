/*
 * Caches a server detection result for getSpeedExpiredTime milliseconds and uses it to let reports
 * through or hold them back. shouldReport reruns detection when the cache is stale and logs each
 * decision as a "boss_test_detect_res" event. lastCheckTime starts at 0, so with a config present
 * the first check is stale.
 */
package com.tencent.renews.network.performance.report;

import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.config.NetworkConfig;
import com.tencent.renews.network.http.detect.ServerDetector;
import com.tencent.renews.network.performance.ReportData;
import com.tencent.renews.network.utils.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class ReportThrottler {
    private long lastCheckTime;
    private boolean expired;

    public boolean isExpired() {
        NetworkConfig interceptorChain = NetworkServiceLocator.getInterceptorChain();
        if (interceptorChain == null ) {
            return false;
        }
        long expires = interceptorChain.getSpeedExpiredTime();
        // For example, last check 1000, expiry 60000 and now 50000 give 61000 > 50000, so the
        // cache is still fresh; with no config it never goes stale.
        return (lastCheckTime + expires) < System.currentTimeMillis();
    }

    public boolean shouldReport(ReportData reportData) {
        // 检测结果过期时重新检测
        boolean toVerify = false;
        if (isExpired()) {
            toVerify = true;
            // The field holds the last detect() result; true lets reports through until the next
            // refresh.
            expired = refreshExpiry();
        }

        if (!expired) {
            // A flag of 1 means the report was held back; isExpired 1 means detection ran during
            // this call.
            logThrottle(1, reportData.getResultCode(), toVerify ? 1 : 0);
            return false;
        } else {
            logThrottle(0, reportData.getResultCode(), toVerify ? 1 : 0);
            return true;
        }
    }

    private void logThrottle(int flag, int responseCode, int isExpired) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("flag", flag + "");
        properties.put("responseCode", responseCode + "");
        properties.put("isExpired", isExpired + "");

        BossReporter.report("boss_test_detect_res", properties);
    }

    public boolean refreshExpiry() {
        boolean res = ServerDetector.getInstance().detect();
        // The timestamp is taken after detect() returns, so the expiry window starts when
        // detection finishes.
        lastCheckTime = System.currentTimeMillis();
        return res;
    }
}
