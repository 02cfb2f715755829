/*
 * Builds and keeps the bottom navigation bar's tab list from a remote tab config merged with the
 * built-in DefaultTabConfig arrays. The constructor and every later trigger (onLoaded, refresh,
 * applyCustomAttr) run reloadTabs. reloadTabs loads TabData, then prepareIcons gathers bitmaps,
 * Lottie animations and the bar background into a URL-keyed map. buildTabs then turns that into
 * tabsByType and the ordered visibleTabs list. The static currentTabType and currentTabIndex are
 * set only by selectTab, and H5TabHelper records which configured tab types are H5 or Viola. A
 * single shared instance is reached through getInstance.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Pair;

import com.airbnb.lottie.LottieComposition;
import com.tencent.lib.skin.core.loader.SkinResources;
import com.tencent.reading.bixin.BixinManager;
import com.tencent.reading.bixin.config.SvTabConfigHolder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.constants.DefaultTabConfig;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.HomeIntentHandler;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.videotab.VideoTabFragment;
import com.tencent.reading.yuedu.TabPromoteManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Registered as its own TabConfigLoader listener in the constructor, so each finished config load
 * arrives through onLoaded.
 */
public class NavigateManager implements ResourceLoader.Listener {

    // 底tab数据管理，
    public TabConfigLoader tabConfigManager;

    /**
     * Version of the tab data from the last build whose resources were all prepared. It stays null
     * until such a build, so onLoaded rebuilds for any version until then.
     */
    private String currentUseVersion;

    // tab对象Map
    private Map<String, TabDisplayInfo> tabsByType;
    /**
     * Final so it can also serve as the lock buildTabs takes while clearing and refilling it.
     * Readers outside the lock iterate a snapshot, because the list is a CopyOnWriteArrayList.
     */
    private final List<TabDisplayInfo> visibleTabs;

    // 导航栏背景图片
    public Bitmap navigateBackground;

    // 默认tab配置
    public static final boolean[] defaultTabEnabled = DefaultTabConfig.TAB_ENABLED;
    public static final String[] defaultTabNames = DefaultTabConfig.TAB_NAMES;
    public static final String[] defaultTabNamesNotLogin = DefaultTabConfig.TAB_NAMES_NOT_LOGIN;

    private Context context;

    // 当前TAB类型和TAB位置
    private static String currentTabType = "";
    /**
     * Stays -1 and currentTabType stays empty until selectTab is first called.
     */
    private static int currentTabIndex = -1;

    // 皮肤引用
    SoftReference<SkinResources> skinRef;

    // h5 Tabs 的管理
    public H5TabHelper h5Helper = new H5TabHelper();

    /**
     * Non-static inner class, so getH5Configs and findPage can read the outer visibleTabs. Its
     * type set is rebuilt on every buildTabs pass.
     */
    public class H5TabHelper {
        /**
         * Null until resetH5Types first runs, which happens inside the constructor's initial
         * reloadTabs.
         */
        Set<String> h5TabTypes;

        public void resetH5Types() {
            if (h5TabTypes == null) {
                h5TabTypes = new HashSet<>();
            } else {
                h5TabTypes.clear();
            }
        }

        /**
         * True once the tab config has listed H5 or Viola tabs, whose visibility depends on the
         * welfare switch.
         */
        public boolean isReady() {
            return h5TabTypes != null && !h5TabTypes.isEmpty();
        }

        /**
         * Relies on resetH5Types having created the set first. Any type that is not H5 or Viola is
         * ignored.
         */
        public void addH5Type(TabInfo info) {
            String type = info.getType();
            if (isH5OrViola(type)) {
                h5TabTypes.add(type);
            }
        }

        public boolean isH5(String tabType) {
            return "h5".equalsIgnoreCase(tabType);
        }

        /**
         * True only for h5-prefixed types (never viola) whose given config URL EnvelopeManager
         * treats as a welfare URL. With jumpToIt true it also requires the
         * "welfare_switch_for_all" preference to be false, which defaults to true. buildTabs
         * passes true to pick a tab to drop; hasH5Tabs passes false.
         */
        boolean shouldShowH5Tab(String type, TabInfo.H5Config h5TabConfig, boolean jumpToIt) {
            return isH5Type(type) && h5TabConfig != null &&
                    EnvelopeManager.getInstance().isWelfareUrl(h5TabConfig.url)
                    && (!jumpToIt || !SharedPrefsHelper.getBoolean("welfare_switch_for_all", true));
        }

        /**
         * The default H5 or Viola slot expands to every web type seen in the config. For example,
         * "h5" with configured types "h5_a" and "viola_b" yields both. Iteration order follows the
         * HashSet, not the config order. Any other type maps only to itself.
         */
        public List<String> resolveTypes(String type) {
            List<String> types = new ArrayList<>();
            if (isH5OrViola(type)) {
                types.addAll(h5TabTypes);
            } else {
                types.add(type);
            }
            return types;
        }

