package com.tencent.thinker.framework.base.session;

import android.os.SystemClock;

import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;

import java.util.UUID;

import rx.functions.Action1;

/**
 * The app's use session: a new one starts when the app comes back after more than half an hour
 * in the background.
 */
public class SessionManager {

    private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    private static final SessionManager sInstance = new SessionManager();

    /**
     * One session; sid and sessionId carry the same id, for the two report formats.
     */
    public static class Session {

        public final String sid;

        public final String sessionId;

        public final long startTime;

        Session(String id, long startTime) {
            this.sid = id;
            this.sessionId = id;
            this.startTime = startTime;
        }
    }

    private volatile Session session = newSession();

    private long backgroundSince;

    private SessionManager() {
        EventBus.getInstance().observe(AppLifecycleEvent.class).subscribe(new Action1<AppLifecycleEvent>() {
            @Override
            public void call(AppLifecycleEvent event) {
                onLifecycle(event.mEventType);
            }
        });
    }

    public static SessionManager getInstance() {
        return sInstance;
    }

    private static Session newSession() {
        return new Session(UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis());
    }

    private synchronized void onLifecycle(int type) {
        long now = SystemClock.elapsedRealtime();
        if (type == 2) {
            backgroundSince = now;
        } else if (type == 1) {
            if (backgroundSince > 0 && now - backgroundSince > SESSION_TIMEOUT) {
                session = newSession();
            }
            backgroundSince = 0;
        }
    }

    public Session getSession() {
        return session;
    }

    public long getTimeMillis() {
        return System.currentTimeMillis();
    }
}
