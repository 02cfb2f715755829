package com.tencent.reading.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class ShareUtils {

    /** Lets (or stops) the receiving app read the shared file. */
    public static void setSharePermission(Intent intent, boolean write) {
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (write) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /** A uri another app may open: through the app's file provider from Nougat on. */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Uri.parse("content://" + context.getPackageName() + ".fileprovider/share/" + file.getName());
        }
        return Uri.fromFile(file);
    }
}
