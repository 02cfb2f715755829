/*
 * Callbacks that receive the Dialog when it is shown and when it is dismissed.
 */
package com.tencent.thinker.framework.base.share;

import android.app.Dialog;

public interface DialogListener {
    void onDialogShow(Dialog dialog);

    void onDialogDismiss(Dialog dialog);

}
