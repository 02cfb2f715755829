package com.tencent.reading.lua;

import com.tencent.reading.utils.ResultCallback;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.File;

/**
 * Fetches JS bundles (Viola pages) through {@link LuaDownloader}.
 */
public final class BundleManager {
    /** Bundles kept in the download folder, named after their URL. */
    public static final int TYPE_DOWNLOAD = 2;

    private static final BundleManager INSTANCE = new BundleManager();

    private BundleManager() {
    }

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    /** A bundle to fetch; by default it lives at {@link #getBundlePath}(url, TYPE_DOWNLOAD). */
    public static class BundleTask extends LuaDownloader.DownloadTask {
        public BundleTask(String url, String md5, ResultCallback<File> callback) {
            super(url, md5, callback);
        }

        @Override
        protected String getFilePath() {
            return getBundlePath(url, TYPE_DOWNLOAD);
        }
    }

    public void addTask(BundleTask task) {
        LuaDownloader.getInstance().addTask(task);
    }

    /**
     * Local path of the bundle at {@code url}: the download folder for TYPE_DOWNLOAD, the KB
     * resource folder of that type otherwise.
     */
    public static String getBundlePath(String url, int type) {
        if (type == TYPE_DOWNLOAD) {
            return DownloadUtil.getDownloadPath(url);
        }
        return ConfigItem.buildResFilePath(url, type);
    }
}
