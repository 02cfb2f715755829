package com.tencent.thinker.framework.base.account.config;

/**
 * In-memory states of the login flows.
 */
public class AccountStates {

    /**
     * The share that waits for a login to finish (0 none).
     */
    public static class ShareState {

        private static final ShareState sInstance = new ShareState();

        private volatile int mShareType;

        public static ShareState getInstance() {
            return sInstance;
        }

        public int getShareType() {
            return mShareType;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }
    }
}
