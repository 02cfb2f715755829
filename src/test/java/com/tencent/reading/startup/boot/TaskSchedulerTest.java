package com.tencent.reading.startup.boot;

import android.content.Intent;
import android.os.SystemClock;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.system.HeadsetPlugReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The deferred start (InitManager's background services, which register the app's receivers)
 * runs when the home page reports its list ready, else on its timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class TaskSchedulerTest {

    private final Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);

    @Before
    public void unplug() {
        HeadsetPlugReceiver.getInstance().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    }

    /**
     * Sends the plug broadcast every step until the registered receiver hears it. Each step also
     * waits 50 ms of real time for the background start, which is slow on a loaded machine.
     */
    private boolean receiversRegisteredWithin(int steps, long stepMillis) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(plugged);
            ShadowLooper.idleMainLooper();
            if (HeadsetPlugReceiver.getInstance().isHeadsetPlugged()) {
                return true;
            }
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void deferredStartRunsOnItsTimerWithoutAPageReadySignal() throws Exception {
        assertFalse(receiversRegisteredWithin(1, 0));
        assertTrue(receiversRegisteredWithin(400, 100));
    }

    @Test
    public void pageListReadyRunsTheDeferredStartBeforeTheTimer() throws Exception {
        long start = SystemClock.uptimeMillis();
        TaskScheduler.notifyPageListReady(false, null);
        assertTrue(receiversRegisteredWithin(400, 5));
        assertTrue(SystemClock.uptimeMillis() - start < TaskScheduler.getInitialDelay());
    }
}
