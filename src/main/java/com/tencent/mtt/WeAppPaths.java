/*
 * Holds three absolute directory paths under external storage, each built once when the class
 * loads and shared as constants; two share one common parent folder.
 */
package com.tencent.mtt;

import android.os.Environment;

import java.io.File;

public class WeAppPaths {
    public static final String dumpSrcDir = new File(Environment.getExternalStorageDirectory(), "com.tencent.mtt/weapp/dump_src").getAbsolutePath();
    public static final String weAppDir = new File(Environment.getExternalStorageDirectory(), "QQBrowser/weapp").getAbsolutePath();
    public static final String uploadDir = new File(Environment.getExternalStorageDirectory(), "com.tencent.mtt/weapp/upload").getAbsolutePath();
}
