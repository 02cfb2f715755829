// Stand-in for the Tencent app-store download SDK (com.tencent.tmassistantbase). The SDK runs
// downloads in the app-store service; here each client downloads the file itself over HTTP, one
// thread per task, into the app's external files ("tmassistant"), and reports the states and the
// progress on the main thread, where the app's listeners update their views.
package com.tencent.tmassistantbase.common.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TMAssistantDownloadClient {

    static final int STATE_DOWNLOADING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_SUCCEED = 4;
    static final int STATE_FAILED = 5;
    static final int STATE_DELETED = 6;

    private final Context context;
    private final String clientName;
    private final CopyOnWriteArrayList<ITMAssistantDownloadClientListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TMAssistantDownloadTaskInfo> tasks = new ConcurrentHashMap<>();
    private final Map<String, Thread> threads = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TMAssistantDownloadClient(Context context, String clientName) {
        this.context = context;
        this.clientName = clientName;
    }

    public void registerDownloadTaskListener(ITMAssistantDownloadClientListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private File fileFor(String url, String fileName) {
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(),
                "tmassistant/" + clientName);
        dir.mkdirs();
        return new File(dir, fileName != null && fileName.length() > 0 ? fileName : Integer.toHexString(url.hashCode()) + ".apk");
    }

    private void notifyState(final String url, final int state, final int errorCode, final String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITMAssistantDownloadClientListener listener : listeners) {
                    listener.OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient.this, url, state, errorCode, errorMsg);
                }
            }
        });
    }

    private void notifyProgress(final String url, final long received, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITMAssistantDownloadClientListener listener : listeners) {
                    listener.OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient.this, url, received, total);
                }
            }
        });
    }

    /** 0 when the download runs (or is done already), -1 for a bad url. */
    public synchronized int startDownloadTask(final String url, final String contentType, Bundle params) {
        return startDownloadTask(url, 0, contentType, null, null, params);
    }

    /**
     * As above, saving under fileName (when given) and sending headers with the request. Tasks run
     * at once, so priority orders nothing here.
     */
    public synchronized int startDownloadTask(final String url, int priority, final String contentType, String fileName,
                                              final Map<String, String> headers, Bundle params) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return -1;
        }
        TMAssistantDownloadTaskInfo info = tasks.get(url);
        if (info != null && (info.mState == STATE_DOWNLOADING || info.mState == STATE_SUCCEED)) {
            return 0;
        }
        final File file = fileFor(url, fileName);
        final TMAssistantDownloadTaskInfo task = new TMAssistantDownloadTaskInfo(url, file.getAbsolutePath(),
                STATE_DOWNLOADING, file.length(), 0, contentType);
        tasks.put(url, task);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file, task, headers);
            }
        }, "TMAssistantDownload");
        threads.put(url, thread);
        notifyState(url, STATE_DOWNLOADING, 0, "");
        thread.start();
        return 0;
    }

    private void download(String url, File file, TMAssistantDownloadTaskInfo task, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            long start = file.exists() ? file.length() : 0;
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                start = 0;
            }
            task.mTotalDataLen = start + Math.max(0, connection.getContentLength());
            task.mReceiveDataLen = start;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.mReceiveDataLen += n;
                    notifyProgress(url, task.mReceiveDataLen, task.mTotalDataLen);
                }
            }
            task.mState = STATE_SUCCEED;
            notifyState(url, STATE_SUCCEED, 0, "");
        } catch (IOException e) {
            if (task.mState == STATE_DOWNLOADING) {
                task.mState = STATE_FAILED;
                notifyState(url, STATE_FAILED, -1, String.valueOf(e.getMessage()));
            }
        } finally {
            threads.remove(url);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public synchronized void pauseDownloadTask(String url) {
        TMAssistantDownloadTaskInfo task = tasks.get(url);
        if (task == null || task.mState != STATE_DOWNLOADING) {
            return;
        }
        task.mState = STATE_PAUSED;
        Thread thread = threads.remove(url);
        if (thread != null) {
            thread.interrupt();
        }
        notifyState(url, STATE_PAUSED, 0, "");
    }

    public synchronized void cancelDownloadTask(String url) {
        TMAssistantDownloadTaskInfo task = tasks.remove(url);
        Thread thread = threads.remove(url);
        if (thread != null) {
            thread.interrupt();
        }
        if (task != null) {
            task.mState = STATE_DELETED;
            new File(task.mSavePath).delete();
            notifyState(url, STATE_DELETED, 0, "");
        }
    }

    public TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
        return url != null ? tasks.get(url) : null;
    }
}
