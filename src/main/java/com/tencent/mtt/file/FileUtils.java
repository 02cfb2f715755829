package com.tencent.mtt.file;

import com.tencent.mtt.WeAppPaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String WX_FILE_SCHEME = "wxfile://";

    /** A mini program's "wxfile://name" path as the local file it stands for. */
    public static String convertWxFilePath(String path) {
        if (path == null || !path.startsWith(WX_FILE_SCHEME)) {
            return path;
        }
        return new File(WeAppPaths.weAppDir, path.substring(WX_FILE_SCHEME.length())).getAbsolutePath();
    }

    /**
     * A local file as the "wxfile://" temp path a mini program uses. A file outside the applet
     * directory is first copied into it as "tmp_" plus its name; null when that copy fails.
     */
    public static String toTempPath(String localPath) {
        if (localPath == null) {
            return null;
        }
        File root = new File(WeAppPaths.weAppDir);
        File file = new File(localPath);
        String rootPath = root.getAbsolutePath() + File.separator;
        if (file.getAbsolutePath().startsWith(rootPath)) {
            return WX_FILE_SCHEME + file.getAbsolutePath().substring(rootPath.length());
        }
        File copy = new File(root, "tmp_" + file.getName());
        if (!root.exists() && !root.mkdirs()) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
        return WX_FILE_SCHEME + copy.getName();
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
