package com.tencent.thinker.framework.base.share;

import android.content.DialogInterface;

/**
 * Told when the share panel goes away, whether cancelled or dismissed.
 */
public abstract class ShareDismissListener implements DialogCancelListener {

    public abstract void onDismiss(DialogInterface dialog);

    @Override
    public void onCancel(DialogInterface dialog) {
        onDismiss(dialog);
    }
}
