package com.tencent.reading.push.task;

import java.util.HashSet;
import java.util.Set;

/**
 * The work that must finish before the push process exits: requests to the push server that
 * wait for their answer. The process exit waits for them, at most 10 s.
 */
public class TaskQueue {

    private static final long MAX_WAIT_MS = 10000L;
    private static final Set<Object> PENDING = new HashSet<>();

    private TaskQueue() {
    }

    static void hold(Object task) {
        synchronized (PENDING) {
            PENDING.add(task);
        }
    }

    static void release(Object task) {
        synchronized (PENDING) {
            PENDING.remove(task);
            PENDING.notifyAll();
        }
    }

    public static boolean hasIdleTasks() {
        synchronized (PENDING) {
            return !PENDING.isEmpty();
        }
    }

    /** Waits until the pending work is done or 10 s have passed. */
    public static void runMainTasks() {
        long deadline = System.currentTimeMillis() + MAX_WAIT_MS;
        synchronized (PENDING) {
            long left;
            while (!PENDING.isEmpty() && (left = deadline - System.currentTimeMillis()) > 0) {
                try {
                    PENDING.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
