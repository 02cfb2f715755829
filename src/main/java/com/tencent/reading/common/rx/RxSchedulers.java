package com.tencent.reading.common.rx;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;

import rx.Scheduler;
import rx.b.g;

public class RxSchedulers extends g {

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
    public Scheduler ʻ_2() {
        return SchedulerFactory.createSerialScheduler("unnamed-heavy-task");
    }

    @Override
    public Scheduler ʼ() {
        return SchedulerFactory.createScheduler("unnamed-io-task");
    }

    @Override
    public Scheduler ʽ() {
        return super.ʽ();
    }
}
