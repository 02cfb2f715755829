/*
 * Runs a two-phase preload of configuration data and the resources it names. Phase one gets the
 * data over HTTP (load) or from storage (loadLocal), saves it under key and pushes it to
 * observers. Phase two asks the subclass to collect download tasks, starts each by type and counts
 * completions, then re-verifies every file and calls the listener with the version only when all
 * pass. The loading flag blocks overlapping runs until reset clears it; reset also empties the
 * tasks and forgets the request, so late HTTP replies are ignored.
 */
package com.tencent.reading.preload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.config.ConfigStorage;
import com.tencent.reading.download.skin.SkinAutoDownloader;
import com.tencent.reading.download.skin.task.TinyFileDownloadTask;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.ConfigItem;
import com.tencent.reading.lua.LuaResourceManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.image.DecodeOption;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.Priority;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 资源文件加载类
 */
abstract public class ResourceLoader<T> implements HttpCallback {

    /**
     * Used as the log tag; it defaults to the runtime subclass's simple name, for example
     * "PullRefreshLoader".
     */
    protected String tag;

    /**
     * Storage key used by saveData, loadData and clearData.
     */
    protected String key;

    /**
     * Guards tasks, which are filled by collectDownloadTasks, walked by downloadAll and
     * processData, and cleared by reset.
     */
    private Object lock;

    /**
     * 待下载的资源列表.
     */
    private HashSet<DownloadTask> tasks;

    /**
     * Told once per run, either when every download verifies or when nothing needed downloading.
     */
    protected Listener listener;

    /**
     * Current configuration. It is set from a valid HTTP response, or from storage in loadLocal,
     * and collectDownloadTasks reads it.
     */
    protected T data;

    /**
     * Last request sent. isCurrentRequest matches replies against it, and reset nulls it.
     */
    private HttpRequest httpRequest;

    /**
     * Downloads still outstanding in the current run; downloadAll replaces it on each run.
     */
    private AtomicInteger pendingCount;

    /**
     * True from load or loadLocal until reset. While it is true, further load and loadLocal calls
     * do nothing.
     */
    private AtomicBoolean loading;

    private DecodeOption imageOptions;
    /**
     * Observers told of fetched data and of errors; these are separate from the single listener.
     */
    private ObserverList<T> callbacks;

    public ResourceLoader(String key) {
        tag = this.getClass().getSimpleName();
        this.key = null;
        lock = new Object();

        tasks = new HashSet<>();
        loading = new AtomicBoolean(false);

        this.key = key;
        imageOptions = new DecodeOption();
        imageOptions.bitmapConfig = Bitmap.Config.ARGB_8888;
        imageOptions.enabled = false;
        callbacks = new ObserverList<>();
    }

    public void addCallback(ObserverList.Callback callback) {
        callbacks.addCallback(callback);
    }

    public void removeCallback(ObserverList.Callback callback) {
        callbacks.removeCallback(callback);
    }

    protected void notifyData(T data) {
        callbacks.notifyData(data);
    }

    protected void notifyError(String errMsg) {
        callbacks.notifyError(errMsg);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 配置信息的各项下载任务全部完成后的回调
     */
    public static interface Listener {

        /**
         * 配置信息下载完毕.
         */
        void onLoaded(String msg);
    }

    /**
     * 检查版本号
     * <p/>
     * 返回的版本号为空，允许直接使用老版本完成初始化... 本地版本号发现和获取历史版本号不一致，则本地存储数据即使存在，
     * 也必须接着下载新的各项，最后用新的信息完成初始化... 版本号都存在且存在的版本号和历史版本号一致，只直接使用历史版本数据完成初始化；
     */
    public void checkVersion(String msg) {
        // version is the stored one and msg the expected one. Examples: stored "3" with msg "4"
        // clears old data and loads from the network. "3" with "3" uses the stored data. An empty
        // stored version loads from the network whatever msg is. Stored "3" with an empty msg does
        // nothing at all.
        String version = getVersion();
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(msg)) {
            if (!version.equals(msg)) {
                clearOldData();
                load();
            }else {
                this.loadLocal();
            }
        } else if (TextUtils.isEmpty(version)) {
            load();
        }
    }

    /**
     * 拉取配置信息，包括：资源下载地址、配置文件等，从网络load数据
     */
    public synchronized void load() {
        // Without a network it only notifies observers and leaves the loading state untouched.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            notifyError(" network is not available");
            return;
        }

