package com.tencent.reading.push.alive;

/**
 * Keep-alive events of the push process: the alive tick, the off-screen activity and the
 * screen broadcasts.
 */
public class KeepAliveController {

    /**
     * Receives keep-alive events; every callback does nothing unless overridden.
     */
    public static class AliveCallback {

        public void onAliveTick() {
        }

        public void onAliveCount(int count) {
        }

        public void onAliveStart() {
        }

        public void onAliveStop() {
        }

        public void onOffScreenShown() {
        }

        public void onOffScreenFinished() {
        }

        public void onUserTouch(int times) {
        }

        public void onAliveError(Exception e) {
        }

        public void onScreenAction(String action) {
        }
    }
}
