/*
 * Keeps the skin list and decides which downloaded skin package gets applied, using a remote skin
 * config whose status gates most decisions. A new remote config triggers a version check on a
 * background task. The inherited loader then fetches and validates SkinData through the overridden
 * hooks, merges local state in onSkinDataSet, and queues the chosen skin's download. When a
 * download finishes, onLoaded starts tryApplySkin, which picks the skin marked apply and loads it
 * through SkinManager on the main thread, while a single worker waits for the result. The class
 * also serves as the skin library's SkinStore, and the mark and set methods change the cached
 * SkinData and save it.
 */
package com.tencent.reading.module.home.main.skin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.lib.skin.api.SkinLoadCallback;
import com.tencent.lib.skin.api.SkinStore;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.lib.skin.util.SkinPrefs;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SkinConfigManager extends ResourceLoader implements SkinStore, ResourceLoader.Listener {
    private static final String TAG = "SkinConfigManager";
    /**
     * Set by setRemoteConfig, or fetched lazily from RemoteConfigHelper in getRemoteConfig; every
     * status check reads it through getSkinCloudConfig.
     */
    private RemoteConfigV2 remoteConfig;
    /**
     * Replaced before each skin load and counted down by that load's success or failure callback;
     * the apply worker waits on it.
     */
    private CountDownLatch applyLatch;
    /**
     * Single-thread pool created lazily inside the synchronized tryApplySkin, so every apply
     * request runs in submission order on one thread.
     */
    private ExecutorService applyExecutor;
    /**
     * Reused across worker runs; reset to 0 and then filled with the cloud status by
     * findApplicableSkin.
     */
    private AtomicInteger applyStatus;

    /**
     * Registers itself as the loader's listener so onLoaded runs after a download; the filename is
     * handed to the base loader.
     */
    private SkinConfigManager(String filename) {
        super(filename);
        setTag(TAG);
        setListener(this);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees only one is built.
     */
    private static class SingletonHolder {
        private static final SkinConfigManager INSTANCE = new SkinConfigManager("skin_info");
    }


    public static SkinConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The field is stored at once, but the version check runs later on TaskExecutor using the
     * captured argument. A null config or a null skin cloud config skips the check. Any throwable
     * during the check clears the stored skin data.
     */
    public void setRemoteConfig(RemoteConfigV2 config) {
        this.remoteConfig = config;

        TaskExecutor.execute(new NamedTask("checkVersion") {
            @Override
            public void run() {
                try {
                    if (config != null) {
                        SkinCloudConfig cloudConfig = config.getSkinCloudConfig();
                        if (cloudConfig != null) {
                            SkinConfigManager.this.checkVersion(cloudConfig.getVersion());
                            LogUploader.debug("D_Skin", "SkinConfigManager.check: " + cloudConfig.getVersion() + " " + cloudConfig.getStatus());
                        }
                    }
                } catch (Throwable e) {
                    SkinConfigManager.this.clearData();
                    LogUploader.error(SkinConfigManager.this.tag, "checkVersion error", e);
                }
            }
        }, 3);
    }

    @Override
    protected boolean isDataValid(Object data) {
        // Casts to SkinData, so a different object type here throws ClassCastException instead of
        // returning false.
        return isDataValid((SkinData)data);
    }

    @Override
    protected void setData(Object cfg) {
        // Goes through onSkinDataSet so local state from the previous data is merged in before the
        // base class stores it.
        onSkinDataSet((SkinData)cfg);
    }

    @Override
    protected HttpRequest createRequest() {
        return NewsApiRequests.getInstance().buildSkinInfoRequest();
    }

    @Override
    protected String getVersion() {
        // Reads the stored data through loadData rather than the cached field, and returns null
        // when nothing is stored.
        SkinData data = (SkinData) loadData();
        if (data != null) {
            return data.getVersion();
        }
        return null;
    }

    @Override
    protected void clearOldData() {
        // Status 6 posts a skin reload to the main looper. Every non-zero status also clears
        // hasNewSkin, so status 6 does both.
        final SkinCloudConfig config = getSkinCloudConfig();
        LogUploader.debug("D_Skin", "onVersionUpdate: " + config);
        if (config != null) {
            if (config.getStatus() == 6) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SkinManager.getInstance().reloadSkin();
                    }
                });
            }
            if (config.getStatus() != 0) {
                // A null key only clears hasNewSkin and saves the data; no recommend icon is
                // marked.
                markRecommendIcon(null);
            }
        }
    }

    protected boolean isDataValid(SkinData data) {
        // Null-safe wrapper, also reused by hasValidSkin's checks.
        return data != null && data.isValid();
    }

    @Override
    protected void collectDownloadTasks() {
        // reset is posted to the main looper, so it runs after this method returns, not before the
        // task below is queued.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
        // At most one task is queued, for the first skin marked apply; nothing is queued when the
        // config is not applicable or no skin is marked.
        SkinInfo info = findApplicableSkin(null);
        LogUploader.debug("D_Skin", "processImageUrls: " + data + " " + info);
        if (info != null) {
            addTask(info.themeDownloadUrl, info.themeDownloadMD5, 1);
        }
    }

    /**
     * Returns the first SkinInfo with apply set, but only when the cloud config is applicable. The
     * status holder is written only in that case, so otherwise the caller's value is left as it
     * was.
     */
    private SkinInfo findApplicableSkin(AtomicInteger status) {
        SkinCloudConfig config = getSkinCloudConfig();
        if (config != null && config.isStatusApplicable()) {
            if (status != null) {
                status.set(config.getStatus());
            }
            SkinData data = getSkinData();
            if (data != null) {
                for (SkinInfo info : data.getSkinList()) {
                    if (info.apply) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onLoaded(String path) {
        // The loaded path is ignored; scenario 0 only accepts cloud status 5, so other statuses
        // apply nothing here.
        tryApplySkin(0);
    }

    public void markRecommendIcon(String key) {
        SkinData data = getSkinData();
        if (data != null) {
            // An empty or null key skips marking, but hasNewSkin is still cleared and saved.
            if (!StringUtils.isEmpty(key)) {
                data.markRecommendIcon(key);
            }
            // Clearing the flag here also clears the red dot that onSkinDataSet may have set.
            data.mLocalSkinInfo.hasNewSkin=false;
            saveData(data);
        }
    }

    public void markSkinTips(String key) {
        // Does nothing when no skin data is cached or stored; otherwise the mark is saved at once.
        SkinData data = getSkinData();
        if (data != null) {
            data.markSkinTips(key);
            saveData(data);
        }
    }

    public void markSkinUsed(String key) {
        // Like the other markers, this is a no-op without data and otherwise saves immediately.
        SkinData data = getSkinData();
        if (data != null) {
            data.markSkinUsed(key);
            saveData(data);
        }
    }

    public void setUpgradeSkin(SkinInfo info) {
        // Passing null clears the pending upgrade skin, which is how downloadAll ends each
        // attempt.
        SkinData data = getSkinData();
        if (data != null) {
            data.setUpgradeSkinInfo(info);
            saveData(data);
        }
    }

    public SkinInfo getUpgradeSkinInfo() {
        SkinData data = getSkinData();
        if (data != null) {
            return data.getUpgradeSkinInfo();
        }
        return null;
    }

    /**
     * True only when the cloud status is 0 and the data is valid with at least one skin; a missing
     * config gives false.
     */
    public boolean hasValidSkin() {
        boolean hasValid = false;
        SkinCloudConfig config = getSkinCloudConfig();
        if (config != null && config.getStatus() == 0) {
            SkinData data = getSkinData();
            if (data != null && data.isValid() && data.getSkinList().size() > 0) {
                hasValid = true;
            }
        }
        return hasValid;
    }

    private SkinCloudConfig getSkinCloudConfig() {
        RemoteConfigV2 config = getRemoteConfig();
        // Null when no remote config can be found.
        return config == null ? null : config.getSkinCloudConfig();
    }

    private RemoteConfigV2 getRemoteConfig() {
        // If the helper returns null, the lookup is retried on the next call, since the field
        // stays null.
        if (remoteConfig == null) {
            remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        }
        return remoteConfig;
    }

    private SkinData getSkinData() {
        // Loads from storage into the inherited data field on first use; a null load is retried on
        // later calls.
        if (data == null) {
            data = loadData();
        }
        return (SkinData)data;
    }

    public SkinInfo getCurrentSkinInfo2() {
        SkinData data = getSkinData();
        return data != null ? data.getCurrentSkinInfo() : null;
    }



    public SkinInfo getRecommendSkinInfo() {
        SkinData data = getSkinData();
        return data == null ? null : data.getRecommendSkinInfo();
    }

    /**
     * Tips are offered only under cloud status 0; any other status or a missing config gives null.
     */
    public SkinInfo getSkinTipsInfo() {
        SkinCloudConfig config = getSkinCloudConfig();
        if (config != null && config.getStatus() == 0) {
            SkinData data = getSkinData();
            return data != null ? data.getSkinTipsInfo() : null;
        }
        return null;
    }

    public List<SkinInfo> getSkinList() {
        SkinData data = getSkinData();
        // hasValidSkin makes this null unless the cloud status is 0 and the list is non-empty.
        if (data == null || !hasValidSkin()) {
            return null;
        }
        return data.getSkinList();
    }

    public String getDesc() {
        SkinData data = getSkinData();
        if (data != null) {
            return data.getDesc();
        }
        // An empty string, not null, when no data is present.
        return "";
    }

    @Override
    public String getSkinPath(Context context) {
        // With the debug switch on and skins disabled in the debug helper, no path is returned at
        // all.
        if (DebugSwitch.isDebugEnabled() && !DebugHelperService.getInstance().getEnableSkin()) {
            return null;
        }
        // Starts from the path saved by saveSkinPath; this is the value returned when nothing
        // below replaces it.
        String fullPath = SkinPrefs.getString(context, "cn_feng_skin_custom_path");
        InputStream is = null;
        SkinCloudConfig skinCloudConfig = getSkinCloudConfig();
        // Unless the cloud config disables skins, copy the bundled asset skin to internal storage
        if (skinCloudConfig == null || skinCloudConfig.getStatus() != 6) {
            try {
                // Only the first entry under assets/skin is used; an empty asset folder leaves the
                // saved path unchanged.
                final String[] fraSkins = Application.getInstance().getAssets().list("skin");
                if (fraSkins != null && fraSkins.length > 0) {
                    File folder = new File(Application.getInstance().getFilesDir(), "skin");
                    if (folder.exists() || folder.mkdirs()) {
                        File file = new File(folder, fraSkins[0]);
                        // The asset copy happens only when no path is saved, or when the saved
                        // path is in the same folder as the copy. For example, saved
                        // files/skin/old.skin and asset default.skin share the parent files/skin,
                        // so default.skin is copied there and its path is returned. A saved path
                        // in any other folder is kept.
                        if (TextUtils.isEmpty(fullPath) || new File(fullPath).getParent().equals(file.getParent())) {
                            is = Application.getInstance().getAssets().open("skin" + File.separator + fraSkins[0]);
                            FileUtils.copyToFile(is, null, file);
                            fullPath = file.getAbsolutePath();
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure is logged and the saved path is returned unchanged.
                LogUploader.error("D_Skin", "getSkinPath: ", e);
            } finally {
                // Runs whether or not the copy succeeded, so an opened asset stream is always
                // released.
                FileUtils.closeQuietly(is);
            }
        }else if (!TextUtils.isEmpty(fullPath)) {
            // Status 6 with a saved path posts a reload to the main looper, and that saved path is
            // still returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SkinManager.getInstance().reloadSkin();
                }
            });
        }
        return fullPath;
    }

    @Override
    public void saveSkinPath(final Context context, String fullPath) {
        // The path is recorded both in SkinData and in the prefs key that getSkinPath reads back;
        // the prefs write happens even when no data exists.
        SkinData data = getSkinData();
        if (data != null) {
            data.updateSkinPath(fullPath);
            saveData(data);
        }
        SkinPrefs.putString(context, "cn_feng_skin_custom_path", fullPath);
        LogUploader.debug("D_Skin", "SkinManager.saveSkinPath: " + fullPath);
    }

    @Override
    public void logSkinEvent(String skinTag, String msg) {
        LogUploader.debug(skinTag, msg);
    }

    // Drops the cached skin data and reloads the skin when the app version changed
    @Override
    public boolean isLoading() {
        // When the app is updated, the cached skin data is cleared and the skin reloaded on the
        // calling thread, not posted to the main looper.
        if (SkinConfigManager.getInstance().isAppUpdated()) {
            clearData();
            SkinManager.getInstance().reloadSkin();
            LogUploader.debug("skin", "after clean skin cause appUpdate");
            return true;
        }
        return false;
    }

    public void reset() {
        // Config key 17 is set to 0 while a new skin is flagged and removed otherwise;
        // collectDownloadTasks calls this through the main looper.
        if (hasNewSkin()) {
            ConfigManager.getInstance().setInt(17, 0);
        } else {
            ConfigManager.getInstance().remove(17);
        }
    }

    public void scheduleDownload() {
        // Removes key 17 unconditionally, whatever the hasNewSkin state.
        ConfigManager.getInstance().remove(17);
    }

    public boolean hasNewSkin() {
        SkinData data = getSkinData();
        // False when no skin data exists.
        return data != null ? data.mLocalSkinInfo.hasNewSkin : false;
    }

    protected void onSkinDataSet(SkinData data){
        int enableRedDot = 0;
        int status = -1;
        // The previous data, loaded from storage if not yet cached, is what the new list is
        // compared against.
        SkinData cData = getSkinData();

        if ( data != null ){
            if ( cData != null ) {
                // Assigned by reference, so flags and marks such as hasNewSkin carry over to the
                // refreshed data as the same object.
                data.mLocalSkinInfo = cData.mLocalSkinInfo;
            }
            SkinCloudConfig config = getSkinCloudConfig();
            if(config != null){
                enableRedDot = config.getEnableRedDot();
                status = config.getStatus();
                // The new-skin check needs both status 0 and enableRedDot 1; with a config in any
                // other state the flag is forced false below. With no config at all, the
                // carried-over value is kept.
                if(status == 0 && enableRedDot == 1) {
                    boolean hasNewSkin = false;
                    if(cData == null){
                        hasNewSkin = true;
                    }
                    // 如果之间的皮肤和现在的皮肤列表对不上 设小红点
                    else{
                        // Any new skin missing from the previous data sets the flag. For example,
                        // previous A,B and new A,B,C sets it because of C. New A alone finds
                        // nothing missing and keeps the carried value.
                        for (SkinInfo skinInfo: data.getSkinList()) {
                            if(!cData.hasSkinInfo(skinInfo)){
                                hasNewSkin = true;
                                break;
                            }
                        }
                    }
                    if(hasNewSkin){
                        LogUploader.debug("D_Skin", "setConfig.hasNewSkin: " );
                        data.mLocalSkinInfo.hasNewSkin = true;
                    }
                }else{
                    LogUploader.debug("D_Skin", "setConfig.hasNewSkin == false " );
                    data.mLocalSkinInfo.hasNewSkin = false;
                }
            }
        }
        // The base class stores the data only after the merge, so getSkinData sees the previous
        // data throughout this method.
        super.setData(data);
    }

    public static void downloadAll() {
        // Works only on a pending upgrade skin set through setUpgradeSkin; with none, nothing is
        // scheduled.
        final SkinInfo skinInfo = SkinConfigManager.getInstance().getUpgradeSkinInfo();
        LogUploader.debug("D_Skin", "tryToLoadUpdatedSkin: " + skinInfo);
        if (skinInfo != null) {
            final String filePath = DownloadUtil.getPathByKey(skinInfo.getKey());
            // The observable never emits; subscribing on the io scheduler just runs the file
            // checks and the loadSkin call off the main thread.
            Observable.create(new Observable.OnSubscribe<SkinInfo>() {
                @Override
                public void call(Subscriber<? super SkinInfo> subscriber) {
                    // A missing file clears the stored upgrade entry before the checks below run.
                    if (!FileUtils.exists(filePath)) {
                        SkinConfigManager.getInstance().setUpgradeSkin((SkinInfo)null);
                    }
                    File skinFile = new File(filePath);
                    // A digest that does not match the expected MD5 deletes the file and stops,
                    // leaving the load unattempted.
                    if (!skinInfo.themeDownloadMD5.equals(StringUtils.getMd5(skinFile))) {
                        LogUploader.debug("D_Skin", "AutoUpgradeSkin, auto skin file is not available:");
                        skinFile.delete();
                        return;
                    }
                    SkinManager.getInstance().loadSkin(skinFile.getAbsolutePath(), new SkinLoadCallback() {
                        @Override
                        public void onStart() {
                            LogUploader.debug("D_Skin", "AutoUpgradeSkin.onStart:");
                        }

                        @Override
                        public void onFailed() {
                            LogUploader.debug("D_Skin", "AutoUpgradeSkin.onFailed:");
                            SkinConfigManager.getInstance().setUpgradeSkin((SkinInfo)null);
                        }

                        @Override
                        public void onSuccess() {
                            LogUploader.debug("D_Skin", "AutoUpgradeSkin.onSuccess:");
                            // On success the skin is marked used and the pending upgrade cleared;
                            // failure only clears it, and cancel changes nothing.
                            SkinConfigManager.getInstance().markSkinUsed(skinInfo.getKey());
                            SkinConfigManager.getInstance().setUpgradeSkin((SkinInfo)null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            })
            .subscribeOn(Schedulers.io())
            .subscribe();
        }
    }

    /**
     * Applies run one at a time on a single worker thread. The pool is created once, on the first
     * call that is not skipped, and a fresh latch is made for each skin load.
     */
    public synchronized void tryApplySkin(final int scenario) {
        // Skips when there is no config, the config is not applicable, or the debug helper forces
        // local skins only; no pool is created then.
        if (shouldSkipApply()) {
            return;
        }
        if (applyExecutor == null) {
            applyExecutor = Executors.newFixedThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "tryApplySkin: ");
                }
            });
            // Placeholder latch; each real load replaces it before waiting.
            applyLatch = new CountDownLatch(1);
        }

        applyExecutor.submit(new Runnable() {

            @Override
            public void run() {
                if (applyStatus == null) {
                    applyStatus = new AtomicInteger();
                }
                // Reset each run so a status from an earlier run cannot leak into this scenario
                // check.
                applyStatus.set(0);
                SkinInfo info = findApplicableSkin(applyStatus);
                LogUploader.debug("D_Skin", "tryApplySkin2: " + applyStatus + " " + info);
                boolean hasSkin = false;
                // A non-null info means findApplicableSkin found data, so getSkinData is non-null
                // here. A skin equal to the current one is never reapplied.
                if (info != null && !info.equals(getSkinData().getCurrentSkinInfo())) {
                    // Each scenario accepts a different set of cloud statuses
                    switch (scenario) {
                        case 0:
                            // For example, status 4 passes scenario 1 or 2 but fails scenario 0,
                            // which needs exactly 5.
                            hasSkin = applyStatus.get() == 5;
                            break;
                        case 1:
                            hasSkin = applyStatus.get() == 5 || applyStatus.get() == 4 || applyStatus.get() == 3;
                            break;
                        case 2:
                            hasSkin = applyStatus.get() == 5 || applyStatus.get() == 4;
                            break;
                        default:
                            hasSkin = false;
                            break;
                    }
                }
                if (hasSkin) {
                    // getLocalPath ignores the URL argument and prefers the skin's own path,
                    // falling back to the loader's path for that URL.
                    final String localPath = getLocalPath(info.themeDownloadUrl);
                    // The file must also pass the loader's cache check against the URL and MD5, or
                    // nothing is loaded.
                    hasSkin = isCachedFileValid(localPath, info.themeDownloadUrl, info.themeDownloadMD5, TAG);
                    LogUploader.debug("D_Skin", "tryApplySkin3: " + hasSkin);
                    if (hasSkin) {
                        // A fresh latch is made before loading so the wait below belongs to this
                        // load, not an earlier one.
                        applyLatch = new CountDownLatch(1);
                        // subscribeOn the main thread makes SkinManager.loadSkin run there while
                        // this worker continues to the wait.
                        Observable.fromCallable(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                SkinManager.getInstance().loadSkin(localPath, new SkinLoadCallback() {
                                    @Override
                                    public void onStart() {
                                        LogUploader.debug("D_Skin", "Applied Skin, onStart:");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        applyLatch.countDown();
                                        LogUploader.debug("D_Skin", "Applied Skin, onSuccess:");
                                    }

                                    @Override
                                    public void onFailed() {
                                        applyLatch.countDown();
                                        LogUploader.debug("D_Skin", "Applied Skin, onFailed:");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                return null;
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                    }
                }
                if (hasSkin) {
                    try {
                        // Blocking the single worker keeps the next queued apply from starting
                        // until this load reports success or failure.
                        applyLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean shouldSkipApply() {
        SkinCloudConfig config = getSkinCloudConfig();
        // Shared guard for tryApplySkin: a missing or non-applicable config, or local-only debug
        // mode, means skip.
        return config == null || !config.isStatusApplicable() || DebugHelperService.getInstance().localSkinOnly();
    }

    @Override
    public String getLocalPath(String unused) {
        // Prefers the applicable skin's own path. An empty or missing path falls back to the base
        // class, which receives the argument unchanged.
        SkinInfo info = findApplicableSkin(null);
        String result = null;
        if (info != null) {
            result = info.getSkinPath();
        }
        return TextUtils.isEmpty(result) ? super.getLocalPath(unused) : result;
    }

    public boolean isAppUpdated() {
        // An unreadable or empty cache file counts as an empty string, so any non-null version
        // name then differs and reports an update.
        String content = FileUtils.readFile(AppDirs.rootDir + "cache_version");
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        String versionName = DeviceIdentity.getVersionName();
        // For example, a cached 1.2 with a current 1.3 gives true. A non-zero version status also
        // gives true even when the names match.
        return (versionName != null && !versionName.equals(content)) || VersionPrefs.getVersionStatus() != 0;
    }

    public boolean isSkinDisabled(){
        // No condition is checked; skins are never reported disabled through this method.
        return false;
    }


}
