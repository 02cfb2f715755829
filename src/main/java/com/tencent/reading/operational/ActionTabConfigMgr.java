/*
 * Manages the action tab's remote config and its image on top of ResourceLoader, and separately
 * fetches custom tab tips. onRemoteConfig applies an invalid config at once, which clears the tab,
 * or runs a version check in the background for a valid one. That check's request step feeds in
 * the config already received instead of calling the network. Images are decoded lazily:
 * getValidActionTabConfig returns data only after its image file passes the cache check and
 * decodes, and one decoded bitmap is kept per URL. Applying data, a finished load or a reset each
 * post NavigateTypeEvent(0).
 */
package com.tencent.reading.operational;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.tencent.lib.skin.util.Singleton;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.event.CloudTipsConfigChangeEvent;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.module.home.main.Navigate.NavigateTypeEvent;
import com.tencent.reading.module.home.main.Navigate.TabTipsData;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActionTabConfigMgr extends ResourceLoader<RemoteConfig.ActionTabConfig> implements ResourceLoader.Listener {
    private static final Singleton<ActionTabConfigMgr> singleton = new Singleton<ActionTabConfigMgr>() {
        @Override
        protected ActionTabConfigMgr create() {
            return new ActionTabConfigMgr();
        }
    };

    /**
     * 已解码图片的缓存（图片 url，bitmap）
     */
    private Pair<String, Bitmap> bitmapCache;
    /**
     * Last file fetched for the image; null when none was found in time or after reset.
     */
    private File imageFile = null;
    /**
     * The latest config from the remote config; startRequest hands it to the loader, so it must be
     * set before checkVersion runs.
     */
    private RemoteConfig.ActionTabConfig actionTabConfig;

    private ActionTabConfigMgr() {
        super("ActionTabConfigMgr");
        setTag(ActionTabConfigMgr.class.getSimpleName());
        // Registers itself as the listener, so a finished load posts the tab event through
        // onLoaded.
        setListener(this);
    }

    public static ActionTabConfigMgr getInstance() {
        return singleton.get();
    }

    /**
     * Calls super.setData directly because setData is overridden to call this method, and going
     * through it here would recurse.
     */
    protected void applyConfig(RemoteConfig.ActionTabConfig actionTabConfig) {
        super.setData(actionTabConfig);
        EventBus.getInstance().post(new NavigateTypeEvent(0));
    }

    @Override
    public void onLoaded(String k) {
        EventBus.getInstance().post(new NavigateTypeEvent(0));
    }

    @Override
    protected boolean isDataValid(RemoteConfig.ActionTabConfig actionTabConfig) {
        return actionTabConfig.isValid();
    }

    @Override
    protected boolean isCurrentRequest(HttpRequest httpRequest) {
        return true;
    }

    @Override
    protected void setData(RemoteConfig.ActionTabConfig actionTabConfig) {
        applyConfig(actionTabConfig);
    }

    @Override
    protected void clearOldData() {

    }

    @Override
    protected String getVersion() {
        // Loads stored data lazily, so the version comparison works right after process start; it
        // returns null when nothing is stored.
        if (data == null) {
            data = loadData();
        }
        return data == null ? null : data.version;
    }

    @Override
    protected void collectDownloadTasks() {
        // Queues the image download with its MD5, which the cache check in loadBitmap later
        // compares against.
        addTask(data.imgUrl, data.imgMd5);
    }

    public void onRemoteConfig(RemoteConfigV2 data) {
        actionTabConfig = data.getActionTabConfig();
        actionTabConfig = actionTabConfig == null ? new RemoteConfig.ActionTabConfig() : actionTabConfig;
        // A missing or invalid config is applied and stored right away, which empties the tab; a
        // valid one waits for the version check.
        if (!actionTabConfig.isValid()) {
            applyConfig(actionTabConfig);
            saveData(actionTabConfig);
        } else {
            NamedTask checkVersion = new NamedTask("LuaController.checkVersion") {
                @Override
                public void run() {
                    try {
                        checkVersion(actionTabConfig.version);
                    } catch (Throwable e) {
                        clearData();
                        LogUploader.error(ActionTabConfigMgr.class.getSimpleName(), "checkVersion error", e);
                    }
                }
            };
            TaskExecutor.execute(checkVersion, 3);
        }
    }

    @Override
    protected HttpRequest createRequest() {
        // No HTTP request is built; startRequest supplies the data instead.
        return null;
    }

    @Override
    protected void startRequest() {
        // 直接使用远端配置中的数据
        onHttpRecvOK(null, actionTabConfig);
    }

    /**
     * Drops the action tab (and its dot) until the next remote config brings one: clears the
     * stored and cached config and the decoded image, and tells the tab bar.
     */
    public void reset() {
        synchronized (this) {
            imageFile = null;
        }
        bitmapCache = null;
        actionTabConfig = null;
        clearData();
        data = null;
        EventBus.getInstance().post(new NavigateTypeEvent(0));
    }

    /**
     * 返回有效且图片已加载的 ActionTabConfig，否则返回 null
     */
    public RemoteConfig.ActionTabConfig getValidActionTabConfig() {
        if (data == null) {
            data = loadData();
        }
        // Example: a valid config whose image is not yet on disk returns null, and a later call
        // tries the fetch again.
        return data != null && data.isValid() && loadBitmap(data) ? data : null;
    }


    private boolean loadBitmap(RemoteConfig.ActionTabConfig data) {
        if (data.bitmap == null) {
            // Reuses the decoded bitmap when the URL matches the cached one, so the file is not
            // decoded again.
            if (bitmapCache != null && data.imgUrl.equals(bitmapCache.first)) {
                data.bitmap = bitmapCache.second;
            } else {
                synchronized (this) {
                    imageFile = null;
                }
                // Waits at most 100 ms for the loader's file; if it is not ready, data.bitmap
                // stays null and this returns false.
                imageFile = ImageLoader2.getInstance()
                        .with(Application.getInstance().getApplicationContext())
                        .load(android.net.Uri.parse(data.imgUrl)).getFileWithTimeout(100, TimeUnit.MILLISECONDS);
                String localPath;
                synchronized (this) {
                    localPath = imageFile != null ? imageFile.getPath() : "";
                }
                // The file must pass isCachedFileValid against the URL and MD5 before it is
                // decoded.
                if (imageFile != null
                        && isCachedFileValid(localPath, data.imgUrl, data.imgMd5, getClass().getSimpleName())) {
                    data.bitmap = BitmapUtils.decodeFile(localPath, Bitmap.Config.ARGB_8888);
                    //将解析到的缓存下来，前提是解析成功
                    if (data.bitmap != null) {
                        bitmapCache = new Pair<>(data.imgUrl, data.bitmap);
                    }
                }
            }
        }
        return data.bitmap != null;
    }

    public void fetchCustomTips() {
        final HttpRequest request = new HttpRequest();
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String strResult) throws Exception {
                // Runs off the UI thread, as set below, and maps the JSON body onto CustomTips.
                return JSON.parseObject(strResult, CustomTips.class);
            }
        });
        request.setGzip(true);
        request.setSort("GET");
        request.setUrl(NewsApiRequests.apiBaseUrl + "g/customTips");
        request.setNeedAuth(false);
        request.setIsDataProcessOnUIThread(false);
        TaskExecutor.sendRequest(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object o) {
                // Unexpected results are dropped silently, as are the errors and cancellations
                // handled below.
                if (!(o instanceof CustomTips)) {
                    return;
                }

                CustomTips customTips = (CustomTips) o;
                if (customTips.isValid()) {
                    // Only the first tip is posted, as a sticky event, so subscribers that
                    // register later still receive it.
                    EventBus.getInstance().postSticky(new CloudTipsConfigChangeEvent(customTips.tip.get(0)));
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode retCode, String rspDesc) {
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }
        });

    }

    public static class CustomTips implements Serializable {

        private static final long serialVersionUID = -4786452403359815966L;
        public String ret;
        public List<ActionTabTip> tip;

        /**
         * Valid only when ret is exactly "0", the list is non-empty and its first tip is valid;
         * later tips are not checked.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(ret) || !"0".equals(ret)) {
                return false;
            }
            if (tip == null || tip.size() <= 0) {
                return false;
            }
            return tip.get(0).isValid();
        }
    }

    public static class ActionTabTip extends TabTipsData {
        private static final long serialVersionUID = -753148414313551722L;
        public String activity;
        public String wording;

        /**
         * Transient, so Java serialization leaves it out.
         */
        public transient RemoteConfig.ActionTabConfig actionTabConfig;

        public boolean isValid() {
            // Requires activity, wording and the inherited id to be non-empty.
            return !TextUtils.isEmpty(activity)
                    && !TextUtils.isEmpty(wording)
                    && !TextUtils.isEmpty(id);

        }

        @Override
        public String toString() {
            return "ActionTabTip{" +
                    "activity='" + activity + '\'' +
                    ", wording='" + wording + '\'' +
                    '}';
        }
    }
}
