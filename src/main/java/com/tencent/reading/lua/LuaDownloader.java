package com.tencent.reading.lua;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.renews.network.http.network.RequestExecutor;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the files the KB config lists (scripts, so libraries, bundles) one at a time on its
 * own thread. A task whose file is already there with the right MD5 is answered at once; otherwise
 * the file goes to the task's temp path, is checked against the MD5, and is moved into place.
 * The callback gets the file, or null on failure, on the main thread. Tasks for a URL already
 * being fetched join that download.
 */
public class LuaDownloader {
    private static final String TAG = "LuaDownloader";
    private static final LuaDownloader INSTANCE = new LuaDownloader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, java.util.List<DownloadTask>> running = new HashMap<>();

    protected LuaDownloader() {
    }

    public static LuaDownloader getInstance() {
        return INSTANCE;
    }

    /** One file to fetch. Subclasses choose where it lives. */
    public static class DownloadTask {
        public final String url;
        public final String md5;
        protected final ResultCallback<File> callback;

        public DownloadTask(String url, String md5, ResultCallback<File> callback) {
            this.url = url;
            this.md5 = md5;
            this.callback = callback;
        }

        /** Final location; by default the download folder, named after the URL. */
        protected String getFilePath() {
            return DownloadUtil.getDownloadPath(url);
        }

        protected String getFileTempPath() {
            return getFilePath() + ".tmp";
        }

        /**
         * Whether a valid copy already downloaded to the default download folder may be copied
         * into place instead of fetching again.
         */
        protected boolean copyFromDefault() {
            return false;
        }

        /** Whether an existing file must be thrown away and fetched again. */
        protected boolean forceDelete() {
            return false;
        }

        /**
         * Told the outcome on the main thread, before the callback: the file, or null on failure.
         */
        public void onResult(File result) {
        }

        /** Whether the MD5 is checked (only when one is given). */
        protected boolean checkMd5() {
            return !TextUtils.isEmpty(md5);
        }
    }

    public void addTask(final DownloadTask task) {
        if (task == null) {
            return;
        }
        if (TextUtils.isEmpty(task.url)) {
            deliver(task, null);
            return;
        }
        synchronized (running) {
            java.util.List<DownloadTask> waiting = running.get(task.getFilePath());
            if (waiting != null) {
                waiting.add(task);
                return;
            }
            waiting = new java.util.ArrayList<>();
            waiting.add(task);
            running.put(task.getFilePath(), waiting);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File result = null;
                try {
                    result = fetch(task);
                } catch (Exception e) {
                    LogUploader.debug(TAG, "download failed: " + task.url + " " + e);
                }
                java.util.List<DownloadTask> waiting;
                synchronized (running) {
                    waiting = running.remove(task.getFilePath());
                }
                if (waiting != null) {
                    for (DownloadTask t : waiting) {
                        deliver(t, result);
                    }
                }
            }
        });
    }

    private File fetch(DownloadTask task) throws IOException {
        String path = task.getFilePath();
        File target = new File(path);
        if (task.forceDelete() && target.exists()) {
            target.delete();
        }
        if (DownloadUtil.checkFileMd5(path, task.md5, true, task.checkMd5())) {
            return target;
        }
        if (task.copyFromDefault()) {
            String defaultPath = DownloadUtil.getDownloadPath(task.url);
            if (!defaultPath.equals(path) && DownloadUtil.checkFileMd5(defaultPath, task.md5, false, task.checkMd5())) {
                File temp = new File(task.getFileTempPath());
                copy(new java.io.FileInputStream(defaultPath), temp);
                if (moveInto(temp, target)) {
                    return target;
                }
            }
        }
        File temp = new File(task.getFileTempPath());
        Request request = new Request.Builder().url(task.url).get().build();
        Response response = RequestExecutor.getClient().newCall(request).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("http " + response.code());
            }
            copy(body.byteStream(), temp);
        } finally {
            response.close();
        }
        if (!DownloadUtil.checkFileMd5(temp.getPath(), task.md5, true, task.checkMd5())) {
            throw new IOException("md5 mismatch");
        }
        if (!moveInto(temp, target)) {
            throw new IOException("cannot move " + temp + " to " + target);
        }
        return target;
    }

    private static void copy(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    private static boolean moveInto(File temp, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        return temp.renameTo(target);
    }

    private void deliver(final DownloadTask task, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onResult(file);
                if (task.callback != null) {
                    task.callback.onCallback(file);
                }
            }
        });
    }
}
