package com.tencent.reading.system;

import android.content.DialogInterface;

/**
 * "Cancel" of the "add to top?" prompt of {@link RefreshMarkNumBroadcastReceiver}: closes the
 * prompt and changes nothing.
 */
class StickAlertCancelListener implements DialogInterface.OnClickListener {
    private final RefreshMarkNumBroadcastReceiver receiver;

    StickAlertCancelListener(RefreshMarkNumBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
