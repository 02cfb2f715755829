package com.tencent.reading.lua;

import com.tencent.reading.utils.ResultCallback;

import java.io.File;

/**
 * Fetches the resources the KB config lists into the place {@link ConfigItem#buildResFilePath}
 * gives for their resource type, through {@link LuaDownloader}.
 */
public final class LuaResourceManager {
    private static final LuaResourceManager INSTANCE = new LuaResourceManager();

    private LuaResourceManager() {
    }

    public static LuaResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param resType      the resource's type in the config (where ResourceLoader tasks carry it
     *                     in their size slot); it picks the folder
     * @param extra        a name for the resource (mini-program packages), only logged
     * @param downloadType the loader's download type (2 for config resources)
     */
    public void download(String url, String md5, final int resType, String extra, int downloadType,
                         ResultCallback<File> callback) {
        LuaDownloader.getInstance().addTask(new ResTask(url, md5, resType, callback));
    }

    private static final class ResTask extends LuaDownloader.DownloadTask {
        private final int resType;

        ResTask(String url, String md5, int resType, ResultCallback<File> callback) {
            super(url, md5, callback);
            this.resType = resType;
        }

        @Override
        protected String getFilePath() {
            return ConfigItem.buildResFilePath(url, resType);
        }
    }
}
