/*
 * Implements StrictMode's VM violation callback, holding a SplashActivity reference and taking no
 * action on any violation received.
 */
package com.tencent.reading.activity;

import android.os.StrictMode;
import android.os.strictmode.Violation;

class VmViolationListener implements StrictMode.OnVmViolationListener {
    final SplashActivity activity;

    VmViolationListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public void onVmViolation(Violation violation) {
    }

}