        // reset must run before startRequest. In the other order it would null the request just
        // sent, and isCurrentRequest would reject every reply.
        if (!isLoading()) {
            reset();
            setLoading(true);
            startRequest();
        }
    }

    protected void startRequest() {
        // The request is kept in the field before sending so replies can be matched. A null
        // request sends nothing.
        this.httpRequest = createRequest();
        if (null != httpRequest) {
            httpRequest.setIsDataProcessOnUIThread(false);
            TaskExecutor.sendRequest(httpRequest, this);
        }
    }

    /**
     * load data from local
     */
    public synchronized void loadLocal() {
        // Same guard and reset as load, but the data comes from storage when needDownload allows,
        // and otherwise the in-memory data stays. Observers get it, even if null, before downloads
        // are scheduled.
        if (!isLoading()) {
            reset();
            setLoading(true);
            if (needDownload()) {
                data = loadData();
            }
            onBeforeLoad();
            notifyData(data);
            scheduleDownload();
        }
    }

    private boolean isLoading() {
        return loading.get();
    }

    protected void setLoading(boolean value) {
        loading.set(value);
    }

    /**
     * Ends a run. It empties tasks under the lock, forgets the request so later replies are
     * ignored, and clears loading so the next load can start. It runs on every ending: no tasks,
     * an exception, an invalid response, or downloads finished.
     */
    private void reset() {
        synchronized (lock) {
            tasks.clear();
        }
        httpRequest = null;
        setLoading(false);
    }

    private void scheduleDownload() {
        // The collect-and-start phase runs as a named TaskExecutor task. Any exception inside it
        // is logged and ends the run with reset.
        TaskExecutor.execute(new NamedTask("startDownloadImage") {
            @Override
            public void run() {
                try {
                    collectDownloadTasks();

                    // With no tasks, no completion callback will ever call processData, so the
                    // listener is told here and the run ends.
                    if (tasks.size() > 0) {
                        downloadAll();
                    } else {
                        if (listener != null) {
                            listener.onLoaded(getVersion());
                        }
                        reset();
                    }
                } catch (Exception ex) {
                    LogUploader.error(tag, "startDownloadImage error", ex);
                    reset();
                }
                // downloadAll only starts downloads, so loading normally stays true here and the
                // run ends later in the completion callbacks. This reset matters only when the
                // flag was already cleared.
                if (!loading.get()) {
                    reset();
                }
            }
        }, 2);
    }

    private void downloadAll() {
        synchronized (lock) {
            Iterator<DownloadTask> iterator = tasks.iterator();

            // Set before any download starts, so a fast completion cannot reach zero early. Each
            // completion callback below decrements it.
            pendingCount = new AtomicInteger(tasks.size());

            while (iterator.hasNext()) {
                DownloadTask task = iterator.next();
                String remoteUrl = task.url;

                // Type 0 goes through the image loader, which yields the cached file. The callback
                // that brings the count to zero decides the ending: a success calls processData
                // and an error only resets.
                if (task.type == 0) {
                    ImageRequest imageRequest = ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext())
                            .loadUrl(remoteUrl).priority(Priority.LOW).preload(false).dontAnimate(false);
                    imageRequest.getFileObservable().subscribe(new RxSubscriber(){
                        @Override
                        public void onNext(Object t) {
                            onFile((File)t);
                        }
                        public void onFile(File file){
                            super.onNext(file);
                            if (pendingCount.decrementAndGet() == 0) {
                                processData();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Example with three images where one fails first: the count goes 3 to
                            // 2 on the error, then 1 and 0 on the successes. processData then runs
                            // and finds two valid files of three, so the listener is not called.
                            if (pendingCount.decrementAndGet() == 0) {
                                reset();
                            }
                        }
                    });
                } else if (task.type == 1) {
                    // Type 1 files are written to the getLocalPath location, the same path
                    // processData later verifies.
                    String filePath = getLocalPath(remoteUrl);
                    TaskExecutor.startDownload(new TinyFileDownloadTask(filePath, remoteUrl, task.md5) {
                        @Override
                        protected void saveResult(byte[] b, boolean isImmediately) throws Exception {
                            super.saveResult(b, isImmediately);
                            if (b != null && b.length > 0) {
                                String str = new String(b);
                            }

                            if (pendingCount.decrementAndGet() == 0) {
                                processData();
                            }
                        }

                        @Override
                        protected void handleError(HttpCode errCode, String errMsg) {
                            super.handleError(errCode, errMsg);

                            if (pendingCount.decrementAndGet() == 0) {
                                reset();
                            }
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();

                            if (pendingCount.decrementAndGet() == 0) {
                                reset();
                            }
                        }
                    });
                } else if (task.type == 2) {
                    // Type 2 downloads go to LuaResourceManager with the size and extra held on
                    // the task. The completion counts toward pendingCount even when the file is
                    // null, since processData checks the file afterwards.
                    LuaResourceManager.getInstance().download(task.url, task.md5, task.size, task.extra, 2, new ResultCallback<File>() {
                        @Override
                        public void onCallback(File o) {
                            onFile(o);
                        }
                        public void onFile(File o) {
                            LogUploader.debug("D_Res_Download", "download one: " + (o == null ? "null" : (o + " " + o.exists())) + " " + pendingCount + " " + task.url);

                            if (pendingCount.decrementAndGet() == 0) {
                                processData();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 加入下载列表...
     */
    protected void addTask(String url, String md5) {
        addTask(url, md5, 0);
    }

    protected void addTask(String url, String md5, int downloadType) {
        addTask(url, md5, downloadType, -1, null);
    }

    protected void addTask(String url, String md5, int downloadType, int size, String extra) {
        // Null or empty URLs are dropped, so subclasses may pass optional fields without checking
        // them.
        if (url != null && !"".equals(url)) {
            synchronized (lock) {
                // DownloadTask defines no equals or hashCode, so each call adds a new entry, even
                // for a URL already queued.
                tasks.add(new DownloadTask(url, md5, downloadType, size, extra));
            }
        }
    }

    public String getLocalPath(String url) {
        return buildFilePath(url);
    }

    public String buildFilePath(String url) {
        // Joins AppDirs.rootDir, "file/" and the file name StringUtils derives from the URL. Both
        // the type 1 download and its check use this path.
        return AppDirs.rootDir + "file/" + StringUtils.toFileName(url);
    }

    public boolean isCachedFileValid(String file, String remoteUrl, String md5, String tag) {
        return isFileValid(file, remoteUrl, md5, tag);
    }

    public boolean isFileValid(File f, String file, String remoteUrl, String md5, String tag) {
        return verifyMd5(f, file, remoteUrl, md5, tag);
    }

    /**
     * Returns true only when the path is non-empty, the file exists and its MD5 equals the
     * expected one. A null expected MD5, a null computed MD5 or a mismatch logs the paths and both
     * hashes, then deletes the file.
     */
    private static boolean verifyMd5(File f, String filePath, String remoteUrl, String md5, String tag) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (f.exists()) {
            String fileMd5 = StringUtils.getFileMd5(f);
            if (md5 == null || fileMd5 == null || !md5.equals(fileMd5)) {
                LogUploader.error(tag, "processData check md5 fail: fileName:" + filePath + " url:" + remoteUrl + "\n fileMd5:" + fileMd5 + " md5:" + md5);
                f.delete();
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean isFileValid(String file, String remoteUrl, String md5, String tag) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File f = new File(file);
        return verifyMd5(f, file, remoteUrl, md5, tag);
    }

    private void processData() {
        TaskExecutor.execute(new NamedTask("processData") {
            @Override
            public void run() {
                try {
                    // Counts the tasks whose file passes its per-type check while holding the
                    // lock, so tasks cannot change during the count.
                    if (tasks.size() > 0) {
                        int successCount = 0;
                        synchronized (lock) {
                            Iterator<DownloadTask> iterator = tasks.iterator();
                            while (iterator.hasNext()) {
                                DownloadTask task = iterator.next();
                                File f;
                                String remoteUrl = task.url;
                                // Types 1 and 0 are verified here; a type-2 file is checked by
                                // LuaResourceManager before it is moved into the place of its
                                // resource type, which the task carries in its size slot.
                                if (task.type == 1) {
                                    String filePath = getLocalPath(remoteUrl);
                                    if (isCachedFileValid(filePath, remoteUrl, task.md5, ResourceLoader.this.getClass().getSimpleName()) && checkDownloadedFile(filePath, remoteUrl, task.type)) {
                                        successCount ++;
                                    }
                                } else if (task.type == 0) {
                                    f = ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(remoteUrl).getFileSync();
                                    // Image files are found again through the loader's synchronous
                                    // file lookup, then checked by MD5 and by checkFile.
                                    if (f != null && isFileValid(f, f.getPath(), remoteUrl, task.md5, ResourceLoader.this.getClass().getSimpleName()) && checkFile(f, remoteUrl, task.type)) {
                                        successCount ++;
                                    }
                                } else if (task.type == 2) {
                                    String filePath = ConfigItem.buildResFilePath(remoteUrl, task.size);
                                    if (new File(filePath).exists() && checkDownloadedFile(filePath, remoteUrl, task.type)) {
                                        successCount ++;
                                    }
                                }
                            }

                            // The listener fires only when every queued task verified. Otherwise
                            // the run ends quietly with the reset below.
                            if (successCount >= tasks.size() && listener != null) {
                                listener.onLoaded(getVersion());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUploader.error(tag, "processData error", e);
                }
                // Runs after success, failure or an exception, so loading is cleared once
                // processing ends.
                ResourceLoader.this.reset();
            }
        }, 1);
    }

    /**
     * checkFile and checkDownloadedFile are hooks for extra checks after the MD5 test and both
     * accept everything by default. checkFile covers image files; checkDownloadedFile covers type
     * 1 and type 2 tasks.
     */
    protected boolean checkFile(File f, String filepath, int type) throws Exception {
        return true;
    }

    protected boolean checkDownloadedFile(String filepath, String remoteUrl, int type) throws Exception {
        return true;
    }

    public void saveData(T data) {
        // Null is never written, so an earlier stored copy survives.
        if (data != null) {
            ConfigStorage.saveObject(key, data);
        }
    }

    public T loadData() {
        // Any exception from storage is swallowed and yields null. The cast is unchecked, so a
        // stored object of another type fails only where it is used.
        try {
            return (T) ConfigStorage.loadObject(key);
        } catch (Exception e) {
        }
        return null;
    }

    public void clearData() {
        // Removes the key through SharedPrefsHelper and ignores failures; the in-memory data is
        // not touched.
        try {
            SharedPrefsHelper.remove(key);
        } catch (Exception e) {
        }
    }

    /**
     * 获取配置的版本号.
     */
    protected abstract String getVersion();

    /**
     * http请求成功后有检验数据有效性，数据有效，通知及回调通知需要的回调列表, 数据无效, 通知reset;
     */
    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        // Only the request this loader last sent is accepted. A stale or unknown one only
        // reports an error and leaves state untouched.
        if (isCurrentRequest(request)) {
            // Valid data is set, saved and pushed to observers before downloads start, so
            // observers see it even if a download later fails.
            if (isDataValid((T) response)) {
                onDataLoaded((T) response);
                scheduleDownload();
                SkinAutoDownloader.getInstance().checkSkinUpdate();
            } else {
                reset();
                notifyError(" config error");
            }
        } else {
            notifyError(" http request error");
        }
    }

    protected abstract void collectDownloadTasks();

    protected void setData(T data) {
        this.data = data;
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
        // A reply to an older request still reports the error to observers but leaves the current
        // run alone.
        if (isCurrentRequest(request)) {
            reset();
        }
        notifyError(" http request error:" + errMsg);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        if (isCurrentRequest(request)) {
            reset();
        }
        notifyError(" http request cancel");
    }

    protected abstract HttpRequest createRequest();

    protected abstract boolean isDataValid(T data);

    /**
     * Matched with equals. After reset, httpRequest is null, so every reply is rejected until the
     * next load.
     */
    protected boolean isCurrentRequest(HttpRequest response) {
        return response != null && response.equals(httpRequest);
    }

    /**
     * The field is set first, so the collectDownloadTasks run started by scheduleDownload in
     * onHttpRecvOK sees the new data.
     */
    protected void onDataLoaded(T data) {
        setData(data);
        saveData(data);
        notifyData(data);
    }

    protected void onBeforeLoad() {
    }

    protected abstract void clearOldData();

    /**
     * Lets a subclass keep the in-memory data in loadLocal instead of rereading storage.
     */
    protected boolean needDownload() {
        return true;
    }

    /**
     * Tasks added through the shorter addTask forms carry size -1 and a null extra.
     */
    private class DownloadTask {
        private final String url;
        private final String md5;
        private final int type; // 0: image, 1: file, 2: lua
        private int size; // lua file size
        private final String extra; // lua extra

        public DownloadTask(String url, String md5, int type, int size, String extra) {
            this.url = url;
            this.md5 = md5;
            this.type = type;
            this.size = size;
            this.extra = extra;
        }
    }
}
