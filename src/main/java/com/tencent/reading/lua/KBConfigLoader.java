/*
 * Fetches, validates, stores and applies the remote configuration by filling in the hooks of the
 * ResourceLoader base class. createRequest builds a GET request that sends the local key read from
 * proguard.ini and parses the body into KBConfigData. isDataValid filters replies, and
 * onDataLoaded hands them to applyConfig, which reports, caches, saves and updates the plugin
 * manager before notifying listeners. collectDownloadTasks first lets a LuaController listener run
 * its script, then queues downloads for valid resources and mini program packages. The loaded
 * config lives in the inherited data field, which most methods cast to KBConfigData.
 */
package com.tencent.reading.lua;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.replugin.manager.RepluginManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;
import com.tencent.thinker.framework.base.model.PageSizeConfig;

import java.util.List;

/**
 * 获取Kb页面配置
 */

public class KBConfigLoader extends ResourceLoader {

    public KBConfigLoader(String prefsKey) {
        super(prefsKey);
    }

    /**
     * Read from proguard.ini and kept for the life of the process; static, so all instances share
     * it.
     */
    private static String cachedProguardKey;

    /**
     * Receives each config, both before loading and after a new one is applied, so plugin settings
     * follow it.
     */
    private RepluginManager repluginManager = new RepluginManager();

    @Override
    protected void onDataLoaded(Object result) {
        applyConfig((KBConfigData) result);
    }

    @Override
    protected boolean isDataValid(Object result) {
        return isValidConfig((KBConfigData) result);
    }

    protected void onDataReady(Object result) {
        reportFetched((KBConfigData) result);
    }

    @Override
    protected HttpRequest createRequest() {
        HttpRequest request = new HttpRequest();
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String result) throws Exception {
                // Parse errors are thrown out of parse; a body that parses but lacks the expected
                // fields yields an object that isValid rejects.
                KBConfigData data = JSON.parseObject(result, KBConfigData.class);
                return data;
            }
        });
        request.setGzip(true);
        request.setSort("GET");
        request.setUrl(NewsApiRequests.apiBaseUrl + "getKBConfig");
        request.setNeedAuth(false);
        request.setIsDataProcessOnUIThread(false);
        /**  add the proguard key into the request */
        request.addUrlParams("proguard_key", isLoading());
        return request;
    }

    /**
     * Reads the key file lazily; if the read yields null, the cache stays null and the file is
     * read again on the next call.
     */
    public static String isLoading() {
        if (cachedProguardKey == null) {
            cachedProguardKey = FileUtils.readFileContent("proguard.ini");
        }
        return cachedProguardKey;
    }

    @Override
    protected String getVersion() {
        // Falls back to the saved copy when nothing is in memory and keeps it in data, so later
        // calls skip the disk read.
        data = data == null ? loadData() : data;
        return data == null ? null : ((KBConfigData) data).version;
    }

    protected boolean isValidConfig(KBConfigData result) {
        return result != null && result.isValid();
    }

    @Override
    protected void collectDownloadTasks() {
        List<KBConfigData.Data.ResInfo> list;
        // The script step comes before the download list is built, so a LuaController listener
        // gets executeScript on every collection pass; executeScript only posts the run to the
        // main thread.
        if (listener instanceof LuaController) {
            ((LuaController) listener).executeScript(getVersion());
        }
        // data must already be set here, since getResInfo is called on it directly.
        list = ((KBConfigData) data).getResInfo();
        // 检测资源文件列表
        if (list != null) {
            for (KBConfigData.Data.ResInfo item : list) {
                if (item.isValid()) {
                    // Resources pass their own type and no name, while the package tasks below
                    // pass a fixed type of 1 and the package name.
                    addTask(item.downloadUrl, item.md5, 2, item.type, null);
                }
            }
        }

        // 检测需要预下载的微信小程序资源包
        List<PartnerWxPkg.PartnerWxPkgTask> wxPkgList=((KBConfigData) data).getWxPkgTask();
        // getWxPkgTask never returns null, so this loop needs no guard.
        for (PartnerWxPkg.PartnerWxPkgTask pkg : wxPkgList) {
            addTask(pkg.url, pkg.md5, 2, 1, pkg.name);
        }

        LogUploader.debug("D_Res_Download", "processImageUrls: " + list + "\n" + wxPkgList);
    }

    /**
     * The fetch event is sent on every call, null included; the valid-config event is sent as well
     * only when the reply is valid and a script matches the local key.
     */
    protected void reportFetched(KBConfigData data) {
        if (data != null && data.isValid()) {
            if (null != LuaController.getLuaScriptConfig(data)) {
                BossReporter.trackEvent(Application.getInstance(), "lua_valid_config");
            }
        }
        BossReporter.trackEvent(Application.getInstance(), "lua_fetched_config");
    }

    public KBConfigData getConfigData() {
        return (KBConfigData) data;
    }

    @Override
    protected void startRequest() {
        super.startRequest();
        BossReporter.trackEvent(Application.getInstance(), "lua_send_request");
    }

    @Override
    protected void onBeforeLoad() {
        super.onBeforeLoad();
        repluginManager.updateConfig((KBConfigData) data);
    }

    /**
     * Order matters: data is set and saved before listeners are notified, so callbacks that read
     * getConfigData see the new config.
     */
    protected void applyConfig(KBConfigData result) {
        reportFetched(result);
        setData(result);
        saveData(result);
        repluginManager.updateConfig(result);
        if (null != result && null != result.data) {
            // Passes videoPreLoadDuration to PageSizeConfig.setPageSize, and only when the payload
            // exists.
            PageSizeConfig.setPageSize(result.data.videoPreLoadDuration);
        }
        notifyData(result);
    }

    /**
     * Called from LuaController.onLoaded; fills in missing local paths for valid resources and
     * saves only if at least one path was added.
     */
    void reset() {
        KBConfigData data = (KBConfigData) this.data;
        List<KBConfigData.Data.ResInfo> resInfo = data.getResInfo();
        boolean needSave = false;
        if (resInfo != null) {
            for (KBConfigData.Data.ResInfo item : resInfo) {
                if (item.isValid() && TextUtils.isEmpty(item.resFilePath)) {
                    item.resFilePath = ConfigItem.buildResFilePath(item.downloadUrl, item.type);
                    needSave = true;
                }
            }
        }
        if (needSave) {
            saveData(data);
        }
    }

    /**
     * Left empty, so no old data is removed at this step.
     */
    @Override
    protected void clearOldData() {
        // do nothing
    }

    /**
     * Uses the first valid resource whose URL is exactly equal and builds its path from the URL
     * and type; if none matches, or the built path is empty, the default download path for the URL
     * is returned.
     */
    @Override
    public String getLocalPath(String url) {
        KBConfigData data = (KBConfigData) this.data;
        List<KBConfigData.Data.ResInfo> resInfo = data.getResInfo();
        String localPath;
        if (resInfo != null) {
            for (KBConfigData.Data.ResInfo item : resInfo) {
                if (item.isValid() && item.downloadUrl.equals(url)) {
                    localPath = ConfigItem.buildResFilePath(url, item.type);
                    return TextUtils.isEmpty(localPath) ? DownloadUtil.buildDefaultPath(url) : localPath;
                }
            }
            localPath = null;
        } else {
            localPath = null;
        }

        return TextUtils.isEmpty(localPath) ? DownloadUtil.buildDefaultPath(url) : localPath;
    }
}
