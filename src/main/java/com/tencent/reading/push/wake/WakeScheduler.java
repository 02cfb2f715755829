package com.tencent.reading.push.wake;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.reading.push.wake.manager.PushWakeManager;
import com.tencent.reading.push.wake.syncaccount.SyncAccountWaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the push process waking up: a repeating alarm to the alarm receiver every 5 minutes and
 * the sync-account waker, unless that one was removed before init.
 */
public class WakeScheduler {

    /** One way of waking the process. */
    public interface Waker {
        void schedule(Context context);

        void cancel();
    }

    private static final long ALARM_INTERVAL_MS = 5 * 60 * 1000L;
    private static final WakeScheduler INSTANCE = new WakeScheduler();

    private final List<Waker> wakers = new ArrayList<>();
    private Context context;

    private WakeScheduler() {
        wakers.add(new Waker() {
            private PendingIntent pendingIntent;

            @Override
            public void schedule(Context context) {
                if (PushWakeManager.alarmReceiverClass == null) {
                    return;
                }
                Intent intent = new Intent(context, PushWakeManager.alarmReceiverClass);
                intent.setAction(PushWakeManager.alarmAction);
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + ALARM_INTERVAL_MS, ALARM_INTERVAL_MS, pendingIntent);
                }
            }

            @Override
            public void cancel() {
                if (pendingIntent != null && context != null) {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (am != null) {
                        am.cancel(pendingIntent);
                    }
                }
            }
        });
        wakers.add(SyncAccountWaker.create());
    }

    public static WakeScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Waker waker : wakers) {
            waker.schedule(this.context);
        }
    }

    /** Drops the wakers of the same kind as the given one. */
    public synchronized void removeWaker(Waker waker) {
        if (waker == null) {
            return;
        }
        for (int i = wakers.size() - 1; i >= 0; i--) {
            if (wakers.get(i).getClass() == waker.getClass()) {
                wakers.remove(i);
            }
        }
    }

    /** Schedules the wakers again, e.g. after the network came back. */
    public synchronized void reschedule() {
        if (context != null) {
            init(context);
        }
    }

    public synchronized void cancelAll() {
        for (Waker waker : wakers) {
            waker.cancel();
        }
    }
}
