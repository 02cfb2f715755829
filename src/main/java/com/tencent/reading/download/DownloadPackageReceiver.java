/*
 * Handles package broadcasts after the base receiver's own handling, passing the intent's data
 * string to DownloadUtil.handlePackageAdded when a package is added. Any exception, including one
 * from the base class, is caught and ignored, so a bad intent never escapes the receiver.
 */
package com.tencent.reading.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.reading.push.invokebasecomp.InvokeReceiver;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

/**
 * 下载包的广播接收器
 */
public class DownloadPackageReceiver extends InvokeReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(context, intent);

            // 判断安装应用
            String sData = intent.getDataString();
            // A missing data string becomes empty, so the emptiness check below skips the
            // package-added call.
            if (null == sData) {
                sData = "";
            }
            String sPackageName = "";

            // The whole data string, unparsed, is assigned inside the condition and passed on as
            // the package name.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !TextUtils.isEmpty(sPackageName = sData)) {
                DownloadUtil.handlePackageAdded(sPackageName);
            }

            // 判断删除应用
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            }
        } catch (Exception e) {

        }
    }
}
