/*
 * Resolves a rapid file name to a local path under the rapid file directory and reports the
 * outcome through the interceptor callback. handle first checks on a background scheduler whether
 * a file with the expected MD5 already sits at that path. If one does, the callback gets the path;
 * if not, a download from the url is started when a url is given. Downloaded data is saved to the
 * same path and checked against the MD5 again, and a mismatch deletes the file and reports
 * failure.
 */
package com.tencent.reading.rapidview.server;

import android.text.TextUtils;

import com.tencent.rapidview.interceptor.DefaultInterceptor;
import com.tencent.rapidview.interceptor.InterceptorManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.rapidview.utils.RapidPathUtils;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.download.skin.task.TinyFileDownloadTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * Downloader for rapid files. A local copy is reused when its MD5 matches.
 */
public class RapidFileDownloader extends DefaultInterceptor {
    @Override
    public boolean handle(final String fileName, final String url, final String md5, final InterceptorManager.Interceptor.Callback callback) {
        // An empty name cannot map to a path, so the callback fails at once and handle returns
        // false. Every other case returns true, and the result arrives later.
        if (TextUtils.isEmpty(fileName)) {
            if (null != callback) {
                callback.onResult(fileName, false, null);
            }
            return false;
        }

        final String path = new File(RapidPathUtils.getRapidFileDir(), fileName).getPath();
        // No observeOn is applied, so the callback runs on the emitting thread: the caller's
        // thread when md5 is empty, otherwise the check scheduler's thread.
        this.checkFileExists(path, md5).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean fileExists) {
                if (fileExists) {
                    if (null != callback) {
                        callback.onResult(fileName, true, path);
                    }
                } else if (!TextUtils.isEmpty(url)) {
                    RapidFileDownloader.this.downloadFile(fileName, url, path, md5, callback);
                } else if (null != callback) {
                    callback.onResult(fileName, false, null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An exception thrown while reading or hashing the file is reported as a plain
                // failure.
                if (null != callback) {
                    callback.onResult(fileName, false, null);
                }
            }
        });

        return true;
    }

    private Observable<Boolean> checkFileExists(final String path, final String md5) {
        // Without an MD5 the local copy cannot be verified, so it counts as absent and is fetched
        // again whenever a url is given.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
            return Observable.just(false);
        }
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                File file = new File(path);
                return file.exists() && file.isFile() && md5.equalsIgnoreCase(StringUtils.getFileMd5(file));
            }
        }).subscribeOn(SchedulerFactory.createScheduler("check-rapid-file-exists"));
    }

    private void downloadFile(final String fileName, final String url, final String path, final String md5, final InterceptorManager.Interceptor.Callback callback) {
        TinyFileDownloadTask downloadTask = new TinyFileDownloadTask(path, url) {
            @Override
            protected void saveResult(byte[] data, boolean freeResult) throws Exception {
                super.saveResult(data, freeResult);
                // matchesMd5 treats an empty md5 as a match, so a file downloaded without a hash
                // is accepted as saved.
                boolean matched = matchesMd5(path, md5);
                if (!matched) {
                    // The mismatched file is removed so no unverified copy is left at the path.
                    new File(path).delete();
                }
                if (null != callback) {
                    callback.onResult(fileName, matched, matched ? path : null);
                }
            }

            @Override
            protected void handleError(HttpCode errCode, String errMsg) {
                super.handleError(errCode, errMsg);
                if (null != callback) {
                    callback.onResult(fileName, false, null);
                }
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                if (null != callback) {
                    callback.onResult(fileName, false, null);
                }
            }
        };

        TaskExecutor.execute(downloadTask);
    }

    private static boolean matchesMd5(String path, String md5) throws Exception {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        File file = new File(path);
        return file.isFile() && md5.equalsIgnoreCase(StringUtils.getFileMd5(file));
    }
}
