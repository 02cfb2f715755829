/*
 * Builds the app's remote-configured skin and serves it to the UI: images, colours and a Lottie
 * animation for the title bar, channel bar and list of several home tabs. checkVersion hands the
 * remote config version to AppSkinLoader. When the loader reports data through onLoaded, applySkin
 * picks the first skin entry whose time window covers now, loads its assets synchronously into a
 * fresh SkinState, and posts AppSkinChangeEvent. UI code then reads currentSkin through the public
 * getters, which return null or an empty string unless a skin is live and, for per-tab values,
 * that tab loaded fully. Scaled drawables are cached by URL, and invalidateVideoBg rebuilds the
 * video channel bar image when its height changes.
 */
package com.tencent.reading.rss.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.tencent.reading.bixin.BixinManager;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.task.NamedRunnable;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.preload.AppSkinLoader;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.color.ColorUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.videotab.font.VideoFontHelper;
import com.tencent.reading.log.LogUploader;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AppSkinManager implements ResourceLoader.Listener {
    /**
     * Passed to AppSkinLoader when the instance is created, so changing it afterwards does not
     * affect that loader.
     */
    public static String SKIN_DIR = "app_skin";
    // 当前生效的皮肤状态
    public SkinState currentSkin = new SkinState();
    // 顶部背景高度是否包含状态栏高度
    public boolean enabled = true;
    //Bitmap/drawable缓存
    private HashMap<String, Drawable> drawableCache = new HashMap<>(3);
    //Drawable缓存的key,用来重新加载Drawable
    private HashMap<Drawable, String> drawableKeys = new HashMap<>(3);
    /**
     * Registers this manager as its listener in the constructor, so every completed load runs
     * applySkin.
     */
    private AppSkinLoader skinLoader = new AppSkinLoader(SKIN_DIR);
    /**
     * 最近一次皮肤是否存在的状态
     */
    private boolean lastHasSkin;

    public AppSkinManager() {
        skinLoader.setListener(this);
        skinLoader.setTag("AppSkinManager");
    }

    /**
     * The instance is created on the first call, when SingletonHolder is initialised.
     */
    public static AppSkinManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 皮肤加载完成时response
     */
    @Override
    public void onLoaded(String filepath) {
        // applySkin and the synchronized block in invalidateVideoBg lock the same monitor, so
        // their bodies never touch currentSkin or the drawable caches at the same time.
        applySkin();
    }

    /**
     * 核对版本号
     */
    public void checkVersion(final RemoteConfigV2 config) {
        // checkVersion returns right after submitting; the version comparison runs later as a
        // TaskManager task, and a null config is ignored.
        TaskManager.submit(new NamedRunnable("checkVersion") {
            @Override
            public void run() {
                try {
                    if (config != null) {
                        skinLoader.checkVersion(config.getAppSkinVersion());
                    }
                } catch (Throwable e) {
                    // Any failure discards the loader's data and reports the error; the skin
                    // already in currentSkin stays until the next applySkin.
                    skinLoader.clearData();
                    LogUploader.error("AppSkinManager", "checkVersion error", e);
                }
            }
        }, 3);
    }

    /**
     * Public entry point for re-evaluating the skin, for example after the clock passes a skin's
     * start or end. Loading exceptions are printed and swallowed here, such as Color.parseColor
     * rejecting a malformed colour.
     */
    public void refresh() {
        try {
            applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备皮肤加载资源
     */
    private synchronized void applySkin() {
        // The candidate is built in a new SkinState, not in currentSkin, so readers keep seeing
        // the old skin until the swap below.
        AppSkinData appSkinInfo = skinLoader.getData();
        SkinState skinState = new SkinState();
        if (appSkinInfo != null && appSkinInfo.pics != null) {
            // Entries are tried in order. The first non-null entry whose window includes now is
            // loaded and the loop stops, even if some of its tabs fail, so later entries never act
            // as a fallback.
            for (AppSkinInfo skinInfo : appSkinInfo.pics) {
                skinState.clear();
                if (skinInfo != null && isInTime(skinInfo)) {
                    skinState.info = skinInfo;
                    // Each load method fills its tab's fields and returns whether the tab is
                    // usable. applyTab then either marks the tab enabled and the skin live, or
                    // wipes the fields that were partly filled. The profile tab always passes.
                    applyTab("kuaibao", skinState, loadKuaibaoSkin(skinInfo, skinState));
                    applyTab("video", skinState, loadVideoSkin(skinInfo, skinState));
                    applyTab("life", skinState, loadLifeSkin(skinInfo, skinState));
                    applyTab("profile", skinState, loadProfileSkin(skinInfo, skinState));
                    // Icons are optional and never affect hasSkin; a missing or failed icon just
                    // stays null.
                    loadIcons(skinInfo, skinState);

                    if (!TextUtils.isEmpty(skinInfo.list_divider_icon)) {
                        Bitmap iconBitmap = loadBitmap(skinInfo.list_divider_icon);
                        if (iconBitmap != null) {
                            // The divider icon is scaled to a 14dp square.
                            int iconWH = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp14);
                            Bitmap bitmap = BitmapUtils.scaleBitmap(iconBitmap,
                                    Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp14), iconWH);
                            //BitmapDrawable支持图片的拉伸或其他处理
                            skinState.listDividerIcon = new BitmapDrawable(Application.getInstance().getResources(), bitmap);
                        }
                    }
                    break;
                }
            }
        }
        // An event is posted when a skin is live now, or when one was live on the previous run and
        // none is now. Two runs in a row without a skin post nothing. The condition reduces to
        // hasSkin || lastHasSkin.
        if (skinState.hasSkin || (!skinState.hasSkin && lastHasSkin)) {
            if (skinState.hasSkin) {
                currentSkin = skinState;
            } else {
                // Clearing in place leaves info null, so hasSkin() and isTabSkinned() return false
                // and every getter falls back.
                currentSkin.clear();
            }
            EventBus.getInstance().post(new AppSkinChangeEvent());
        }
        // Lets the next run tell a skin being removed apart from a run that never had one.
        lastHasSkin = skinState.hasSkin;
    }

    /**
     * 加载快报tab的logo、顶部背景及频道栏背景
     */
    private boolean loadKuaibaoSkin(AppSkinInfo skinInfo, SkinState skinState) {
        // The logo is optional, but once it is named it must load; otherwise the whole kuaibao tab
        // is dropped.
        if (!TextUtils.isEmpty(skinInfo.logo)) {
            Bitmap iconBitmap = loadBitmap(skinInfo.logo);
            if (iconBitmap != null) {
                // The target logo height is the search box height minus twice the top padding
                // resource.
                int searchBoxHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.home_search_box_height)
                        - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.home_search_box_padding_top) - Application.getInstance().getResources().getDimensionPixelSize(
                        R.dimen.home_search_box_padding_top);

                // The width keeps the bitmap's aspect ratio at that height. With a 60 px target
                // and a 100×50 bitmap, 60 / 50 * 100 gives 120 px.
                int logoWidth = (int) (((float) searchBoxHeight) / iconBitmap.getHeight() * iconBitmap.getWidth());
                iconBitmap = BitmapUtils.scaleBitmap(iconBitmap, logoWidth, searchBoxHeight);
                skinState.titleLogo = iconBitmap;
            } else {
                return false;
            }
        }
        // 加载快报背景
        Drawable topBg = loadTopBg(skinInfo.header_bg, enabled);
        if (topBg != null) {
            skinState.kuaibaoHeaderBg = topBg;
        } else {
            return false;
        }

        // A channel bar image that fails to load fails the tab only when a non-blank colour is
        // also configured. With a blank colour the tab continues without a channel bar background.
        if (!TextUtils.isEmpty(skinInfo.channel_bar_bg)) {
            Drawable bottomBg = loadBottomBg(skinInfo.channel_bar_bg, "kuaibao");
            if (bottomBg != null) {
                skinState.kuaibaoChannelBg = bottomBg;
            } else if (!isBlank(skinInfo.channel_bar_bg_color)) {
                return false;
            }
        }
        //channel_bar_bg_color

        //kuaibaoChannelBgColor
        if (!isBlank(skinInfo.channel_bar_bg_color)) {
            // The colour is stored apart from the image; getKuaibaoChannelBarBg prefers the image
            // and falls back to this drawable.
            skinState.kuaibaoChannelBgColor = createColorDrawable(skinInfo.channel_bar_bg_color);
        }

        return true;
    }

    /**
     * 加载视频tab的顶部背景及频道栏背景
     */
    private boolean loadVideoSkin(final AppSkinInfo skinInfo, SkinState skinState) {
        // Same rules as the kuaibao tab, minus the logo: the header image is required, the channel
        // bar image is optional, and the colour is the fallback.
        Drawable topBg = loadTopBg(skinInfo.header_bg_video, enabled);
        if (topBg != null) {
            skinState.videoHeaderBg = topBg;
        } else {
            return false;
        }
        if (!TextUtils.isEmpty(skinInfo.channel_bar_bg_video)) {
            Drawable bottomBg = loadBottomBg(skinInfo.channel_bar_bg_video, "video");
            if (bottomBg != null) {
                skinState.videoChannelBg = bottomBg;
            } else if (!isBlank(skinInfo.channel_bar_bg_color_video)) {
                return false;
            }
        }

        if (!isBlank(skinInfo.channel_bar_bg_color_video)) {
            skinState.videoChannelBgColor = createColorDrawable(skinInfo.channel_bar_bg_color_video);
        }

        return true;
    }

    private boolean loadLifeSkin(final AppSkinInfo skinInfo, SkinState skinState) {
        // Unlike the other tabs, the life header image is optional; getLifeHeaderBg uses the life
        // colour drawable when it is absent.
        if (!TextUtils.isEmpty(skinInfo.header_bg_life)) {
            Drawable topBg = loadTopBg(skinInfo.header_bg_life, enabled);
            if (topBg != null) {
                skinState.lifeHeaderBg = topBg;
            } else if (!isBlank(skinInfo.channel_bar_bg_color_life)) {
                return false;
            }
        }
        //channel_bar_bg_color_life
        if (!isBlank(skinInfo.channel_bar_bg_color_life)) {
            skinState.lifeChannelBgColor = createColorDrawable(skinInfo.channel_bar_bg_color_life);
        }
        return true;
    }

    private boolean loadProfileSkin(final AppSkinInfo skinInfo, SkinState skinState) {
        // Profile has no assets of its own, so for an in-time skin this tab is always enabled.
        return true;
    }

    //加载share、comment和like
    private void loadIcons(AppSkinInfo skinInfo, SkinState skinState) {
        if (!TextUtils.isEmpty(skinInfo.shareBtn)) {
            Bitmap shareBitmap = loadBitmap(skinInfo.shareBtn);
            if (shareBitmap != null) {
                skinState.shareIcon = shareBitmap;
            }
        }

        if (!TextUtils.isEmpty(skinInfo.commentBtn)) {
            Bitmap commentBitmap = loadBitmap(skinInfo.commentBtn);
            if (commentBitmap != null) {
                skinState.commentIcon = commentBitmap;
            }
        }

        if (!TextUtils.isEmpty(skinInfo.likeLottie)) {
            // The Lottie file is read from the loader's local storage using the path built from
            // the configured name, not through the image loader.
            String filePath = skinLoader.buildFilePath(skinInfo.likeLottie);
            LottieComposition lottie = loadLottie(filePath);
            if (lottie != null) {
                skinState.likeLottie = lottie;
            }
        }
    }

    /**
     * Parses synchronously on the calling thread. Any failure, including a missing file, yields
     * null, and an opened stream is closed either way.
     */
    private LottieComposition loadLottie(String filePath) {
        InputStream fileInputStream = null;
        LottieComposition composition = null;
        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            composition = LottieComposition.Factory.fromInputStreamSync(fileInputStream);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return composition;
    }

    /**
     * 统计皮肤生效的tab
     * 同时标记整个皮肤是否生效
     */
    private void applyTab(String tab, SkinState skinState, boolean isenable) {
        // hasSkin only ever changes from false to true here, so a single enabled tab is enough to
        // make the skin live.
        if (!isenable) {
            skinState.clearTab(tab);
        } else {
            skinState.tabFlags.put(tab, true);
            skinState.hasSkin = true;
        }
    }

    /**
     * Builds a full-width header background, cached per URL and per flag. For example, "a.png"
     * with true is keyed "a.pngtrue-top", so toggling enabled loads a separate drawable.
     */
    private Drawable loadTopBg(String topUrl, boolean isEnable) {
        if (TextUtils.isEmpty(topUrl)) {
            return null;
        }
        String key = topUrl + isEnable + "-top";
        if (drawableCache.containsKey(key) && drawableCache.get(key) != null) {
            return drawableCache.get(key);
        }
        Drawable drawable = null;
        Bitmap topBitmap = loadBitmap(topUrl);
        if (topBitmap != null) {
            // The height is the search box height, plus the status bar height when isEnable is
            // set, so the header also covers the status bar area.
            int topHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.home_search_box_height);
            if (isEnable) {
                topHeight += DisplayUtils.getStatusBarHeight(Application.getInstance());
            }
            Bitmap bitmap = BitmapUtils.scaleBitmap(topBitmap, DisplayUtils.getScreenWidth(), topHeight, false);
            drawable = new BitmapDrawable(Application.getInstance().getResources(), bitmap);
            drawableCache.put(key, drawable);
            // This reverse map lets invalidateVideoBg find the URL behind a cached drawable.
            drawableKeys.put(drawable, topUrl);
        }
        return drawable;
    }

    /**
     * Cached under the URL plus "-bottom"; the tab only affects the height used when the drawable
     * is first built.
     */
    private Drawable loadBottomBg(String bottomUrl, String tab) {
        if (TextUtils.isEmpty(bottomUrl)) {
            return null;
        }
        String key = bottomUrl + "-bottom";
        if (drawableCache.containsKey(key) && drawableCache.get(key) != null) {
            return drawableCache.get(key);
        }
        Drawable drawable = null;
        Bitmap topBitmap = loadBitmap(bottomUrl);
        if (topBitmap != null) {
            // The height defaults to the title bar resource; the kuaibao and video tabs use their
            // own runtime heights instead.
            int channelBarHeight = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_height);
            if ("kuaibao".equals(tab)) {
                channelBarHeight = ChannelListStyle.titleBarHeight;
            }
            if ("video".equals(tab)) {
                channelBarHeight = VideoFontHelper.getAdjustedTitleBarHeight();
            }
            Bitmap bitmap = BitmapUtils.scaleBitmap(topBitmap, DisplayUtils.getScreenWidth(), channelBarHeight, true);
            drawable = new BitmapDrawable(Application.getInstance().getResources(), bitmap);
            drawableCache.put(key, drawable);
            drawableKeys.put(drawable, bottomUrl);
        }
        return drawable;
    }

    /**
     * start and end are compared in seconds since the epoch, and both ends are inclusive. With
     * start 100 and end 200, a current time of 200 s still counts.
     */
    private boolean isInTime(AppSkinInfo skinInfo) {
        long beginTime = skinInfo.start;
        long currentTime = System.currentTimeMillis() / 1000;
        long endTime = skinInfo.end;
        return currentTime >= beginTime && currentTime <= endTime;
    }

    private boolean isBlank(String color) {
        // A colour counts as blank when it is empty or when ColorUtils flags it as an empty
        // colour.
        return TextUtils.isEmpty(color) || ColorUtils.isEmptyColor(color);

    }

    /**
     * 创建纯色Drawable
     */
    private Drawable createColorDrawable(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; the exception propagates out of applySkin.
        if (!TextUtils.isEmpty(color)) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(color));
            return drawable;
        }
        return null;
    }

    /**
     * Blocks the calling thread for at most 100 ms per image; every caller treats a null bitmap as
     * a missing asset.
     */
    private Bitmap loadBitmap(String url) {
        //同步获取图片，最多等待100毫秒
        return ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(url).getBitmapWithTimeout(100L, TimeUnit.MILLISECONDS);
    }

    /**
     * The icon getters need only a live skin, not any particular tab.
     */
    public Bitmap getShareIcon() {
        return hasSkin() ? currentSkin.shareIcon : null;
    }

    public Bitmap getCommentIcon() {
        return hasSkin() ? currentSkin.commentIcon : null;
    }

    public LottieComposition getLikeLottie() {
        return hasSkin() ? currentSkin.likeLottie : null;
    }

    /**
     * 指定tab是否应用了皮肤
     */
    private boolean isTabSkinned(String tab) {
        // A tab counts as skinned only when its flag is set and the skin has info. A tab name
        // never passed to applyTab has no flag and reads as false.
        return currentSkin != null && currentSkin.isTabEnabled(tab) && currentSkin.info != null;
    }

    /**
     * 当前是否有生效的皮肤
     */
    private boolean hasSkin() {
        return currentSkin != null && currentSkin.info != null;
    }

    /**
     * Returns a new gradient drawable on each call, sized by the shadow width and height
     * resources; null when either colour is empty.
     */
    private Drawable createShadowDrawable(String startColor, String endColor, GradientDrawable.Orientation direction) {
        if (TextUtils.isEmpty(startColor) || TextUtils.isEmpty(endColor)) {
            return null;
        }
        int[] colors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
        GradientDrawable shadowDrawable = new GradientDrawable(direction, colors);
        shadowDrawable.setSize(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_shadow_width),
                Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_shadow_height));
        return shadowDrawable;
    }

    //快报的顶部背景图
    public Drawable getKuaibaoHeaderBg() {
        if (isTabSkinned("kuaibao")) {
            return currentSkin.kuaibaoHeaderBg;
        }
        return null;
    }

    /**
     * Falls back to the life colour drawable when no header image was loaded.
     */
    public Drawable getLifeHeaderBg() {
        if (isTabSkinned("life")) {
            if (currentSkin.lifeHeaderBg != null) {
                return currentSkin.lifeHeaderBg;
            }
            return currentSkin.lifeChannelBgColor;
        }
        return null;
    }

    /**
     * The channel bar getters return the image when it is loaded, otherwise the colour drawable,
     * which may also be null.
     */
    public Drawable getKuaibaoChannelBarBg() {
        if (isTabSkinned("kuaibao")) {
            if (currentSkin.kuaibaoChannelBg != null) {
                return currentSkin.kuaibaoChannelBg;
            }
            return currentSkin.kuaibaoChannelBgColor;
        }
        return null;
    }

    public Drawable getVideoChannelBarBg() {
        if (isTabSkinned("video")) {
            if (currentSkin.videoChannelBg != null) {
                return currentSkin.videoChannelBg;
            }
            return currentSkin.videoChannelBgColor;
        }
        return null;
    }

    //快报的字体颜色
    public String getKuaibaoFontColor() {
        // The colour getters return "" rather than null when the tab is not skinned, so callers
        // can check with TextUtils.isEmpty.
        return isTabSkinned("kuaibao") ? currentSkin.info.font_color : "";
    }

    public String getVideoFontColor() {
        return isTabSkinned("video") ? currentSkin.info.font_color_video : "";
    }

    public String getLifeFontColor() {
        return isTabSkinned("life") ? currentSkin.info.font_color_life : "";
    }

    public String getKuaibaoSelectedColor() {
        return isTabSkinned("kuaibao") ? currentSkin.info.selected_color : "";
    }

    public String getVideoSelectedColor() {
        return isTabSkinned("video") ? currentSkin.info.selected_color_video : "";
    }

    public String getLifeSelectedColor() {
        return isTabSkinned("life") ? currentSkin.info.selected_color_life : "";
    }

    //导航栏字体颜色
    public String getKuaibaoNavColor() {
        return isTabSkinned("kuaibao") ? currentSkin.info.nav_color : "";
    }

    public String getVideoNavColor() {
        return isTabSkinned("video") ? currentSkin.info.nav_color_video : "";
    }

    public String getLifeNavColor() {
        return isTabSkinned("life") ? currentSkin.info.nav_color_life : "";
    }

    /**
     * Refresh bar and list divider values depend only on a live skin, not on a tab.
     */
    public String getRefreshBarColor() {
        return hasSkin() ? currentSkin.info.refresh_bar_color : "";
    }

    public String getRefreshBarFontColor() {
        return hasSkin() ? currentSkin.info.refresh_bar_font_color : "";
    }

    public String getKuaibaoPlusColor() {
        return isTabSkinned("kuaibao") ? currentSkin.info.plus_color : "";
    }

    //搜索框字体颜色
    public String getKuaibaoSearchFontColor() {
        return isTabSkinned("kuaibao") ? currentSkin.info.search_font_color : "";
    }

    public String getVideoSearchFontColor() {
        return isTabSkinned("video") ? currentSkin.info.search_font_color_video : "";
    }

    //searchIcon
    public String getKuaibaoSearchIconColor() {
        return isTabSkinned("kuaibao") ? currentSkin.info.search_icon_color : "";
    }

    public String getVideoSearchIconColor() {
        return isTabSkinned("video") ? currentSkin.info.search_icon_color_video : "";
    }
    //searchBgColor

    public String getKuaibaoSearchBgColor() {
        return isTabSkinned("kuaibao") ? currentSkin.info.search_bg_color : "";
    }

    public String getVideoSearchBgColor() {
        return isTabSkinned("video") ? currentSkin.info.search_bg_color_video : "";
    }

    //阴影条
    public Drawable getKuaibaoRightShadowLeft() {
        // Left and right shadows share the same start and end colours; only the orientation flips,
        // which mirrors the gradient.
        if (isTabSkinned("kuaibao")) {
            return createShadowDrawable(currentSkin.info.right_shadow_view_start_color, currentSkin.info.right_shadow_view_end_color, GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return null;
    }

    public Drawable getKuaibaoRightShadowRight() {
        if (isTabSkinned("kuaibao")) {
            return createShadowDrawable(currentSkin.info.right_shadow_view_start_color, currentSkin.info.right_shadow_view_end_color, GradientDrawable.Orientation.RIGHT_LEFT);
        }
        return null;
    }

    public Drawable getVideoRightShadowLeft() {
        if (isTabSkinned("video")) {
            return createShadowDrawable(currentSkin.info.right_shadow_view_start_color_video, currentSkin.info.right_shadow_view_end_color_video, GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return null;
    }

    public Drawable getVideoRightShadowRight() {
        if (isTabSkinned("video")) {
            return createShadowDrawable(currentSkin.info.right_shadow_view_start_color_video, currentSkin.info.right_shadow_view_end_color_video, GradientDrawable.Orientation.RIGHT_LEFT);
        }
        return null;
    }

    public Drawable getLifeRightShadowLeft() {
        if (isTabSkinned("life")) {
            return createShadowDrawable(currentSkin.info.right_shadow_view_start_color_life, currentSkin.info.right_shadow_view_end_color_life, GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return null;
    }

    public Drawable getLifeRightShadowRight() {
        if (isTabSkinned("life")) {
            return createShadowDrawable(currentSkin.info.right_shadow_view_start_color_life, currentSkin.info.right_shadow_view_end_color_life, GradientDrawable.Orientation.RIGHT_LEFT);
        }
        return null;
    }

    public String getVideoBottomDividerColor() {
        return isTabSkinned("video") ? currentSkin.info.channel_bar_bottom_divider_color_video : "";
    }

    public String getLifeBottomDividerColor() {
        return isTabSkinned("life") ? currentSkin.info.channel_bar_bottom_divider_color_life : "";
    }

    //图片标识
    public Drawable getListDividerIcon() {
        // Not gated on hasSkin; a fresh SkinState or clear() leaves the icon null whenever no skin
        // is live.
        if (currentSkin != null) {
            return currentSkin.listDividerIcon;
        } else {
            return null;
        }
    }

    //图标描述
    public String getListDividerContent() {
        return hasSkin() ? currentSkin.info.list_divider_content : "";
    }

    public String getListDividerFontColor() {
        return hasSkin() ? currentSkin.info.list_divider_font_color : "";
    }

    /**
     * SearchBoxHelperUtil's answer wins; only when it is not light does the skin decide. Immersive
     * mode is then reapplied so the new mode takes effect.
     */
    public void applyStatusBarMode(Context context, String firstTab) {
        if (context instanceof ImmersiveUtils.ImmersiveActivity) {

            if (SearchBoxHelperUtil.isStatusBarLight(firstTab)) {
                ((ImmersiveUtils.ImmersiveActivity) context).setStatusBarLightMode(true);
            } else {
                ((ImmersiveUtils.ImmersiveActivity) context).setStatusBarLightMode(isLightStatusBar(firstTab));
            }
            ImmersiveUtils.applyImmersive((ImmersiveUtils.ImmersiveActivity) context);
        }
    }

    /**
     * For a skinned tab, light mode is chosen when that tab's system type equals SYSTEM_BLACK, and
     * any tab other than kuaibao, video or life uses system_type_me. Unskinned tabs default to
     * light, except "heart", which is light only when BixinManager is disabled.
     */
    public boolean isLightStatusBar(String tab) {
        if (isTabSkinned(tab)) {
            return "kuaibao".equals(tab) ? currentSkin.info.system_type == AppSkinInfo.SYSTEM_BLACK
                    : "video".equals(tab) ? currentSkin.info.system_type_video == AppSkinInfo.SYSTEM_BLACK
                    : "life".equals(tab) ? currentSkin.info.system_type_life == AppSkinInfo.SYSTEM_BLACK
                    : currentSkin.info.system_type_me == AppSkinInfo.SYSTEM_BLACK;
        }
        if ("heart".equals(tab)) {
            return !BixinManager.getInstance().isEnabled();
        }

        return true;
    }

    /**
     * Nothing runs until subscription. The work runs on a named background thread and the result
     * arrives on the main thread. The parameter only decides whether to rebuild; the new height
     * comes from VideoFontHelper inside loadBottomBg.
     */
    public Observable<Drawable> invalidateVideoBg(final int currentVideoTitleBarHeight) {
        return Observable.create(new Action1<Emitter<Drawable>>() {
            @Override
            public void call(Emitter<Drawable> emitter) {
                Drawable newDrawable = null;
                // Uses the same lock as applySkin, so replacing videoChannelBg cannot interleave
                // with a skin being applied.
                synchronized (AppSkinManager.this) {
                if (isTabSkinned("video") && currentSkin.videoChannelBg != null) {
                    if (currentSkin.videoChannelBg.getIntrinsicHeight() != currentVideoTitleBarHeight) {
                        String bottomUrl = drawableKeys.get(currentSkin.videoChannelBg);
                        // Evicting first forces loadBottomBg to rescale rather than return the
                        // cached drawable at the old height.
                        drawableCache.remove(bottomUrl + "-bottom");
                        newDrawable = loadBottomBg(bottomUrl, "video");
                        if (newDrawable != null) {
                            currentSkin.videoChannelBg = newDrawable;
                        }
                    }
                }
                }
                // Emits at most one drawable; when nothing changed or the reload failed,
                // subscribers get only onCompleted.
                if (newDrawable != null) {
                    emitter.onNext(newDrawable);
                    emitter.onCompleted();
                } else {
                    emitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(SchedulerFactory.createNamedThreadScheduler("invalidateVideoTabChannelbarBg")).observeOn(AndroidSchedulers.mainThread());
    }

    public String getDefaultTitle() {
        return "";
    }

    /**
     * 皮肤状态
     */
    private class SkinState {
        /**
         * SkinState bundles one skin's loaded assets with per-tab flags. info is the entry the
         * assets came from, and it is null whenever no skin is live.
         */
        public AppSkinInfo info;
        /**
         * Becomes true once any tab passes applyTab.
         */
        public boolean hasSkin = false;

        public Bitmap titleLogo;
        public Drawable listDividerBg;

        // tab是否设定过皮肤
        public HashMap<String, Boolean> tabFlags = new HashMap<String, Boolean>(4);

        // 快报tab
        public Drawable kuaibaoChannelBg;
        public Drawable kuaibaoChannelBgColor;
        public Drawable kuaibaoHeaderBg;
        public Drawable kuaibaoShadowBg;
        // 视频tab
        public Drawable videoChannelBg;
        public Drawable videoChannelBgColor;
        public Drawable videoHeaderBg;
        public Drawable videoExtraBg;

        public Drawable listDividerIcon;
        public Bitmap shareIcon;
        public Bitmap commentIcon;
        public LottieComposition likeLottie;

        // 生活tab
        public Drawable lifeHeaderBg;
        public Drawable lifeExtraBg;
        public Drawable lifeChannelBgColor;

        // 公用
        public Drawable searchBg;

        /**
         * Resets info and every asset field, but leaves tabFlags untouched.
         */
        public void clear() {
            info = null;
            hasSkin = false;
            titleLogo = null;
            commentIcon = null;
            kuaibaoChannelBg = null;
            kuaibaoHeaderBg = null;
            kuaibaoShadowBg = null;
            videoChannelBg = null;
            videoChannelBgColor = null;
            videoHeaderBg = null;
            videoExtraBg = null;
            lifeHeaderBg = null;
            lifeExtraBg = null;
            lifeChannelBgColor = null;
            listDividerIcon = null;
            shareIcon = null;
            kuaibaoChannelBgColor = null;
            listDividerBg = null;
            searchBg = null;
            likeLottie = null;
        }

        /**
         * Wipes one tab's assets and records that tab as disabled so isTabEnabled returns false;
         * an unknown tab name changes nothing.
         */
        public void clearTab(String tab) {
            if ("kuaibao".equals(tab)) {
                titleLogo = null;
                kuaibaoChannelBgColor = null;
                kuaibaoChannelBg = null;
                kuaibaoHeaderBg = null;
                kuaibaoShadowBg = null;
                tabFlags.put("kuaibao", false);
            } else if ("video".equals(tab)) {
                videoChannelBg = null;
                videoChannelBgColor = null;
                videoHeaderBg = null;
                videoExtraBg = null;
                tabFlags.put("video", false);
            } else if ("life".equals(tab)) {
                lifeHeaderBg = null;
                lifeExtraBg = null;
                lifeChannelBgColor = null;
                tabFlags.put("life", false);
            } else if ("profile".equals(tab)) {
                tabFlags.put("profile", false);
            }
        }

        /**
         * A tab with no entry reads as not enabled.
         */
        public boolean isTabEnabled(String tab) {
            return tabFlags.containsKey(tab) ? tabFlags.get(tab) : false;
        }
    }

    /**
     * Initialised on first access to INSTANCE, which creates the shared manager at that moment.
     */
    private static final class SingletonHolder {
        private static final AppSkinManager INSTANCE = new AppSkinManager();
    }
}
