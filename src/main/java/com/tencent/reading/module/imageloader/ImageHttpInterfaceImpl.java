/*
 * Connects the image library's fetch contract to the app's job queues. fetch wraps a request in a
 * NetworkImageJob, uses remote config to decide whether to ask for sharp or webp output, picks one
 * of four shared queues by preload flag and host speed, and enqueues the job. The job's doWork
 * runs the HTTP fetch on a queue thread and reports the outcome to the stored callback through
 * onCancel, onFailure or onSuccess. cancel and retry run as background tasks and share this
 * instance's lock with the enqueue step in fetch. release and reportError pass timing and errors
 * on to the job's HttpFetcher.
 */
package com.tencent.reading.module.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.job.image.utils.ImageJobUtils;
import com.tencent.reading.job.jobqueue.JobBase;
import com.tencent.reading.job.jobqueue.JobPriority;
import com.tencent.reading.job.jobqueue.JobQueue;
import com.tencent.reading.job.jobqueue.JobStatus;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.renews.network.http.model.HttpBody;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.HttpResult;
import com.tencent.renews.network.http.request.HttpFetcher;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.glide.listener.ImageRequestListener;
import com.tencent.thinker.imagelib.glide.loader.ImageFetcher;
import com.tencent.thinker.imagelib.glide.loader.ImageRequest;
import com.tencent.thinker.imagelib.glide.loader.ImageResult;

import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * 图片网络加载接口类
 */

public class ImageHttpInterfaceImpl implements ImageFetcher.Fetcher {

    /**
     * Set by fetch and read by the job's doWork, which reports its outcome here.
     */
    private ImageFetcher.FetchCallback callback;

    /**
     * The job most recently built by fetch; cancel, retry, release and reportError all act on it,
     * and a later fetch on the same instance replaces it.
     */
    private NetworkImageJob job;

    @Override
    public void fetch(ImageRequest request, ImageFetcher.FetchCallback callback) {
        this.callback = callback;
        HttpRequest hr = new HttpRequest();
        hr.setUrl(request.url);
        // 是否压缩
        hr.setGzip(false);
        // The same HttpRequest goes to the constructor and again to setRequest below; doWork reads
        // its URL, gzip flag and continue-last setting.
        job = new NetworkImageJob(hr);
        job.setPriority(toJobPriority(request.priority));

        job.addTrackingParams(ImageJobUtils.getInstance().getTrackingParams());

        job.setRequest(hr);
        int maxAttempts = request.maxAttempts;
        String tmp = request.url;
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        Uri uri = Uri.parse(tmp);
        // Sharp is allowed only for hosts in the remote config list, but in debug builds the
        // shared-preference switch turns it on for any host.
        boolean isSharpPHost = remoteConfig.getSharpPHosts().contains(uri.getHost());
        if (DisplayUtils.isDebug()) {
            isSharpPHost = SharedPrefsHelper.isSharpPEnabled() || isSharpPHost;
        }
        // Each format needs the request to ask for it and the host to be listed; for example,
        // request.webp true with a host missing from getWebpHosts leaves useWebp false, and doWork
        // then appends no tp parameter.
        job.useSharp = request.sharp && isSharpPHost;
        job.useWebp = request.webp && remoteConfig.getWebpHosts().contains(uri.getHost());
        // A non-positive value leaves the job's field at 0, and doWork then leaves the fetcher's
        // own attempt limit in place.
        if (maxAttempts > 0) {
            job.setMaxAttempts(maxAttempts);
        }
        job.getRequest().setContinueLast(request.continueLast);
        job.setResultCallback(request.listener);
        boolean isSlowHost = isSlowHost(uri);
        job.slowHost = isSlowHost;
        // Holding this lock keeps the cancelled check and the enqueue from interleaving with the
        // cancel and retry tasks, which take the same lock.
        synchronized (this) {
            if (job.isCancelled()) {
                callback.onCancel();
            } else {
                // A request goes to a preload queue only when its listener says so; a null
                // listener counts as a normal request.
                boolean preloadFirst = request.listener != null && request.listener.isPreload();
                JobQueue jobQueue = selectQueue(preloadFirst, isSlowHost);
                jobQueue.addJob(job);
                LogUploader.debug("ImageHttpInterfaceImpl", "execute " + " isPreload: " + preloadFirst + " isSlowHost: " + isSlowHost  +" url " + uri.toString());
            }
        }
    }

