/*
 * Nests a single-method Action interface whose run() takes no arguments and returns nothing.
 */
package com.tencent.reading.video.immersive.fragment;

public interface FragmentCallback {

    interface Action {
        void run();
    }
}
