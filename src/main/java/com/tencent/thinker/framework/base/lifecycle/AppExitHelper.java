/*
 * Listens on RxBus for AppLifecycleEvent. Type 2 schedules a task that, ten seconds later,
 * finishes every activity and kills the process, and type 1 cancels that pending task; other types
 * are ignored.
 */
package com.tencent.thinker.framework.base.lifecycle;

import android.os.Process;

import com.tencent.reading.utils.HandlerUtils;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.event.RxBus;

import rx.functions.Action1;

/**
 * 用于检测是否需要主动杀进程
 */

public class AppExitHelper {
    /**
     * A single shared instance, so the cancel in case 1 removes exactly what case 2 posted.
     */
    private static Runnable killRunnable = new Runnable() {
        @Override
        public void run() {
            // Activities are finished before the process is killed.
            ActivityStackUtils.finishAll();
            killProcess();
        }

    };

    public static void killProcess(){
        try {
            Process.killProcess(Process.myPid());
            // System.exit runs only if killProcess returns, and any Throwable from either call is
            // swallowed.
            System.exit(10);
        } catch (Throwable e){
        }
    }

    public static void watchAppLifecycle() {
        RxBus.getInstance().observe(AppLifecycleEvent.class)
                .subscribe(new Action1<AppLifecycleEvent>() {
                    @Override
                    public void call(AppLifecycleEvent event) {
                        switch (event.mEventType) {
                            case 1:
                                bi_cancel();
                                break;
                            case 2:
                                // 10秒后销毁所有页面并杀掉进程
                                HandlerUtils.postDelayed(killRunnable, 10 * 1000);
                                break;
                        }
                    }

                    private void bi_cancel() {
                        HandlerUtils.cancel(killRunnable);
                    }
                });
    }

}