    /**
     * Blocks the caller while the screen is locked, except in the push process. The loop re-checks
     * the flag after each wakeup on Application.notifyListener, and an interrupt is printed and
     * ends the wait.
     */
    @Override
    public void waitIfLocked(){
        try {
            synchronized (Application.notifyListener) {
                while (Application.isLockScreen && !AppUtils.isPushProcess()) {
                    Application.notifyListener.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Runs on a background task, so the caller does not wait for this instance's lock.
        TaskExecutor.execute(new NamedTask("cancel_image_req") {
            @Override
            public void run() {
                synchronized (ImageHttpInterfaceImpl.this) {
                    // Once the job reports isCancelled, doWork either returns before the network
                    // call or reports onCancel in its finally block.
                    if (job != null) {
                        job.cancel(true);
                    }
                }
            }
        }, 3);
    }

    @Override
    public void release() {
        // Records the end time, then clears the format flags and fetcher. If no fetch has run yet
        // and fetcher is null, reportEndTime catches and prints the exception.
        if (job != null){
            job.reportEndTime();
            job.reset();
        }

    }

    @Override
    public void reportError(Exception e) {
        if (job != null){
            job.reportError(e);
        }
    }

    @Override
    public void retry() {
        TaskExecutor.execute(new NamedTask("change_image_req") {
            @Override
            public void run() {
                // 预加载队列中尚未执行的任务，再提交到非预加载队列
                synchronized (ImageHttpInterfaceImpl.this) {
                    if (job != null) {
                        // The slowHost flag stored on the job keeps the move within the same fast
                        // or slow pair of queues.
                        JobQueue preloadQueue = selectQueue(true, job.slowHost);
                        JobQueue jobQueue = selectQueue(false, job.slowHost);
                        final JobStatus jobStatus = preloadQueue.getStatus(job.getId());
                        // A running job is left alone. A job still waiting in the preload queue is
                        // also added to the normal queue of the same speed; for example, a
                        // slow-host preload job that has not started goes to the remote slow
                        // queue.
                        if (!jobStatus.equals(JobStatus.RUNNING)) {
                            if (preloadQueue.containsJob(job.getId())) {
                                LogUploader.debug("ImageHttpInterfaceImpl", "reAdd " + job.getRequest().getUrl() + " isSlowHost " + job.slowHost);
                                jobQueue.addJob(job);
                            }
                        }
                    }
                }
            }
        }, 3);
    }

    /**
     * Returns false when the Lua config, its data or its host list is missing, so hosts default to
     * the fast queues.
     */
    private boolean isSlowHost(Uri uri) {
        if (LuaController.getInstance().getConfigData() != null &&
                LuaController.getInstance().getConfigData().data != null &&
                LuaController.getInstance().getConfigData().data.slowImageHosts != null) {
            return LuaController.getInstance().getConfigData().data.slowImageHosts.contains(uri.getHost());
        }
        return false;
    }

    /**
     * 预加载       true
     * 慢host       true         预加载慢host
     * 快host                   预加载快host
     * <p>
     * 非预加载      true         远程慢host
     * 快host       远程快host
     */
    private JobQueue selectQueue(boolean preload, boolean isSlowHost) {
        // Each branch returns one of the singleton's queues, so every fetcher instance shares the
        // same four queues.
        JobQueue queue;
        if (preload) {
            if (isSlowHost) {
                queue = ImageJobQueues.getInstance().getPreloadSlowQueue();
            } else {
                queue = ImageJobQueues.getInstance().getPreloadQueue();
            }
        } else {
            if (isSlowHost) {
                queue = ImageJobQueues.getInstance().getRemoteSlowQueue();
            } else {
                queue = ImageJobQueues.getInstance().getRemoteQueue();
            }

        }
        return queue;
    }

    private int toJobPriority(Priority priority) {
        // Any priority other than LOW, NORMAL or HIGH maps to PRIORITY_DEFAULT.
        switch (priority) {
            case LOW:
                return JobPriority.PRIORITY_LOW;
            case NORMAL:
                return JobPriority.PRIORITY_NORMAL;
            case HIGH:
                return JobPriority.PRIORITY_HIGH;
            default:
                return JobPriority.PRIORITY_DEFAULT;
        }
    }

    // 加载网络图片的Job
    public class NetworkImageJob extends JobBase {

        /**
         * Stays 0 until setMaxAttempts is called; doWork passes it to the fetcher only when it is
         * positive.
         */
        private int maxAttempts;

        private HttpRequest request;

        private ImageRequestListener resultCallback;

        //是否使用了webp
        public boolean useWebp = true;

        /**
         * Set by fetch before queueing; reset clears useSharp and useWebp.
         */
        public boolean useSharp = false;

        public boolean slowHost = false;

        /**
         * Created anew on each doWork run and kept for reportEndTime and reportError; it is null
         * before the first run and after reset.
         */
        HttpFetcher fetcher = null;

        public NetworkImageJob(HttpRequest request) {
            this.request = request;
        }

        public void setRequest(HttpRequest request) {
            this.request = request;
        }

        public HttpRequest getRequest() {
            return request;
        }

        public void setResultCallback(ImageRequestListener resultCallback) {
            this.resultCallback = resultCallback;
        }

        public void setMaxAttempts(int maxAttempts) {
            this.maxAttempts = maxAttempts;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void doWork() throws Throwable {
            // These three locals choose the callback in finally: a cancelled job gets onCancel, a
            // caught exception gets onFailure, both results present gets onSuccess, and anything
            // else gets onFailure with a message about the status.
            HttpResult httpResult = null;
            ImageResult imageResult = null;
            Exception error = null;
            try {
                // Keeps the URL as it was before format and tracking parameters were appended, so
                // the request can be put back to it after the fetch.
                String realUrl = request.getUrl();
                if (useWebp || useSharp){
                    request.setUrl(addTrackingParams(request.getUrl()));
                }
                fetcher = new HttpFetcher(request);
                if (maxAttempts > 0) {
                    fetcher.setMaxAttempts(maxAttempts);
                }

                fetcher.setContinueLast(request.getContinueLast());
                // Returning here still runs finally, which reports onCancel because the job is
                // cancelled.
                if (isCancelled()) {
                    return;
                }

                if (DisplayUtils.isDebug()) {
                    LogUploader.error("imagelib", "start execute engine " + request.getUrl());
                }
                if (resultCallback != null) {
                    resultCallback.onStart();
                }
                //从网络读取图片
                final HttpFetcher.FetchResult result = fetcher.execute();
                // Puts the request back to its original URL once execute has returned.
                if (useWebp || useSharp) {
                    request.setUrl(realUrl);
                }
                // A non-OK status, missing body or null stream returns with httpResult still null,
                // so finally reports onFailure with the "httpResult is null" message.
                if (result == null || result.httpResult == null || result.httpResult.getResultCode() != HttpCode.STATUS_OK
                        || result.body == null || result.body.getStream() == null) {
                    return;
                }
                httpResult = result.httpResult;
                // 只读了inputstream，此处只处理压缩即可
                HttpBody httpBody = result.body;
                imageResult = new ImageResult(httpBody.getStream(), httpBody.getLength());
                // fetch always sets gzip to false, so for its requests the stream is passed on
                // without wrapping.
                if (request.isGzip()) {
                    //压缩标记，在此处处理
                    GZIPInputStream gis = new GZIPInputStream(imageResult.getStream());
                    imageResult.setStream(gis);
                }
                if (httpResult != null) {
                    request.setOkPerformance(httpResult.getPerformance());
                }
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            } finally {
                // finish runs on every path, including cancel and error, before the callback is
                // told.
                if (request != null) {
                    request.finish();
                }
                if (callback != null) {
                    boolean delivered = false;
                    try {
                        if (isCancelled()) {
                            delivered = true;
                            callback.onCancel();
                        } else if (error != null) {
                            delivered = true;
                            callback.onFailure(error);
                        } else if (httpResult != null && imageResult != null) {
                            // Wraps the fetched stream and length in a fresh ImageResult for
                            // onSuccess.
                            ImageResult successResult = httpResult != null ? new ImageResult(imageResult.getStream(), imageResult.getLength()) : new ImageResult(null, 0);
                            delivered = true;
                            callback.onSuccess(successResult);
                        } else {
                            Exception failure = new Exception(httpResult != null ? "Network Access resultCode: fail resultCode: " + httpResult.getResultCode() : "Network Access resultCode: fail httpResult is null");
                            delivered = true;
                            callback.onFailure(failure);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // delivered prevents a second report when a callback method itself throws;
                        // only an exception raised before any callback was reached becomes
                        // onFailure.
                        if (!delivered) {
                            callback.onFailure(e);
                        }
                    }
                }
            }
        }

        @Override
        protected boolean shouldRetry(Throwable throwable) {
            // Returns false for every throwable.
            return false;
        }

        @Override
        protected void onFinish() {
        }

        /**
         * 追加图片格式参数及业务使用的追踪字段
         */
        private String addTrackingParams(String url) {
            // A null or empty URL is returned unchanged.
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            try {
                Uri uri = Uri.parse(url);
                RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                if (remoteConfig != null) {
                    // Sharp wins over webp, so at most one tp parameter is added. Each append uses
                    // ? or & depending on whether the URL already has a query: a URL without a
                    // query gains ?tp=webp, one with a query gains &tp=webp.
                    if (useSharp) {
                        if (url.indexOf("?") > -1) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url += "tp" + "=" + "sharp";
                    } else if (useWebp) {
                        if (url.indexOf("?") > -1) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url += "tp=webp";
                    }
                    // Tracking fields are added only for hosts in the remote config list, with the
                    // device id URL-encoded as UTF-8.
                    if (remoteConfig.getImageTrackingHosts().contains(uri.getHost())) {
                        if (url.indexOf("?") > -1) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url +=
                                "__img_log" + "=" + "1" + "&" + "devid" + "=" +
                                        URLEncoder.encode(DeviceIdentity.getImeiOrSimulated(), "UTF-8");
                    }
                }
            } catch (Exception e) {
                // If the encoder or parsing throws, the exception is printed and the URL as built
                // so far is returned.
                e.printStackTrace();
            }
            return url;
        }

        @Override
        public void reset() {
            // Clears only the format flags and fetcher; the request, callback, attempts and
            // slowHost are kept.
            useWebp = false;
            useSharp = false;
            fetcher = null;
        }

        protected void reportEndTime() {
            try {
                // If fetcher is null the resulting exception is caught and printed, and the end
                // time is not recorded.
                fetcher.setEndTime(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void reportError(Exception e) {
            try {
                fetcher.setError(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }
}
