/*
 * Fetches the bottom-tab configuration and downloads its icons, Lottie files and background
 * through the ResourceLoader base class, which supplies the request, validation, storage and
 * download hooks overridden here. The base class field data holds the current TabData. setData
 * merges versions before storing it, and collectDownloadTasks turns its tab list into download
 * tasks. checkVersion runs on a background task: it compares the remote bottom-tab version,
 * refreshes the stored cloud tips, carrying over show counters for tips that still match, and then
 * publishes CloudTipsConfigChangeEvent. shouldShow uses a tip's time window and its total and
 * daily counters to decide whether the tip may be displayed.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.text.TextUtils;

import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;
import com.tencent.reading.config.ConfigStorage;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.event.CloudTipsConfigChangeEvent;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.operational.ActionTabConfigMgr;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PathUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: TabConfigLoader 
 * @Description: tab资源及配置管理
 *  
 */
public class TabConfigLoader extends ResourceLoader {
    /**
     * Relative subdirectory ending in a separator, so getCachePath can append a file name
     * directly.
     */
    private static final String TAB_DIR = "tab" + File.separator;

    @Override
    protected boolean isDataValid(Object data) {
        // Bridges the untyped base hook to the typed check below; a null or invalid TabData is
        // rejected.
        return isDataValid((TabData) data);
    }

    @Override
    protected void setData(Object data) {
        // Stored data passes through mergeVersion, which combines versions only for valid data and
        // then calls the base setData.
        mergeVersion((TabData) data);
    }

    public TabConfigLoader(String tag) {
        super(tag);
    }

    @Override
    protected HttpRequest createRequest() {
        return NewsApiRequests.getInstance().buildAppTabRequest();
    }

    protected boolean isDataValid(TabData data) {
        return data != null && data.isValid();
    }

    @Override
    protected String getVersion() {
        // Version of the locally stored data, or null when nothing has been stored yet.
        TabData data = (TabData) loadData();
        if (data != null) {
            return data.getVersion();
        } else
            return null;
    }

    @Override
    protected void clearOldData() {
        TabData data = (TabData) loadData();
        if (data == null) {
            return;
        }
        buildResourceMap(data.getTabList());
    }

    @Override
    protected void collectDownloadTasks() {
        // data is the base-class field holding the parsed configuration; without it there is
        // nothing to download.
        if (data == null) {
            return;
        }
        final List<TabInfo> tabList = ((TabData) data).getTabList();
        // The map is keyed by URL, so an icon shared by two tabs is queued once, and the md5 added
        // last wins.
        UrlMd5Map urlMd5Map = buildResourceMap(tabList);
        if (urlMd5Map != null) {
            // 下载tab图标
            for (Map.Entry<String, String> urls : urlMd5Map.getUrlMd5Map().entrySet()) {
                addTask(urls.getKey(), urls.getValue());
            }
        }
        for (TabInfo tabInfo : tabList) {
            if (tabInfo.hasLottie()) {
                // Lottie files are queued with type 1, so checkFile does not copy them into the
                // md5 cache path as it does for type 0.
                addTask(tabInfo.lot_animation, tabInfo.lot_animation_md5, 1);
            }
            if (tabInfo.hasLottieNoLogin()) {
                addTask(tabInfo.lot_notlogin, tabInfo.lot_notlogin_md5, 1);
            }
            if (tabInfo.hasLottieRefresh()) {
                addTask(tabInfo.lot_refresh, tabInfo.lot_refresh_md5, 1);
            }
            if (tabInfo.hasLottieRefreshNormal()) {
                addTask(tabInfo.lot_refresh_normal, tabInfo.lot_refresh_normal_md5, 1);
            }
        }
        // 下载主Tab背景
        if (((TabData) data).hasNavigateBg()) {
            addTask(((TabData) data).tabBg, ((TabData) data).tabBg_md5);
        }
    }

    @Override
    protected boolean checkDownloadedFile(String urlStr, String md5, int type) throws Exception {
        // An empty URL falls back to the base-class check; otherwise urlStr is treated as a local
        // file path.
        if (TextUtils.isEmpty(urlStr)) {
            return super.checkDownloadedFile(urlStr, md5, type);
        }
        return checkFile(new File(urlStr), md5, type);
    }

