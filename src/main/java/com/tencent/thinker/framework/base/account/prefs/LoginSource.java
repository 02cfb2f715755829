package com.tencent.thinker.framework.base.account.prefs;

/**
 * Where the running login was started from.
 */
public class LoginSource {

    /**
     * The source of a platform (third party) login.
     */
    public static class Platform {

        private static final Platform sInstance = new Platform();

        private volatile int mSource;

        public static Platform getInstance() {
            return sInstance;
        }

        public int getSource() {
            return mSource;
        }

        public void setSource(int source) {
            mSource = source;
        }
    }
}
