package com.tencent.reading.push.bridge.impl;

import android.app.Application;

import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAppDelegateTest {

    @Test
    public void aRemovedTaggedRunnableNeverRuns() throws Exception {
        // Every thread of the pool is busy, so the tagged runnable waits in the queue.
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < TaskExecutors.POOL_SIZE; i++) {
            TaskExecutor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            }, 2);
        }
        AtomicInteger runs = new AtomicInteger();
        Runnable tagged = runs::incrementAndGet;
        PushAppDelegate delegate = new PushAppDelegate();

        delegate.postTagged("push_tag", tagged);
        delegate.removeTagged("push_tag", tagged);
        busy.countDown();

        CountDownLatch drained = new CountDownLatch(TaskExecutors.POOL_SIZE);
        for (int i = 0; i < TaskExecutors.POOL_SIZE; i++) {
            TaskExecutor.execute(drained::countDown, 2);
        }
        drained.await(5, TimeUnit.SECONDS);
        assertEquals(0, runs.get());
    }
}