    @Override
    protected boolean checkFile(File file, String md5, int type) throws Exception {
        // Type 0 files are copied to the cache path for their md5; the check reports success for
        // every type unless the copy throws.
        if (type == 0) {
            String cachePath = getCachePath(md5);
            FileUtils.copyFile(file, FileUtils.newFile(cachePath));
        }
        return true;
    }

    /**
     * 获取本地缓存的资源路径
     *
     * @param md5 资源的md5
     * @return 返回md5的本地缓存路径
     */
    public String getCachePath(final String md5) {
        // The cache file name is the md5 of the md5 string, placed under the data directory's
        // "tab" folder.
        return PathUtil.getDataDir() + TAB_DIR + StringUtils.md5(md5);
    }

    /**
     * 检查版本
     */
    public void checkVersion(final RemoteConfigV2 config) {
        // Runs on the task executor rather than the caller's thread, passing 3 as the executor
        // argument.
        TaskExecutor.execute(new NamedTask("checkVersion") {

            @Override
            public void run() {
                try {
                    TabRemoteVer remoteConfigItem;
                    // Nothing happens when either the config or its bottom-tab entry is missing.
                    if (config != null && (remoteConfigItem = config.getBottomTab()) != null) {
                        TabConfigLoader.this.checkVersion(remoteConfigItem.getVersion());
                        refreshTips(remoteConfigItem.tips);
                        EventBus.getInstance().publish(new CloudTipsConfigChangeEvent());
                    }
                } catch (Throwable throwable) {
                    clearData();
                    LogUploader.error(TabConfigLoader.this.tag, "checkVersion error", throwable);
                }
            }
        }, 3);
    }

    private void refreshTips(List<TabTipsData> remoteTips) {
        // A null or empty remote list leaves the stored tips as they are.
        if (remoteTips == null || remoteTips.size() < 1) {
            return;
        }
        List<TabTipsData> localTips = getTabTips();
        // Counters are copied onto the remote objects before they are saved, so a tip that still
        // matches keeps its show progress across config updates.
        if (isTipsChanged(localTips, remoteTips)) {
            copyShowCounts(remoteTips, localTips);
            saveTips(remoteTips);
        }
    }

    private void copyShowCounts(List<TabTipsData> remoteTips, List<TabTipsData> localTips) {
        if (remoteTips == null || localTips == null) {
            return;
        }
        for (int i = 0; i < remoteTips.size(); i++) {
            TabTipsData remoteTip = remoteTips.get(i);
            // Only icon-and-text tips and new-version tips inherit counters; other tip types start
            // fresh.
            if (remoteTip == null || (!remoteTip.isIconAndTextType() && !remoteTip.isNewVersionTips())) {
                continue;
            }

            for (int j = 0; j < localTips.size(); j++) {
                TabTipsData localTip = localTips.get(j);
                // Matching relies on TabTipsData.equals; when several local tips match, the last
                // one's counters are kept.
                if (remoteTip.equals(localTip)) {
                    remoteTip.alreadyDailyShowedTimes = localTip.alreadyDailyShowedTimes;
                    remoteTip.alreadyShowedTimes = localTip.alreadyShowedTimes;
                    remoteTip.lastShowTime = localTip.lastShowTime;
                }
            }
        }
    }

