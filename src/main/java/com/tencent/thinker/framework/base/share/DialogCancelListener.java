package com.tencent.thinker.framework.base.share;

import android.content.DialogInterface;

/**
 * Interface definition for a callback to be invoked when a dialog is canceled.
 */
public interface DialogCancelListener {

    /**
     * This takes a DialogInterface, not a Dialog, so it also suits other implementations.
     */
    void onCancel(DialogInterface dialog);

}
