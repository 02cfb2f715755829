package com.tencent.reading.viola;

import com.tencent.reading.lua.KBConfigData;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.lua.LuaDownloader;
import com.tencent.reading.preload.ObserverList;
import com.tencent.reading.utils.AppGlobals;

import java.io.File;
import java.util.List;

/**
 * The Viola engine's native libraries and framework script, kept in the app's files under
 * "viola". downloadSo fetches them when they are missing; deleteSo drops them now, markDeleteSo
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

    /**
     * Reports at once when the framework script is in place; else fetches it from the resource the
     * app's config (getKBConfig) names "viola", and reports whether it came.
     */
    public void downloadSo(final Callback done) {
        File mark = getDeleteMark();
        if (mark.exists()) {
            deleteSo();
            mark.delete();
        }
        if (new File(getMainJsPath()).isFile()) {
            if (done != null) {
                done.callBack(true);
            }
            return;
        }
        if (findResInfo() != null) {
            fetch(findResInfo(), done);
            return;
        }
        // The config has not come yet: the script is fetched once it has.
        LuaController.getInstance().addCallback(new ObserverList.Callback<KBConfigData>() {
            @Override
            public void onData(KBConfigData data) {
                LuaController.getInstance().removeCallback(this);
                fetch(findResInfo(), done);
            }

            @Override
            public void onError(String errMsg) {
                LuaController.getInstance().removeCallback(this);
                fetch(null, done);
            }
        });
    }

    private static void fetch(KBConfigData.Data.ResInfo resInfo, final Callback done) {
        if (resInfo == null) {
            if (done != null) {
                done.callBack(false);
            }
            return;
        }
        LuaDownloader.getInstance().addTask(new LuaDownloader.DownloadTask(resInfo.downloadUrl, resInfo.md5, null) {
            @Override
            protected String getFilePath() {
                return getMainJsPath();
            }

            @Override
            public void onResult(File result) {
                if (done != null) {
                    done.callBack(result != null);
                }
            }
        });
    }

    private static KBConfigData.Data.ResInfo findResInfo() {
        KBConfigData data = LuaController.getInstance().getConfigData();
        List<KBConfigData.Data.ResInfo> resInfoList = data != null ? data.getResInfo() : null;
        if (resInfoList != null) {
            for (KBConfigData.Data.ResInfo resInfo : resInfoList) {
                if (resInfo != null && resInfo.isValid() && DIR.equals(resInfo.id)) {
                    return resInfo;
                }
            }
        }
        return null;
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
