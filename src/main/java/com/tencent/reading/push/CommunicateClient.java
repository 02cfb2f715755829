/*
 * Singleton that forwards connect and connectError to CommunicateService once that service holds a
 * binder. Each call becomes a task posted via PushBridge: at once when the binder exists,
 * otherwise after a delay, and if the binder is still missing when it runs, the call is only
 * logged and dropped.
 */
package com.tencent.reading.push;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.communicate.CommunicateApi;
import com.tencent.reading.push.communicate.CommunicateService;
import com.tencent.reading.push.util.LazyInstance;
import com.tencent.reading.push.util.PushLogger;

public class CommunicateClient implements CommunicateApi {
    /**
     * Created on the first getInstance call; the private constructor keeps it the only instance.
     */
    private final static LazyInstance<CommunicateApi> instanceHolder = new LazyInstance<CommunicateApi>() {
        @Override
        protected CommunicateApi create() {
            return new CommunicateClient();
        }
    };

    private CommunicateClient() {
    }

    public static CommunicateApi getInstance() {
        return instanceHolder.get();
    }

    @Override
    public void connect() {
        tryCommunicate(new CommunicateTask() {
            @Override
            public void execute() {
                CommunicateService.getInstance().connect();
            }
        });
    }

    @Override
    public void connectError(final Throwable throwable) {
        tryCommunicate(new CommunicateTask() {
            @Override
            public void execute() {
                CommunicateService.getInstance().connectError(throwable);
            }
        });
    }

    private boolean isServiceConnected() {
        return CommunicateService.getInstance().getBinder() != null;
    }

    private void tryCommunicate(final CommunicateTask task) {
        // Example: binder present gives 0 ms; binder absent gives 5 * 1000 = 5000 ms, with one
        // check when the task runs and no retry after that.
        final long delay = isServiceConnected() ? 0 : 5 * 1000;
        PushBridge.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the task runs because the binder may have been set or cleared
                // during the delay.
                if (isServiceConnected()) {
                    task.execute();
                    PushLogger.verbose("CommunicateService", "tryCommunicate. time:" + delay);
                } else {
                    PushLogger.error("CommunicateService", "PushUtil.communicateServiceConnection == null");
                }
            }
        }, delay);
    }


    interface CommunicateTask {
        void execute();
    }
}
