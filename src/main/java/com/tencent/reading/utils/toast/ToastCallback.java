package com.tencent.reading.utils.toast;

import android.widget.Toast;

/**
 * Callback for classes that want to be told when a toast could not be shown.
 */
public interface ToastCallback {

    /**
     * Invoked when adding the toast's window failed with a BadTokenException.
     */
    void onToastBlocked(Toast toast);
}