        private boolean isH5OrViola(String type) {
            return isH5Type(type) || isViolaType(type);
        }

        // 判断当前配置中是否有可展示的H5 TAB
        public boolean hasH5Tabs() {
            // Reads the config through the loader again on each call, rather than using the tabs
            // already built.
            TabData config = getInstance().loadTabData();
            if (config != null && !CollectionUtils.isEmpty(config.getTabList())) {
                for (TabInfo tabInfo : config.getTabList()) {
                    if (tabInfo != null && !CollectionUtils.isEmpty(
                            tabInfo.h5TabConfigs) && shouldShowH5Tab(tabInfo.getType(),
                            tabInfo.h5TabConfigs.get(0), false)) {
                        return true;
                    }
                }
            }
            return false;
        }

        // 找出type对应的TAB的H5Config
        public List<TabInfo.H5Config> getH5Configs(String type) {
            synchronized (visibleTabs) {
                for (TabDisplayInfo info : visibleTabs) {
                    // Exact id match, unlike findPage, which matches by prefix.
                    if (type.equals(info.getTabId())) {
                        return info.getValidH5Configs();
                    }
                }
                return null;
            }
        }

        /**
         * Returns a target for the first visible tab whose id starts with type and whose first
         * valid H5 config has the given id. The target's second argument is empty. Blank input or
         * no match gives null.
         */
        HomeIntentHandler.TabTarget findPage(String type, String id) {
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                return null;
            }
            synchronized (visibleTabs) {
                for (TabDisplayInfo displayInfo : visibleTabs) {
                    if (!displayInfo.getTabId().startsWith(type)) {
                        continue;
                    }
                    List<TabInfo.H5Config> h5Configs = displayInfo.getValidH5Configs();
                    if (h5Configs != null && id.equals(h5Configs.get(0).id)) {
                        return HomeIntentHandler.TabTarget.create(displayInfo.getTabId(), "");
                    }
                }
                return null;
            }
        }

    }

    /**
     * Both collections must exist before reloadTabs, because buildTabs clears and fills them. The
     * listener is set before loading so later loads reach onLoaded. The first build runs without a
     * skin.
     */
    public NavigateManager(Context context) {
        this.context = context;
        this.tabsByType = new LinkedHashMap<>();
        this.visibleTabs = new CopyOnWriteArrayList<>();
        tabConfigManager = new TabConfigLoader("main_tab_list");
        tabConfigManager.setTag("NavigateManager");
        tabConfigManager.setListener(this);
        reloadTabs(null);
    }

    public static int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public static String getCurrentTabType() {
        return currentTabType;
    }

    public static String getCurrentTab() {
        return currentTabType;
    }

    /**
     * An empty type falls back to the current tab. Only "kuaibao" and "video" have channel ids;
     * every other type gets "".
     */
    public static String resolveChannelId(String type) {
        if (TextUtils.isEmpty(type)) {
            type = currentTabType;
        }
        if ("kuaibao".equals(type)) {
            return HomeContentManager.getCurrentChannelId();
        }
        if ("video".equals(type)) {
            return VideoTabFragment.getCurrentChlid();
        }
        return "";
    }

    public static String getCurrentChannelId() {
        return resolveChannelId(null);
    }

    /**
     * Static state is updated before the event is posted, so subscribers reading getCurrentTabType
     * see the new tab. The video channel handling keys on position 1, not on the tab type. At that
     * index the video fragment's channel is passed on unless it is "kb_video_news"; every other
     * index clears it.
     */
    public static void selectTab(TabDisplayInfo tabDisplayInfo, int position, boolean isClick) {
        currentTabType = tabDisplayInfo.getTabId();
        currentTabIndex = position;
        EventBus.getInstance().post(new NavigateMessageEvent(currentTabType));
        reportTabVisit(tabDisplayInfo, position, isClick);
        if (position == 1) {
            if (!TextUtils.equals(VideoTabFragment.sCurrentChannelId, "kb_video_news")) {
                KkVideoManager.setCurrentChannel(VideoTabFragment.sCurrentChannelId);
            }
        } else {
            KkVideoManager.setCurrentChannel("");
        }
    }

    /**
     * visitType is "1" for a click and "0" for any other selection.
     */
    private static void reportTabVisit(TabDisplayInfo tabDisplayInfo, int position, boolean isClick) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("tabType", tabDisplayInfo.getTabId());
        properties.put("tabIndex", position);
        properties.put("tabName", tabDisplayInfo.getName());
        properties.put("tabNameNotLogin", tabDisplayInfo.getNotLoginName());
        properties.put("visitType", isClick ? "1" : "0");
        properties.put("numCause", tabDisplayInfo.getTabNumCause());
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_bottomTab_visit", properties);
    }

    /**
     * 若该TAB有H5配置，则写入URL和md5
     */
    public static void putTabExtras(TabDisplayInfo tabDisplayInfo, Intent intent) {
        // In debug builds with a replacement set, the replacement URL is assigned to the config's
        // url field before being written into the intent. A tab without H5 config leaves the
        // intent untouched.
        TabInfo.H5Config h5Config = tabDisplayInfo.getFirstH5Config();
        if (h5Config != null) {
            //测试页面
            if (DisplayUtils.isDebug() && DebugHelperService.getInstance().needReplaceViolaTabUrl()) {
                h5Config.url = DebugHelperService.getInstance().getReplaceViolaTabUrl();
            }
            intent.putExtra("bundle_url", h5Config.url);
            intent.putExtra("bundle_md5", h5Config.md5);
        }
    }

    /**
     * The holder class is initialised on the first call, so the instance, and its initial tab
     * build, are created lazily under the JVM's class-initialisation lock.
     */
    public static NavigateManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final NavigateManager instance = new NavigateManager(Application.getInstance());
    }

    /**
     * Any exception from the config falls back to 44dp converted to pixels, and the exception is
     * logged.
     */
    public int getNavigatorHeight() {
        int height = 0;
        try {
            height = getBarConfig().getBarHeight();
        } catch (Exception e) {
            height = DisplayUtils.dipToPx(44);
            LogUploader.error("NavigateManager", "getNavigatorHeight: ", e);
        }
        return height;
    }

    /**
     * Uses EMPTY_CONFIG when no config is loaded, when mTranslateSize is set, or when
     * AppBackUtils.mode is 2.
     */
    TabData.Config getBarConfig() {
        TabData.Config config = tabConfigManager.getConfig();
        if (config == null || config.mTranslateSize || 2 == AppBackUtils.mode) {
            config = TabData.Config.EMPTY_CONFIG;
        }
        return config;
    }

    public HomeIntentHandler.TabTarget getH5Page(String h5TabType, String id) {
        return h5Helper.findPage(h5TabType, id);
    }

    public boolean isWebTab(String type) {
        return h5Helper.isH5OrViola(type);
    }

    /**
     * At startup the tab config is checked against the cached remote config; a later fetch comes
     * through updateRemoteConfig.
     */
    public void init() {
        // If the loader reports a version, the result returns through onLoaded.
        tabConfigManager.checkVersion(RemoteConfigHelper.getInstance().getConfig());
    }

    public void updateRemoteConfig(RemoteConfigV2 config) {
        tabConfigManager.checkVersion(config);
    }

    /**
     * Always posts a "heart" tip event for the position. The count is 1 only when Bixin is
     * enabled, the stored "heart" time is over a day old, the short-video config allows a red
     * point and AppBackUtils.mode is not 1. Otherwise the count is 0.
     */
    public void sendHeartEvent(int position) {
        if (BixinManager.getInstance().isEnabled() && isHeartPromptExpired() && SvTabConfigHolder.loadConfig().canShowRedPoint()
                && 1 != AppBackUtils.mode) {
            EventBus.getInstance().post(new NavBarTipsEvent("heart", 1, position));
        } else {
            EventBus.getInstance().post(new NavBarTipsEvent("heart", 0, position));
        }
    }

    private boolean isHeartPromptExpired() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        long expiredTime = 24 * 60 * 60 * 1000;
        return System.currentTimeMillis() - SharedPrefsHelper.getLong("heart") > expiredTime;
    }

    /**
     * With no valid data, version and list stay null. buildTabs then treats the remote config as
     * absent and shows only the default-enabled tabs.
     */
    private void reloadTabs(SkinResources skin) {
        TabData tabData = loadTabData();
        String version = null;
        List<TabInfo> tabInfoList = null;
        if (tabData != null) {
            version = tabData.getVersion();
            tabInfoList = tabData.getTabList();
        }
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        boolean isAllImagePrepared = prepareIcons(tabInfoList, bitmaps, skin, tabData);
        buildTabs(version, tabInfoList, bitmaps, isAllImagePrepared, skin, tabData);
    }

    /**
     * Returns null for data that fails isValid, or when reading throws; the error is logged.
     */
    public TabData loadTabData() {
        try {
            final TabData tabData = (TabData) tabConfigManager.loadData();
            if (tabData != null && tabData.isValid()) {
                return tabData;
            }
        } catch (Throwable throwable) {
            LogUploader.error("NavigateManager",
                    "prepare tab data readConfig error:" + throwable.getMessage());
        }
        return null;
    }

    /**
     * 准备图标，包括底部图标、动画和背景图
     *
     * @param info    底部TAB配置列表
     * @param resMap  Map保存图片信息
     * @param skin    皮肤，非空时使用皮肤图标
     * @param tabData TAB数据，用于加载背景图
     * @return 资源是否全部准备好
     */
    private boolean prepareIcons(List<TabInfo> info, HashMap<String, Bitmap> resMap, SkinResources skin,
                                 TabData tabData) {
        // The skin branch maps only four known types to skin bitmaps and never sets prepared to
        // false. The download branch needs every icon URL to have a valid cached file that
        // decodes, then checks Lottie and then the background.
        try {
            boolean prepared = true;
            if (skin != null) {
                if (info != null && info.size() > 0) {
                    for (TabInfo i : info) {
                        Bitmap icon = null;
                        Bitmap icon_selected = null;
                        if ("kuaibao".equals(i.getType())) {
                            icon = skin.getBitmap(R.drawable.tabbar_icon_kuaibao_nor);
                            icon_selected = skin.getBitmap(R.drawable.tabbar_icon_refresh_selected);
                        } else if ("video".equals(i.getType())) {
                            icon = skin.getBitmap(R.drawable.tabbar_icon_video_nor);
                            icon_selected = skin.getBitmap(R.drawable.tabbar_icon_video_selected);
                        } else if ("follow".equals(i.getType())) {
                            icon = skin.getBitmap(R.drawable.tabbar_icon_guanzhu_nor);
                            icon_selected = skin.getBitmap(R.drawable.tabbar_icon_guanzhu_selected);
                        } else if ("profile".equals(i.getType())) {
                            icon = skin.getBitmap(R.drawable.tabbar_icon_mine_nor);
                            icon_selected = skin.getBitmap(R.drawable.tabbar_icon_mine_selected);
                        }
                        if (icon != null && icon_selected != null) {
                            putIcons(icon, icon_selected, resMap, i);
                        }
                    }
                }
            } else {
                // 检查icon相关文件是否已下载且有效
                TabConfigLoader.UrlMd5Map urlMd5s = tabConfigManager.buildResourceMap(info);
                if (urlMd5s != null) {
                    for (Map.Entry<String, String> entry : urlMd5s.getUrlMd5Map().entrySet()) {
                        final String url = entry.getKey();
                        final String md5 = entry.getValue();
                        String path = resolveFilePath(url);
                        // The cached file is checked against the md5 listed for its URL. A file
                        // that fails the check, or a bitmap that fails to decode, marks the set as
                        // incomplete while the loop continues for the remaining URLs.
                        if (tabConfigManager.isCachedFileValid(path, url, md5, "convertFromInfoToBitmap")) {
                            Bitmap iconBt = loadBitmap(url);
                            // 如果Bitmap加载失败
                            if (iconBt != null) {
                                resMap.put(url, iconBt);
                            } else {
                                prepared = false;
                            }
                        } else {
                            prepared = false;
                        }
                    }
                }
                // 判断Lottie是否是加载过的
                prepared = prepared && prepareLottie(info);
                // 判断 背景背景图片资源是否加载成功
                prepared = prepared && prepareNavigateBg(tabData, resMap);
            }
            return prepared;
        } catch (Throwable throwable) {
            LogUploader.error("NavigateManager",
                    " convertFromInfoToBitmap error: " + throwable.getMessage());
        }
        // Any throwable ends preparation as not ready, so buildTabs falls back to default
        // resources.
        return false;
    }

    // 加载底部导航栏背景资源
    private boolean prepareNavigateBg(TabData tabData, HashMap<String, Bitmap> resMap) {
        // Missing tab data counts as not ready. Data without a background counts as ready.
        boolean prepared = tabData != null;
        if (prepared && tabData.hasNavigateBg()) {
            // Waits at most 100 ms for the image loader's file. A timeout or a null file makes the
            // background, and thus the whole preparation, not ready.
            File fileBg = ImageLoader2.getInstance()
                    .with(Application.getInstance().getApplicationContext())
                    .load(Uri.parse(tabData.tabBg))
                    .getFileWithTimeout(100L, TimeUnit.MILLISECONDS);

            if (null == fileBg) {
                return false;
            }
            String path = fileBg.getPath();
            prepared = tabConfigManager.isFileValid(fileBg, path, tabData.tabBg, tabData.tabBg_md5, "checkLottieFile");
            if (prepared) {
                // Decodes from the path the loader maps the URL to, and stores the bitmap under
                // the URL that buildTabs later reads.
                Bitmap backRes = loadBitmap(tabData.tabBg);
                if (backRes == null) {
                    prepared = false;
                } else {
                    resMap.put(tabData.tabBg, backRes);
                }
            }
        }
        return prepared;
    }

    // 判断Lottie是否是加载过的
    private boolean prepareLottie(List<TabInfo> info) {
        // Every animation a tab declares must pass its md5 check and generate successfully. A list
        // with no tabs leaves prepared false.
        boolean prepared = false;
        for (TabInfo i : info) {
            if (i.hasLottie()) {
                String path = tabConfigManager.buildFilePath(i.lot_animation);
                // The first failure stops the pass, so later tabs get no animations generated.
                prepared = tabConfigManager.isCachedFileValid(path, i.lot_animation, i.lot_animation_md5, "checkLottieFile") && i.generateLottie(path, TabInfo.LOTTIE_TYPE_NORMAL);
                if (!prepared) {
                    return false;
                }
            }
            if (i.hasLottieNoLogin()) {
                String path = tabConfigManager.buildFilePath(i.lot_notlogin);
                prepared = tabConfigManager.isCachedFileValid(path, i.lot_notlogin, i.lot_notlogin_md5, "checkLottieFile") && i.generateLottie(path, TabInfo.LOTTIE_TYPE_NOT_LOGIN);
                if (!prepared) {
                    return false;
                }
            }
            if (i.hasLottieRefresh()) {
                String path = tabConfigManager.buildFilePath(i.lot_refresh);
                prepared = tabConfigManager.isCachedFileValid(path, i.lot_refresh, i.lot_refresh_md5, "checkLottieFile")
                        && i.generateLottie(path, TabInfo.LOTTIE_TYPE_REFRESH);
                if (!prepared) {
                    return false;
                }
            }
            if (i.hasLottieRefreshNormal()) {
                String path = tabConfigManager.buildFilePath(i.lot_refresh_normal);
                prepared = tabConfigManager.isCachedFileValid(path, i.lot_refresh_normal,
                        i.lot_refresh_normal_md5, "checkLottieFile")
                        && i.generateLottie(path, TabInfo.LOTTIE_TYPE_REFRESH_NORMAL);
                if (!prepared) {
                    return false;
                }
            }
            // Reached only after this tab's declared animations all succeeded.
            prepared = true;
        }
        return prepared;
    }

    /**
     * One skin bitmap pair serves every variant URL of the tab: logged-in, not-logged-in and B.
     * buildTabs therefore finds the skin image whichever key it looks up.
     */
    private void putIcons(Bitmap icon, Bitmap icon_selected, Map<String, Bitmap> resMap, TabInfo i) {
        resMap.put(i.getIcon(), icon);
        resMap.put(i.getIcon_selected(), icon_selected);
        resMap.put(i.getIcon_notLogin(), icon);
        resMap.put(i.getIcon_selected_notLogin(), icon_selected);
        resMap.put(i.getIcon_B(), icon);
        resMap.put(i.getIcon_B_selected(), icon_selected);
    }

    /**
     * Runs on the caller's thread and rewrites tabsByType without a lock; only the visibleTabs
     * update is synchronized.
     */
    private void buildTabs(String version, List<TabInfo> tabs, HashMap<String, Bitmap> images,
                           boolean allImagePrepared, SkinResources skin, TabData tabData) {
        tabsByType.clear();
        // True whenever remote tabs exist. Then default slots missing from the remote list are
        // hidden, except "kuaibao". Without remote tabs, only slots enabled in defaultTabEnabled
        // are built.
        boolean isVIP = tabs != null && tabs.size() > 0;
        // 远端TAB按类型索引，并记录H5类型
        Map<String, TabInfo> remoteTabs = new HashMap<>();
        h5Helper.resetH5Types();
        if (tabs != null) {
            for (TabInfo i : tabs) {
                remoteTabs.put(i.getType(), i);
                h5Helper.addH5Type(i);
            }
        }
        // Slot index i indexes every parallel DefaultTabConfig array below: names, enabled flags
        // and icon resources.
        final String[] tabTypes = DefaultTabConfig.TAB_TYPES;

        // 判断Tab图片加载是不是使用默认的
        // 遍历默认配置的TAB
        LottieComposition mLottieJson = null;
        LottieComposition mLottieNoLoginJson = null;
        LottieComposition mLottieRefreshJson = null;
        LottieComposition mLottieRefreshNormalJson = null;
        String normalColor = null;
        String selectedColor = null;
        for (int i = 0; i < tabTypes.length; i++) {
            final String tabType = tabTypes[i];
            // Reset per default slot, and shared by all the types that the slot resolves to.
            boolean defIcon = false, defIconS = false, defIcon2 = false, defIconS2 = false;
            // 获取当前TAB对应的类型列表（H5/viola展开为全部H5类型）
            List<String> resolvedTypes = h5Helper.resolveTypes(tabType);
            for (String type : resolvedTypes) {
                // 获取远端TAB配置
                TabInfo tabInfo = remoteTabs.get(type);

                // 远端配置不存在或图片未全部准备好时使用默认资源
                if (tabInfo == null || !allImagePrepared) {
                    // 有远端配置但未包含该TAB（快报除外），则不展示
                    if (isVIP && tabInfo == null && !"kuaibao".equals(type)) {
                        LogUploader.debug("NavigateManager", " id:" + type + " closed ");
                        continue;
                    }
                    // 没有远端数据时，只展示默认启用的TAB
                    if (!isVIP && !defaultTabEnabled[i]) {
                        continue;
                    }
                    defIcon = true;
                    defIconS = true;
                    defIcon2 = true;
                    defIconS2 = true;
                    // Passed as the last constructor argument, the same position where the remote
                    // branch passes the tab's overlap value.
                    int isKuaibao = "kuaibao".equals(type) ? 1 : 0;
                    String tabName = tabInfo != null && !TextUtils.isEmpty(tabInfo.getName()) ? tabInfo.getName(
                    ) : defaultTabNames[i];
                    String tabNameN2 =
                            tabInfo != null && !TextUtils.isEmpty(tabInfo.getName_notLogin()) ? tabInfo.getName_notLogin() :
                                    defaultTabNamesNotLogin[i];
                    // 使用默认图标
                    Bitmap iconBt = getIconBitmap(DefaultTabConfig.TAB_ICONS[i], skin);
                    Bitmap iconBtSelected = getIconBitmap(DefaultTabConfig.TAB_ICONS_SELECTED[i], skin);
                    Bitmap iconBt2 = getIconBitmap(DefaultTabConfig.TAB_ICONS_NOT_LOGIN[i], skin);
                    Bitmap iconBtSelected2 = getIconBitmap(DefaultTabConfig.TAB_ICONS_SELECTED_NOT_LOGIN[i], skin);
                    LogUploader.debug("NavigateManager",
                            " id:" + type + " name:" + tabName + " use default [isAllImagePrepared:" + allImagePrepared
                                    + "]");
                    StateListDrawable iconSelector = buildStateDrawable(iconBt, iconBtSelected);
                    StateListDrawable iconSelector2 = buildStateDrawable(iconBt2, iconBtSelected2);
                    // The default path sets all four flags, so both of these are always true here.
                    boolean animBoolean = defIcon && defIconS;
                    boolean animNoLogin = defIcon2 && defIconS2;
                    TabDisplayInfo displayInfo = new TabDisplayInfo(type, tabName, tabNameN2, iconSelector,
                            iconSelector2, mLottieJson, mLottieNoLoginJson, mLottieRefreshJson,
                            mLottieRefreshNormalJson, animBoolean, animNoLogin, normalColor, selectedColor, isKuaibao);
                    tabsByType.put(type, displayInfo);
                } else {
                    String tabName = tabInfo.getName();
                    int bubble = tabInfo.overlap;
                    String tabNameNotLogin = tabInfo.getName_notLogin();
                    normalColor = tabInfo.normal_color;
                    selectedColor = tabInfo.selected_color;

                    // Keys are the remote icon URLs filled by prepareIcons or putIcons. Each
                    // missing bitmap falls back to the slot's default resource and sets its flag.
                    Bitmap iconBt = images.get(tabInfo.getIcon());
                    Bitmap iconBtSelected = images.get(tabInfo.getIcon_selected());
                    Bitmap iconBt2 = images.get(tabInfo.getIcon_notLogin());
                    Bitmap iconBtSelected2 = images.get(tabInfo.getIcon_selected_notLogin());

                    mLottieJson = tabInfo.mLottieJson;
                    mLottieNoLoginJson = tabInfo.mLottieNoLoginJson;
                    mLottieRefreshJson = tabInfo.mLottieRefreshJson;
                    mLottieRefreshNormalJson = tabInfo.mLottieRefreshNormalJson;
                    // 默认值
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = defaultTabNames[i];
                    }
                    // 默认值
                    if (TextUtils.isEmpty(tabNameNotLogin)) {
                        tabNameNotLogin = defaultTabNamesNotLogin[i];
                    }
                    // 默认依赖本地资源
                    if (iconBt == null) {
                        iconBt = getIconBitmap(DefaultTabConfig.TAB_ICONS[i], skin);
                        defIcon = true;
                    }
                    if (iconBtSelected == null) {
                        iconBtSelected = getIconBitmap(DefaultTabConfig.TAB_ICONS_SELECTED[i], skin);
                        defIconS = true;
                    }
                    if (iconBt2 == null) {
                        iconBt2 = getIconBitmap(DefaultTabConfig.TAB_ICONS_NOT_LOGIN[i], skin);
                        defIcon2 = true;
                    }
                    if (iconBtSelected2 == null) {
                        iconBtSelected2 = getIconBitmap(DefaultTabConfig.TAB_ICONS_SELECTED_NOT_LOGIN[i], skin);
                        defIconS2 = true;
                    }
                    // 构造底部导航按钮样式
                    StateListDrawable iconSelector = buildStateDrawable(iconBt, iconBtSelected);
                    StateListDrawable iconSelector2 = buildStateDrawable(iconBt2, iconBtSelected2);
                    // True only when both logged-in icons fell back to defaults. For example, a
                    // downloaded normal icon with a missing selected icon gives false.
                    boolean animBoolean = defIcon && defIconS;
                    boolean animNoLogin = defIcon2 && defIconS2;
                    // 当前显示数据
                    TabDisplayInfo displayInfo = new TabDisplayInfo(type, tabName, tabNameNotLogin, iconSelector,
                            iconSelector2, mLottieJson, mLottieNoLoginJson, mLottieRefreshJson,
                            mLottieRefreshNormalJson, animBoolean, animNoLogin, normalColor, selectedColor, bubble);
                    tabsByType.put(type, displayInfo);
                }
            }
        }
        synchronized (visibleTabs) { // 同步更新可见TAB列表
            visibleTabs.clear();
            TabDisplayInfo jumpTabInfo = null;
            // 有远端配置时按其顺序加入
            if (tabs != null && tabs.size() > 0) {
                for (TabInfo i : tabs) {
                    TabDisplayInfo tabDisplayInfo = tabsByType.get(i.getType());
                    if (tabDisplayInfo != null) {
                        visibleTabs.add(tabDisplayInfo);
                        // Attaches the remote H5 configs before shouldShowH5Tab reads the first
                        // one.
                        tabDisplayInfo.setH5Configs(i.h5TabConfigs);
                        // 记录需要从可见列表移除的H5 TAB
                        if (h5Helper.shouldShowH5Tab(tabDisplayInfo.getTabId(), tabDisplayInfo.getFirstH5Config(), true)) {
                            jumpTabInfo = tabDisplayInfo;
                        }
                    }
                }
            } else {
                visibleTabs.addAll(tabsByType.values());
            }
            // Receives the raw remote list, which may be null, and the full type map, before any
            // tab is removed.
            TabPromoteManager.applyTabInfos(tabs, tabsByType);
            // Only the last matching H5 tab is removed.
            if (jumpTabInfo != null) {
                visibleTabs.remove(jumpTabInfo);
            }
        }
        // The version is recorded only for a fully prepared build. A later onLoaded with the same
        // version still rebuilds once the resources are ready.
        if (allImagePrepared) {
            currentUseVersion = version;
        }
        // Cleared on every build, so a partial build shows no background rather than a stale one.
        navigateBackground = null;
        if (tabData != null && tabData.hasNavigateBg() && allImagePrepared) {
            navigateBackground = images.get(tabData.tabBg);
        }

        LogUploader.debug("NavigateManager", " currentUseVersion: " + currentUseVersion + " " + navigateBackground);
    }

    /**
     * 创建选中和未选中时候的Bitmap
     *
     * @param normal   未选中的Bitmap
     * @param selected 选中的Bitmap
     */
    private StateListDrawable buildStateDrawable(Bitmap normal, Bitmap selected) {
        // Returns null unless both bitmaps exist. Pressed, focused and selected states show the
        // selected image. The empty state set comes last as the catch-all, because
        // StateListDrawable uses the first matching entry.
        StateListDrawable iconSelector = null;
        if (normal != null && selected != null) {
            iconSelector = new StateListDrawable();
            BitmapDrawable imgn = new BitmapDrawable(context.getResources(), normal);
            BitmapDrawable img = new BitmapDrawable(context.getResources(), selected);
            iconSelector.addState(new int[]{android.R.attr.state_pressed}, img);
            iconSelector.addState(new int[]{android.R.attr.state_focused}, img);
            iconSelector.addState(new int[]{android.R.attr.state_selected}, img);
            iconSelector.addState(new int[]{}, imgn);
        }
        return iconSelector;
    }

    private String resolveFilePath(String url) {
        return tabConfigManager.getCachePath(url);
    }

    private Bitmap loadBitmap(String fileName) {
        return BitmapUtils.decodeFile(resolveFilePath(fileName), Bitmap.Config.ARGB_8888);
    }

    /**
     * Tries the skin first, then the app resource. A zero id with no skin bitmap gives null.
     */
    private Bitmap getIconBitmap(int res, SkinResources skin) {
        Bitmap iconBt = null;
        if (skin != null) {
            iconBt = skin.getBitmap(res);
        }
        if (iconBt == null && res != 0) {
            iconBt = BitmapUtils.decodeResource(context.getResources(), res, Bitmap.Config.ARGB_8888);
        }
        return iconBt;
    }

    /**
     * Null when no remote config or no bottom-tab entry is loaded.
     */
    public TabRemoteVer getBottomTabConfig() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null && config.getBottomTab() != null) {
            return config.getBottomTab();
        }
        return null;
    }

    /**
     * Returns the live list itself. The lock covers only the moment of return, so callers iterate
     * through the CopyOnWriteArrayList's snapshot.
     */
    public List<TabDisplayInfo> getVisibleTabs() {
        synchronized (visibleTabs) {
            return visibleTabs;
        }
    }

    @Override
    public void onLoaded(String newVersion) {
        LogUploader.debug("D_TAB", "onCheck: " + newVersion);
        LogUploader.debug("NavigateManager", " tab version compare currentUseVersion: " + currentUseVersion +
                " vs newVersion:" + newVersion);
        // Rebuilds when no fully prepared build exists yet or the version changed. A matching
        // version skips the work.
        if (currentUseVersion == null || !currentUseVersion.equals(newVersion)) {
            LogUploader.debug("D_Skin", "NavigateManager.onCheck: " + skinRef);
            SkinResources skin = skinRef == null ? null : skinRef.get();
            reloadTabs(skin);
        }
    }

    /**
     * A skin attribute of the bar changed (attr is the skin library's CustomAttrApply): reloads
     * the tabs with the current skin.
     */
    public void applyCustomAttr(Object attr) {
        refresh(skinRef == null ? null : skinRef.get());
    }

    /**
     * A disabled skin forces null, which also clears skinRef. The sticky event reaches subscribers
     * that register after the rebuild.
     */
    public void refresh(SkinResources skin) {
        // 强制使用默认皮肤
        if (SkinConfigManager.getInstance().isSkinDisabled()) {
            skin = null;
        }
        if (skin != null) {
            skinRef = new SoftReference<SkinResources>(skin);
        } else {
            skinRef = null;
        }
        LogUploader.debug("D_Skin", "NavigateManager.refresh: " + skin);
        reloadTabs(skin);
        LogUploader.debug("D_TAB", "refresh in NavigateManager: ");
        EventBus.getInstance().postSticky(new NavigateNotifyEvent());
    }

    /**
     * Clears only the loader's stored data. The tabs already built stay until the next reload.
     */
    public void resetTabConfig() {
        tabConfigManager.clearData();
    }

    /**
     * A null list means the visible tabs. An empty type is never contained.
     */
    public boolean containsTab(List<TabDisplayInfo> tabs, String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (tabs == null) {
            tabs = getVisibleTabs();
        }
        if (!CollectionUtils.isEmpty(tabs)) {
            for (TabDisplayInfo info : tabs) {
                if (type.equals(info.getTabId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasTab(String type) {
        return containsTab(null, type);
    }

    /**
     * 获取一个type对应的位置[0开始]，不存在返回-1
     */
    public int indexOfTab(String type) {
        // TextUtils.equals makes a null type match only a tab whose id is null.
        int index = 0;
        for (TabDisplayInfo i : getVisibleTabs()) {
            if (TextUtils.equals(type, i.getTabId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * @return 当前的Tab ID对应的位置 first:ID<快报|视频|我的> second:位置 <1|2|3>
     */
    public Pair<String, String> getTabIdsAndPositions() {
        // For example, visible tabs kuaibao, video and profile give ("kuaibao|video|profile",
        // "1|2|3"). Null entries add nothing but still advance the index, and the separator test
        // compares that index with the list's size.
        String enTabId;
        String position;
        int idx = 0;
        synchronized (visibleTabs) {
            if (visibleTabs.size() == 0) {
                return new Pair<>("", "");
            }
            int len = visibleTabs.size();
            StringBuilder sbr = new StringBuilder();
            StringBuilder sbi = new StringBuilder();
            for (TabDisplayInfo i : visibleTabs) {
                if (i != null) {
                    enTabId = i.getTabId();
                    position = String.valueOf(idx + 1);
                    sbr.append(enTabId);
                    sbi.append(position);
                    if (idx != len - 1) {
                        sbr.append("|");
                        sbi.append("|");
                    }
                }
                idx++;
            }
            return new Pair<>(sbr.toString(), sbi.toString());
        }
    }

    /**
     * 获取默认Tab的类型
     */
    public String getDefaultTab() {
        // Returns the first visible tab flagged tabSelected. An empty list or no flagged tab gives
        // "kuaibao".
        List<TabDisplayInfo> dataList = getVisibleTabs();
        if (dataList == null || dataList.isEmpty()) {
            return "kuaibao";
        }
        for (TabDisplayInfo tab : dataList) {
            if (tab.tabSelected) {
                return tab.getTabId();
            }
        }
        return "kuaibao";
    }

    public static void reportTabExposure() {
        // Runs off the caller's thread through TaskExecutor, with 3 as its second argument.
        TaskExecutor.execute(new NamedTask("reportTabExposure") {
            @Override
            public void run() {
                final Pair<String, String> pair = NavigateManager.getInstance().getTabIdsAndPositions();
                AreaElementReport.create()
                        .setArea("bottom")
                        .withParams(BossCommentParams.of(pair.first, pair.second))
                        .send();
            }
        }, 3);
    }

    /**
     * 归一化类型
     */
    public static String normalizeTabType(String type) {
        // For example, "h5_welfare" becomes "h5" and "viola_game" becomes "viola". Other types
        // pass through unchanged.
        if (isH5Type(type)) {
            return "h5";
        }
        if (isViolaType(type)) {
            return "viola";
        }
        return type;
    }

    public static boolean isViolaType(String type) {
        // Prefix match that is null-safe. isH5Type below works the same way.
        return null != type && type.startsWith("viola");
    }

    public static boolean isH5Type(String type) {
        return null != type && type.startsWith("h5");
    }
}
