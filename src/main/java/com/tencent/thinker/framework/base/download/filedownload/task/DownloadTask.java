package com.tencent.thinker.framework.base.download.filedownload.task;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.download.filedownload.info.DownloadTaskInfo;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Loads one file: into the task's temporary file, going on from what an earlier run left there,
 * then checks it and moves it to its place. Reports its status to the manager.
 */
public class DownloadTask implements Runnable {

    private static final int BUFFER_SIZE = 16 * 1024;

    private final String taskId;

    private final DownloadTaskInfo info;

    private final FileDownloadManager manager;

    private volatile boolean stopped;

    private volatile boolean cancelled;

    public DownloadTask(String taskId, DownloadTaskInfo info, FileDownloadManager manager) {
        this.taskId = taskId;
        this.info = info;
        this.manager = manager;
    }

    public String getTaskId() {
        return taskId;
    }

    public DownloadTaskInfo getInfo() {
        return info;
    }

    /**
     * Stops loading and keeps the part loaded so far.
     */
    public void pause() {
        stopped = true;
    }

    /**
     * Stops loading and drops the part loaded so far.
     */
    public void cancel() {
        cancelled = true;
        stopped = true;
    }

    @Override
    public void run() {
        String key = info.getKey();
        File target = new File(info.getSavePath());
        File temp = new File(info.getTempPath());
        if (info.isCreateDirs() && target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        if (temp.getParentFile() != null) {
            temp.getParentFile().mkdirs();
        }
        HttpURLConnection connection = null;
        try {
            long loaded = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : info.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (loaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + loaded + "-");
            }
            int code = connection.getResponseCode();
            boolean append = loaded > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                manager.onTaskStatus(this, 776, 0, "http " + code);
                return;
            }
            if (!append) {
                loaded = 0;
            }
            long total = connection.getContentLength() > 0 ? loaded + connection.getContentLength() : -1;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        manager.onTaskStatus(this, 774, percent, "");
                    }
                }
            }
            if (cancelled) {
                temp.delete();
                manager.onTaskStatus(this, 769, 0, "");
                return;
            }
            if (stopped) {
                manager.onTaskStatus(this, 770, Math.max(lastPercent, 0), "");
                return;
            }
            if (info.isCheckMd5() && !TextUtils.isEmpty(info.getMd5())
                    && !info.getMd5().equalsIgnoreCase(DownloadUtil.getFileMd5(temp.getAbsolutePath()))) {
                temp.delete();
                manager.onTaskStatus(this, 517, 0, "md5 mismatch");
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                manager.onTaskStatus(this, 776, 100, "rename failed");
                return;
            }
            manager.onTaskStatus(this, 772, 100, target.getAbsolutePath());
        } catch (IOException e) {
            manager.onTaskStatus(this, 776, 0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String buildUrl() {
        if (info.getExtraParams().isEmpty()) {
            return info.getUrl();
        }
        Uri.Builder builder = Uri.parse(info.getUrl()).buildUpon();
        for (Map.Entry<String, String> param : info.getExtraParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
