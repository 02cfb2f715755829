package com.tencent.thinker.framework.base.download.filedownload;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.base.download.filedownload.info.DownloadTaskInfo;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;
import com.tencent.thinker.framework.base.download.filedownload.task.DownloadTask;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's file downloads (the app update, skins, game and ad packages) by key, a few at a
 * time, and tells each key's listener how its download goes, on the main thread.
 */
public class FileDownloadManager {

    private static final String UPGRADE_FILE_ID = "app_upgrade";
    private static final String DOWNLOAD_TAG = "app_silent_upgrade";
    private static final String DEFAULT_TAG = "file_download";
    private static final String SP_NAME = "sp_file_download";

    private static final FileDownloadManager sInstance = new FileDownloadManager();

    /**
     * True while any download runs; true after {@link #pauseAll()} until a download starts.
     */
    public volatile boolean downloading;
    public volatile boolean paused;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, FileDownloadListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();
    private final Map<String, String> pendingVersions = new ConcurrentHashMap<>();

    public static FileDownloadManager getInstance() {
        return sInstance;
    }

    public static String getUpgradeFileId() {
        return UPGRADE_FILE_ID;
    }

    public static String getDownloadTag() {
        return DOWNLOAD_TAG;
    }

    public static String getDefaultTag() {
        return DEFAULT_TAG;
    }

    private static SharedPreferences getPrefs() {
        return AppGlobals.getApplication().getSharedPreferences(SP_NAME, 0);
    }

    /**
     * Remembers the version of the file downloaded under a key.
     */
    public static void saveVersion(String key, String version) {
        getPrefs().edit().putString("version_" + key, version).apply();
    }

    private static String getVersion(String key) {
        return getPrefs().getString("version_" + key, "");
    }

    public void addListener(String key, FileDownloadListener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    /**
     * Starts the task unless one runs under its key already.
     */
    public void addTask(String key, DownloadTask task) {
        if (key == null || task == null || tasks.containsKey(key)) {
            return;
        }
        tasks.put(key, task);
        paused = false;
        downloading = true;
        executor.execute(task);
    }

    /**
     * Loads url to path under the key; an empty path is the key's skin file (DownloadUtil.getFilePath).
     */
    public void download(String key, String path, String url, int flags, FileDownloadListener listener) {
        path = pathOf(key, path);
        DownloadTaskInfo info = new DownloadTaskInfo(key, url, null, String.valueOf(flags), path, path + ".tmp",
                new File(path).getName(), false, true);
        info.setHeaders(DownloadUtil.buildHeaders(info));
        addListener(key, listener);
        addTask(key, new DownloadTask(key, info, this));
    }

    /**
     * Loads url to fileName in dir under the key, checking the MD5, and keeps the file's version.
     */
    public void startDownload(String key, String url, String dir, String fileName, String md5, String version, int flags,
                              FileDownloadListener listener) {
        String path = new File(dir, fileName).getAbsolutePath();
        DownloadTaskInfo info = new DownloadTaskInfo(key, url, md5, String.valueOf(flags), path, path + ".tmp",
                fileName, !TextUtils.isEmpty(md5), true);
        info.setHeaders(DownloadUtil.buildHeaders(info));
        pendingVersions.put(key, version == null ? "" : version);
        getPrefs().edit().putString("path_" + key, path).apply();
        addListener(key, listener);
        addTask(key, new DownloadTask(key, info, this));
    }

    /**
     * True when the key's task runs, or the file it last loaded is there in that version.
     */
    public boolean isDownloadTaskExist(String key, String dir, String url, String md5, String version) {
        if (tasks.containsKey(key)) {
            return true;
        }
        String path = getPrefs().getString("path_" + key, "");
        return TextUtils.equals(version, getVersion(key)) && !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The last progress of the key's download, in percent.
     */
    public int getProgress(String key, String dir, String url, String md5, String version) {
        Integer value = progress.get(key);
        return value != null ? value : 0;
    }

    private static String pathOf(String key, String path) {
        return TextUtils.isEmpty(path) ? DownloadUtil.getFilePath(key) : path;
    }

    public boolean isFileDownloaded(String key, String path, String url) {
        return !tasks.containsKey(key) && new File(pathOf(key, path)).exists();
    }

    /**
     * 774 while loading, 772 when the file is there, 770 when a part is there, else 769.
     */
    public int getDownloadStatus(String key, String path, String url) {
        if (tasks.containsKey(key)) {
            return 774;
        }
        path = pathOf(key, path);
        if (new File(path).exists()) {
            return 772;
        }
        return new File(path + ".tmp").exists() ? 770 : 769;
    }

    public void pauseDownload(String key) {
        DownloadTask task = key != null ? tasks.get(key) : null;
        if (task != null) {
            task.pause();
        }
    }

    public void pauseAll() {
        paused = true;
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    public void cancelDownload(String key) {
        DownloadTask task = key != null ? tasks.get(key) : null;
        if (task != null) {
            task.cancel();
        }
    }

    public void cancelTask(String key) {
        cancelDownload(key);
    }

    public void cancel(String id) {
        cancelDownload(id);
    }

    /**
     * Cancels the downloads whose key starts with the tag.
     */
    public void cancelByTag(String tag) {
        for (String key : new ArrayList<>(tasks.keySet())) {
            if (tag != null && key.startsWith(tag)) {
                cancelDownload(key);
            }
        }
    }

    /**
     * Called by a task as its status changes.
     */
    public void onTaskStatus(final DownloadTask task, final int status, final int percent, final String message) {
        final String key = task.getInfo().getKey();
        progress.put(key, percent);
        if (status != 774) {
            tasks.remove(key);
            String version = pendingVersions.remove(key);
            if (status == 772 && version != null) {
                saveVersion(key, version);
            }
            downloading = !tasks.isEmpty();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDownloadListener listener = listeners.get(key);
                if (listener != null) {
                    listener.onDownloadStatusChanged(key, status, percent, message);
                    listener.onProgress(key, status, percent, message);
                }
            }
        });
    }
}
