package com.airbnb.lottie;

/**
 * Stand-in for the error hook of the patched Lottie build the app was made with: the app registers
 * one listener for animations that fail to parse. The real Lottie on the class path has no such
 * hook, so nothing reports to it here.
 */
public final class at {

    private at() {
    }

    public interface b_2 {
        void ʻ(Throwable error, String lottieName);
    }

    public static final class a_2 {
        static volatile b_2 listener;

        private a_2() {
        }

        public static void ʻ(b_2 l) {
            listener = l;
        }
    }
}
