package com.tencent.vas.adsdk.util.rx;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the ad SDK's data requests.
 */
public class RxSchedulers {

    /** Where requests run: the I/O threads. */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
