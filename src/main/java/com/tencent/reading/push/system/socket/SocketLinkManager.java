/*
 * Exposes the push socket link as a PushChannel. start() launches a SocketLinkLoop on a thread
 * named "QQNewsHeartThread", or, when that thread is still alive, asks the loop to check its
 * heartbeat. A network change wakes the running loop, and stop() quits every LoopThread of that
 * name found by enumerating threads.
 */
package com.tencent.reading.push.system.socket;

import com.tencent.reading.push.system.PushChannel;
import com.tencent.reading.push.system.msg.MsgManager;
import com.tencent.reading.push.system.events.WakeLockManager;
import com.tencent.reading.push.system.socket.link.ResponseHandler;
import com.tencent.reading.push.system.socket.config.PushScheduler;

public class SocketLinkManager implements PushChannel {
    public static final String TAG;
    SocketLinkLoop linkLoop;
    LoopThread loopThread;
    MsgManager listener;
    ResponseHandler responseHandler;

    private static class LoopThread extends Thread {
        private SocketLinkLoop loop;

        public LoopThread(SocketLinkLoop loop) {
            this.loop = loop;
        }

        @Override
        public void run() {
            SocketLinkLoop current = this.loop;
            if (current != null) {
                current.loop();
            }
        }

        /**
         * Stopping only sets the loop's flags and wakes its selector; the thread exits after its
         * current pass and runs the loop's cleanup itself.
         */
        public synchronized void quit() {
            if (this.loop != null) {
                this.loop.stop();
            }
        }
    }

    static {
        TAG = SocketLinkManager.class.getSimpleName();
    }

    public SocketLinkManager(MsgManager listener) {
        this.listener = listener;
        this.responseHandler = new ResponseHandler(this.listener);
    }

    @Override
    public void start() {
        if (!isLoopAlive()) {
            PushScheduler.logStart();
            startLoop();
            return;
        }
        this.linkLoop.checkHeartbeat();
    }

    @Override
    public void onNetworkChanged() {
        wakeLoop();
    }

    private void startLoop() {
        // The lock is acquired before the old loop is stopped, so the new thread starts out
        // holding the net wake lock that its select() releases while blocked.
        WakeLockManager.acquireNetWakeLock();
        stopLoop();
        this.linkLoop = new SocketLinkLoop(this.responseHandler);
        this.loopThread = new LoopThread(this.linkLoop);
        this.loopThread.setName("QQNewsHeartThread");
        this.loopThread.start();
    }

    // Stops every running loop thread, including ones left from earlier instances
    private void stopLoop() {
        Thread[] threads = new Thread[Thread.activeCount()];
        Thread.enumerate(threads);
        for (Thread t : threads) {
            // Matching on both the name and the type skips unrelated threads that share the name.
            if (t != null && t.getName().equals("QQNewsHeartThread") && (t instanceof LoopThread)) {
                ((LoopThread) t).quit();
            }
        }
        this.loopThread = null;
    }

    private boolean isLoopAlive() {
        LoopThread thread = this.loopThread;
        return thread != null && thread.isAlive();
    }

    private void wakeLoop() {
        if (this.linkLoop != null) {
            WakeLockManager.acquireNetWakeLock();
            this.linkLoop.wakeUp();
        }
    }

    @Override
    public void stop() {
        stopLoop();
    }
}
