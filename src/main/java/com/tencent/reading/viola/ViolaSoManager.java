package com.tencent.reading.viola;

import com.tencent.reading.utils.AppGlobals;

import java.io.File;

/**
 * The Viola engine's native libraries and framework script, kept in the app's files under
 * "viola". downloadSo reports whether they are in place; deleteSo drops them now, markDeleteSo
 * has them dropped before the next check, so they are fetched again.
 */
public class ViolaSoManager {
    private static final ViolaSoManager INSTANCE = new ViolaSoManager();
    private static final String DIR = "viola";
    private static final String MAIN_JS = "main.js";
    private static final String DELETE_MARK = "viola_delete_mark";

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
        File mark = getDeleteMark();
        if (mark.exists()) {
            deleteSo();
            mark.delete();
        }
        if (callback != null) {
            callback.callBack(new File(getMainJsPath()).isFile());
        }
    }

    private static File getDeleteMark() {
        return new File(AppGlobals.getApplication().getFilesDir(), DELETE_MARK);
    }

    /** Deletes the libraries and script now. */
    public static void deleteSo() {
        deleteRecursively(getDir());
    }

    /** Has the libraries and script deleted before the next check, so they are fetched again. */
    public static void markDeleteSo() {
        try {
            getDeleteMark().createNewFile();
        } catch (java.io.IOException e) {
            deleteSo();
        }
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
