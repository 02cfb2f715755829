package com.tencent.thinker.framework.base.download.filedownload.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears packages being installed, so their loaded files can go.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            DownloadUtil.handlePackageAdded(intent.getData().getSchemeSpecificPart());
        }
    }
}
