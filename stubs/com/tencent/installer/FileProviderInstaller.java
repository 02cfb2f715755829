// Stand-in for Tencent's FileProvider installer SDK, which no registry serves.
package com.tencent.installer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Installs a downloaded apk through the system installer, handing it over by a content uri of the
 * given file provider authority.
 */
public class FileProviderInstaller {
    private static final FileProviderInstaller INSTANCE = new FileProviderInstaller();
    private Context context;

    public static FileProviderInstaller getInstance() {
        return INSTANCE;
    }

    /** Sets up the installer for the app; prepareNow has nothing to prepare here. */
    public void install(Context context, boolean prepareNow) {
        this.context = context.getApplicationContext();
    }

    public boolean install(String apkPath, String authority) {
        if (context == null || apkPath == null || !new File(apkPath).isFile()) {
            return false;
        }
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Uri.parse("content://" + authority + "/apk/" + apk.getName()) : Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean installApp(String apkPath, String authority) {
        return install(apkPath, authority);
    }
}
