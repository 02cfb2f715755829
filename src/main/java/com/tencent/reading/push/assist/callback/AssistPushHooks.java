package com.tencent.reading.push.assist.callback;

/**
 * Callbacks of assist push: the push service reports and logs through them.
 */
public class AssistPushHooks {

    public static class AssistPushCallback {

        public void onAssistPackage(String id) {
        }

        public void reportSuccess(String pkg, String type, long retry, long success) {
        }

        public void reportFail(String pkg, String type, long retry, long fail) {
        }

        public void onRetryStats(String id, long count, long success, long fail) {
        }

        public void reportStartByAssist(String id, String version, String rom) {
        }

        public void reportReceiveByAssist(String id, String version, String news) {
        }

        public void onAssistStopped(String id) {
        }

        public void onLog(String msg, boolean is) {
        }

        public void onError(String msg) {
        }

        public void onException(Throwable e) {
            e.printStackTrace();
        }
    }
}
