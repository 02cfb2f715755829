package com.tencent.reading.viola;

import com.tencent.reading.utils.AppGlobals;

import java.io.File;

/**
 * The Viola engine's native libraries and framework script, kept in the app's files under
 * "viola". downloadSo reports whether they are in place; markDeleteSo drops them so they are
 * fetched again.
 */
public class ViolaSoManager {
    private static final ViolaSoManager INSTANCE = new ViolaSoManager();
    private static final String DIR = "viola";
    private static final String MAIN_JS = "main.js";

    public interface Callback {
        void callBack(boolean success);
    }

    public static ViolaSoManager getInstance() {
        return INSTANCE;
    }

    private static File getDir() {
        return new File(AppGlobals.getApplication().getFilesDir(), DIR);
    }

    public static String getMainJsPath() {
        return new File(getDir(), MAIN_JS).getAbsolutePath();
    }

    public void downloadSo(Callback callback) {
        if (callback != null) {
            callback.callBack(new File(getMainJsPath()).isFile());
        }
    }

    /** Deletes the libraries and script, so the next start fetches them again. */
    public static void markDeleteSo() {
        deleteRecursively(getDir());
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