    private boolean isTipsChanged(List<TabTipsData> localTips, List<TabTipsData> remoteTips) {
        // Treated as changed when either list is null or the sizes differ; lists of equal size are
        // compared by position, so local [A, B] against remote [B, A] counts as changed when A
        // differs from B.
        if (!(localTips == null || remoteTips == null) && localTips.size() == remoteTips.size()) {
            if (localTips.size() == 0) {
                return false;
            } else {
                for (int i = 0; i < localTips.size(); i++) {
                    if (!localTips.get(i).equals(remoteTips.get(i))) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }


    public List<TabTipsData> getTabTips() {
        try {
            Object object = ConfigStorage.loadObject("sp_cloud_tips_key");
            // The cast is unchecked for the element type; if the stored object is not a List, the
            // ClassCastException is caught below and null is returned.
            return (List<TabTipsData>) object;
        } catch (Exception e) {
            LogUploader.error(tag, "getTabTips error", e);
        }
        return null;
    }

    public void saveTips(List<TabTipsData> remoteTips) {
        if (remoteTips == null) {
            return;
        }
        ConfigStorage.saveObject("sp_cloud_tips_key", remoteTips);
    }

    /**
     * 根据时间段，时间段内最大显示次数判断是否需要显示tips
     */
    public boolean shouldShow(TabTipsData tip) {
        if (tip == null) {
            return false;
        }
        // The start and end bounds are in seconds and both are exclusive.
        if (System.currentTimeMillis() / 1000 > tip.start && System.currentTimeMillis() / 1000 < tip.end) {
            if (tip.totalShowTimes > tip.alreadyShowedTimes) {
                // The daily counter is reset on the tip object when it was last shown on an
                // earlier day; the reset is not saved here.
                if (!DateFormatUtils.isToday(tip.lastShowTime)) {
                    tip.alreadyDailyShowedTimes = 0;
                }
                if (tip.alreadyDailyShowedTimes < tip.dailyShowTimes) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 创建url与md5的映射Map
     *
     * @param list Tab配置列表
     * @return 返回url与md5的映射表
     */
    public UrlMd5Map buildResourceMap(List<TabInfo> list) {
        // Returns null for a null or empty list, so callers must check before reading the map.
        UrlMd5Map urlMd5Map = null;
        if (list != null && list.size() > 0) {
            urlMd5Map = new UrlMd5Map();
            for (TabInfo item : list) {
                urlMd5Map.addEntry(item.getIcon(), item.getIcon_md5());
                urlMd5Map.addEntry(item.getIcon_selected(), item.getIcon_selected_md5());
                urlMd5Map.addEntry(item.getIcon_notLogin(), item.getIcon_md5_notLogin());
                urlMd5Map.addEntry(item.getIcon_selected_notLogin(), item.getIcon_selected_md5_notLogin());
                urlMd5Map.addEntry(item.getIcon_B(), item.getIcon_B_md5());
                urlMd5Map.addEntry(item.getIcon_B_selected(), item.getIcon_B_selected_md5());
            }
        }
        return urlMd5Map;
    }

    public static class UrlMd5Map {
        private HashMap<String, String> urlMd5Map = new HashMap<String, String>();

        public HashMap<String, String> getUrlMd5Map() {
            return urlMd5Map;
        }

        public void addEntry(String url, String md5) {
            // Pairs with an empty URL or an empty md5 are skipped, so only resources that can be
            // verified get queued.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                urlMd5Map.put(url, md5);
            }
        }
    }


    /**
     * clearTabDots: 清理底部Tab角标
     */
    public void clearTabDots() {
        ActionTabConfigMgr.getInstance().reset();
    }

    protected void mergeVersion(TabData data) {
        if (isDataValid(data)) {
            RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
            TabRemoteVer tabRemoteVer = config.getBottomTab();
            String oldVer = tabRemoteVer == null ? null : tabRemoteVer.extra_version;
            String newVer = data.getVersion();
            // The stored version combines the downloaded version with the remote extra_version
            // through TabRemoteVer.getVersionStatic.
            data.setVersion(TabRemoteVer.getVersionStatic(newVer, oldVer));
        }
        super.setData(data);
    }

    @Override
    protected void addTask(String url, String md5, int type) {
        super.addTask(url, md5, type);
    }

    @Override
    public boolean isCachedFileValid(String url, String md5, String dir, String name) {
        return super.isCachedFileValid(url, md5, dir, name);
    }

    public TabData.Config getConfig() {
        // Lazily loads the stored data into the field when nothing is in memory; returns null when
        // no data exists at all.
        if (data == null) {
            data = loadData();
        }
        return data == null ? null : ((TabData) data).config;
    }

    @Override
    protected boolean needDownload() {
        // A download is requested only while no data is held in memory.
        return data == null;
    }
}
