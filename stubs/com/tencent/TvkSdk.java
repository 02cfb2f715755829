// Stand-in for the TVK player SDK's entry point (com.tencent.TvkSdk): the app registers its SDK
// callback once the player is set up; the stand-in player keeps it and calls nothing on it.
package com.tencent;

public final class TvkSdk {

    private static volatile Object sCallback;

    private TvkSdk() {
    }

    public static void register(Object callback) {
        sCallback = callback;
    }
}
