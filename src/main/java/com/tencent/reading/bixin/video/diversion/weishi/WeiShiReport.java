/*
 * Sends analytics events for the diversion card through BossReporter: an exposure event, and a
 * click event that carries a status string such as jump_click or download_complete.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

import android.content.Context;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

public class WeiShiReport {

    public static void reportExposure(Context call) {
        if (call == null) {
            return;
        }
        BossReporter.trackEvent(call, "exchange_card_exposure");
    }

    /**
     * A null context sends nothing; the status is stored under the key status.
     */
    public static void reportClickStatus(Context call, String status) {
        if (call == null) {
            return;
        }
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.put("status", status);
        BossReporter.trackEventWithProps(call, "exchange_card_click", params);
    }
}
