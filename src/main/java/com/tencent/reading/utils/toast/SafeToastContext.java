/*
 * Gives a toast's view a context whose application context hands out a wrapped WindowManager, so
 * that a failed window add does not escape as an exception. SafeToastContext wraps the view's base
 * context, and getApplicationContext builds a WindowContextWrapper around the real application
 * context. That wrapper answers requests for the window service with a SafeWindowManager.
 * SafeWindowManager passes every call straight to the real manager except addView, which catches a
 * BadTokenException and reports it to the callback when one is present, and swallows any other
 * throwable.
 */
package com.tencent.reading.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A ContextWrapper whose application context hands out a WindowManager
 * that swallows the errors thrown while adding the toast window.
 */
final class SafeToastContext extends ContextWrapper {

    /**
     * The toast callback if it exists.
     */
    private ToastCallback callback;
    /**
     * The toast we're wrapping.
     */
    private Toast toast;

    SafeToastContext(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // A fresh wrapper is built on every call, so nothing is cached between toasts; only the
        // application context is wrapped, and the base context itself is left as it is.
        return new WindowContextWrapper(getBaseContext().getApplicationContext());
    }


    /**
     * A ContextWrapper that proxies WindowManager.
     */
    private final class WindowContextWrapper extends ContextWrapper {
        private WindowContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Only the window service is replaced; every other service name goes to the normal
                // lookup.
                return new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name));
            } else {
                return super.getSystemService(name);
            }
        }
    }

    private final class SafeWindowManager implements WindowManager {
        private final WindowManager windowManager;

        private SafeWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            windowManager.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, android.view.ViewGroup.LayoutParams params) {
            // A failed add leaves the toast unshown instead of crashing; the callback receives the
            // toast given to the constructor.
            try {
                windowManager.addView(view, params);
            } catch (BadTokenException e) {
                if (callback != null) {
                    callback.onToastBlocked(toast);
                }
            } catch (Throwable e) {
                // Ignore others
            }
        }

        @Override
        public void updateViewLayout(View view, android.view.ViewGroup.LayoutParams params) {
            windowManager.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            windowManager.removeView(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return windowManager.getCurrentImeTouchRegion();
        }
    }
}
