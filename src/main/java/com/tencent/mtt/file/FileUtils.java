package com.tencent.mtt.file;

import com.tencent.mtt.WeAppPaths;

import java.io.File;

public class FileUtils {
    private static final String WX_FILE_SCHEME = "wxfile://";

    /** A mini program's "wxfile://name" path as the local file it stands for. */
    public static String convertWxFilePath(String path) {
        if (path == null || !path.startsWith(WX_FILE_SCHEME)) {
            return path;
        }
        return new File(WeAppPaths.weAppDir, path.substring(WX_FILE_SCHEME.length())).getAbsolutePath();
    }
}
