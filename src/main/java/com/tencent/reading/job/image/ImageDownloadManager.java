package com.tencent.reading.job.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads whole images (the "original picture" of a gallery) to a file and decodes them.
 * <p>
 * Each download runs on a TaskExecutor thread; every callback is delivered on the main thread.
 * A second request for a URL already downloading joins the first and gets the same callbacks.
 * Files go to AppDirs.versionDir + "image_download/", named by the MD5 of the URL; a URL already
 * on disk is answered from the file without the network. Downloads started with the same group
 * can be cancelled together.
 */
public class ImageDownloadManager {
    private static final String TAG = "ImageDownloadManager";
    private static final int TIMEOUT_MS = 15000;
    /** Progress is reported at most this often. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /** The kind of image, passed on to listeners through the task. */
    public enum ImageType {
        DEFAULT, SMALL, LARGE, GIF
    }

    /** Told when a download ends. */
    public interface DownloadListener {
        /** The image is on disk; getBitmap may still be null if it could not be decoded. */
        void onResponse(DownloadTask task);

        void onError(DownloadTask task);
    }

    /** Told of bytes received, max being the content length or -1 when unknown. */
    public interface ProgressListener {
        void onReceiving(DownloadTask task, int max, int progress);
    }

    /** One download; its listeners and result. */
    public static class DownloadTask {
        private final String url;
        private final Object tag;
        private final String group;
        private final ImageType type;
        private final boolean decode;
        private final Object extra;
        private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
        private final List<ProgressListener> progressListeners = new ArrayList<ProgressListener>();
        private volatile boolean cancelled;
        private volatile Bitmap bitmap;
        private volatile String filePath;

        DownloadTask(String url, Object tag, String group, ImageType type, boolean decode, Object extra) {
            this.url = url;
            this.tag = tag;
            this.group = group;
            this.type = type != null ? type : ImageType.DEFAULT;
            this.decode = decode;
            this.extra = extra;
        }

        public String getUrl() {
            return url;
        }

        public Object getTag() {
            return tag;
        }

        public String getGroup() {
            return group;
        }

        public ImageType getImageType() {
            return type;
        }

        public Object getExtra() {
            return extra;
        }

        /** The decoded image after success, when the download asked for decoding. */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The file holding the image after success, else null. */
        public String getFilePath() {
            return filePath;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /** No further callbacks are made; a started transfer stops at its next read. */
        public void cancel() {
            cancelled = true;
            getInstance().remove(this);
        }
    }

    private static final ImageDownloadManager INSTANCE = new ImageDownloadManager();

    private final Map<String, DownloadTask> running = new HashMap<String, DownloadTask>();

    public static ImageDownloadManager getInstance() {
        return INSTANCE;
    }

    private ImageDownloadManager() {
    }

    /**
     * Starts or joins the download of url.
     *
     * @param decode    decode the file into a Bitmap for DownloadTask.getBitmap
     * @param highPriority run on the foreground task level rather than the background one
     * @param listener  told on success or failure; may be null
     * @param extra     any object kept on the task
     * @param progress  told of bytes received; may be null
     * @return the task, or null for an empty url (the listener then gets no callback)
     */
    public DownloadTask download(String url, Object tag, String group, ImageType type, boolean decode,
                                 boolean highPriority, DownloadListener listener, Object extra,
                                 ProgressListener progress) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        final DownloadTask task;
        boolean start = false;
        synchronized (running) {
            DownloadTask existing = running.get(url);
            if (existing != null && !existing.cancelled) {
                task = existing;
            } else {
                task = new DownloadTask(url, tag, group, type, decode, extra);
                running.put(url, task);
                start = true;
            }
            if (listener != null) {
                task.listeners.add(listener);
            }
            if (progress != null) {
                task.progressListeners.add(progress);
            }
        }
        if (start) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            }, highPriority ? 1 : 2);
        }
        return task;
    }

    public DownloadTask download(String url, DownloadListener listener) {
        return download(url, null, null, ImageType.DEFAULT, true, false, listener, null, null);
    }

    /** Cancels every download started with this group. */
    public void cancelGroup(String group) {
        List<DownloadTask> toCancel = new ArrayList<DownloadTask>();
        synchronized (running) {
            for (DownloadTask t : running.values()) {
                if (group == null ? t.group == null : group.equals(t.group)) {
                    toCancel.add(t);
                }
            }
        }
        for (DownloadTask t : toCancel) {
            t.cancel();
        }
    }

    public void cancel(String url) {
        DownloadTask t;
        synchronized (running) {
            t = running.get(url);
        }
        if (t != null) {
            t.cancel();
        }
    }

    /** Where the image of url is, or will be, stored. */
    public static File getCacheFile(String url) {
        return new File(AppDirs.versionDir + "image_download/" + StringUtils.md5(url));
    }

    private void remove(DownloadTask task) {
        synchronized (running) {
            if (running.get(task.url) == task) {
                running.remove(task.url);
            }
        }
    }

    private void runTask(final DownloadTask task) {
        File file = getCacheFile(task.url);
        boolean ok = file.exists() && file.length() > 0;
        if (!ok && !task.cancelled) {
            ok = fetch(task, file);
        }
        if (ok && !task.cancelled) {
            task.filePath = file.getAbsolutePath();
            if (task.decode) {
                try {
                    task.bitmap = BitmapFactory.decodeFile(task.filePath);
                } catch (OutOfMemoryError e) {
                    LogUploader.error(TAG, "decode out of memory: " + task.url);
                }
            }
        }
        remove(task);
        if (task.cancelled) {
            return;
        }
        final boolean success = ok;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task.cancelled) {
                    return;
                }
                List<DownloadListener> ls;
                synchronized (running) {
                    ls = new ArrayList<DownloadListener>(task.listeners);
                }
                for (DownloadListener l : ls) {
                    if (success) {
                        l.onResponse(task);
                    } else {
                        l.onError(task);
                    }
                }
            }
        });
    }

    /** Downloads into a temporary file and renames it, so a partial file is never taken as done. */
    private boolean fetch(final DownloadTask task, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                LogUploader.error(TAG, "http " + code + " for " + task.url);
                return false;
            }
            final int max = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int total = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (task.cancelled) {
                    return false;
                }
                out.write(buf, 0, n);
                total += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(task, max, total);
                }
            }
            postProgress(task, max > 0 ? max : total, total);
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException | RuntimeException e) {
            LogUploader.error(TAG, "download failed: " + task.url + " " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    private void postProgress(final DownloadTask task, final int max, final int progress) {
        final List<ProgressListener> ls;
        synchronized (running) {
            if (task.progressListeners.isEmpty()) {
                return;
            }
            ls = new ArrayList<ProgressListener>(task.progressListeners);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task.cancelled) {
                    return;
                }
                for (ProgressListener l : ls) {
                    l.onReceiving(task, max, progress);
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
