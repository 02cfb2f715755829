package com.tencent.reading.common.rx;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;

public class RxSchedulers extends RxJavaSchedulersHook {

    /**
     * Holder class defers building the instance until the first getInstance call. Class loading
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final RxSchedulers INSTANCE = new RxSchedulers();
    }

    private RxSchedulers() {}

    public static RxSchedulers getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Scheduler getComputationScheduler() {
        return SchedulerFactory.createSerialScheduler("unnamed-heavy-task");
    }

    @Override
    public Scheduler getIOScheduler() {
        return SchedulerFactory.createScheduler("unnamed-io-task");
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return super.getNewThreadScheduler();
    }
}
