/*
 * Computes and caches pixel widths for feed list items, grouped into one map per style name with
 * integer keys. getWidthMap is the single entry point: it first checks whether
 * ChannelListStyle.statusBarHeight has changed since the last call and clears every cached map if
 * so, then lazily builds the requested style's map with one of the build methods and stores it.
 * Each builder derives its widths from the current screen width, the ChannelListStyle paddings and
 * photo sizes, and dimension resources, so a map holds the layout values from the moment it was
 * built. The photo and story maps start from the common map and overwrite or add entries, while
 * the function bar, video and gif maps are built from scratch.
 */
package com.tencent.reading.rss.channels.support;

import android.text.TextUtils;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemWidthCache {
    /**
     * Volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile ItemWidthCache instance;
    /**
     * Holds the last seen ChannelListStyle.statusBarHeight, which getWidthMap compares against to
     * decide when cached maps are stale. Only this one field is compared. A change to other
     * ChannelListStyle values that leaves statusBarHeight unchanged keeps the old maps until
     * clearWidthCache or removeWidthMap is called.
     */
    private int configVersion = ChannelListStyle.statusBarHeight;
    /**
     * Public screen width snapshot, refreshed only when getWidthMap sees a statusBarHeight change.
     * The builders below read DisplayUtils.getScreenWidth() directly instead of this field.
     */
    public static int screenWidth = DisplayUtils.getScreenWidth();
    /**
     * Maps each style name to a map from integer key to width in pixels. Maps are stored and
     * returned as the same instances, so a caller that modifies a returned map changes the cached
     * values.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, Integer>> widthCache = new ConcurrentHashMap<>();

    private ItemWidthCache() {
    }

    /**
     * The unsynchronized null check keeps the common path lock-free. The second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static ItemWidthCache getInstance() {
        if (instance == null) {
            synchronized (ItemWidthCache.class) {
                if (instance == null) {
                    instance = new ItemWidthCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the width map for a style name, or null for a null or empty name. Synchronized so
     * that the stale check, the clear and the lazy build happen as one step per call.
     */
    public synchronized Map<Integer, Integer> getWidthMap(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Cached widths are dropped whenever the list layout values change.
        int i = ChannelListStyle.statusBarHeight;
        // Storing the new value before clearing means the clear runs once per change rather than
        // on every call, and screenWidth is re-read at the same moment.
        if (i != this.configVersion) {
            this.configVersion = i;
            this.widthCache.clear();
            screenWidth = DisplayUtils.getScreenWidth();
        }
        // A map is built only on a miss. A later call with the same name returns the cached map
        // even if the screen width changed, unless statusBarHeight also changed.
        if (!this.widthCache.containsKey(str)) {
            // Unknown names fall through to buildCommonWidths and are cached under their own name.
            // For example, "photo" goes to buildPhotoWidths, while "banner" gets a fresh copy of
            // the common map.
            ConcurrentHashMap<Integer, Integer> concurrentHashMap = "common".equals(str) ? buildCommonWidths() : "function_bar".equals(str) ? buildFunctionBarWidths() : "gif".equals(str) ? buildGifWidths() : "photo".equals(str) ? buildPhotoWidths() : "story".equals(str) ? buildStoryWidths() : "video".equals(str) ? buildVideoWidths() : buildCommonWidths();
            if (concurrentHashMap != null) {
                putWidthMap(str, concurrentHashMap);
            }
        }
        return this.widthCache.get(str);
    }

    /**
     * Overwrites any map already stored for the name. This method is not synchronized; the backing
     * ConcurrentHashMap handles the put, and it throws NullPointerException for a null name or
     * map.
     */
    public void putWidthMap(String str, ConcurrentHashMap<Integer, Integer> concurrentHashMap) {
        this.widthCache.put(str, concurrentHashMap);
    }

    /**
     * Drops one style so the next getWidthMap call rebuilds it from current layout values. A name
     * that is not cached is ignored.
     */
    public void removeWidthMap(String str) {
        if (this.widthCache.containsKey(str)) {
            this.widthCache.remove(str);
        }
    }

    /**
     * Drops every style map without touching configVersion, so each map is rebuilt lazily on its
     * next getWidthMap request.
     */
    public void clearWidthCache() {
        ConcurrentHashMap<String, ConcurrentHashMap<Integer, Integer>> concurrentHashMap = this.widthCache;
        if (concurrentHashMap != null) {
            concurrentHashMap.clear();
        }
    }

    /**
     * Widths for the "function_bar" style. withPicWidth subtracts the pic_func_bar_right_margin
     * dimension where the common map subtracts pic_channel_title_right_margin, and fullWidth is
     * the screen width minus padding on both sides. Keys not put here, such as 5 or 41, are absent
     * and look up as null. Example with screen 1080, itemPaddingLeft 30, threePhotoWidth 300,
     * imageEdgeMargin 20 and right margin 10: withPicWidth = 1080 - 30 - 300 - 20 - 10 = 720, and
     * fullWidth = 1080 - 60 = 1020.
     */
    private ConcurrentHashMap<Integer, Integer> buildFunctionBarWidths() {
        ConcurrentHashMap<Integer, Integer> concurrentHashMap = new ConcurrentHashMap<>();
        int withPicWidth = (((DisplayUtils.getScreenWidth() - ChannelListStyle.itemPaddingLeft) - ChannelListStyle.threePhotoWidth) - ChannelListStyle.imageEdgeMargin) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_func_bar_right_margin);
        int fullWidth = DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2);
        concurrentHashMap.put(1, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(0, Integer.valueOf(fullWidth));
        concurrentHashMap.put(7, Integer.valueOf(fullWidth));
        concurrentHashMap.put(11, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(13, Integer.valueOf(fullWidth));
        concurrentHashMap.put(107, Integer.valueOf(fullWidth));
        concurrentHashMap.put(14, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(17, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(43, Integer.valueOf(fullWidth));
        concurrentHashMap.put(46, Integer.valueOf(fullWidth));
        concurrentHashMap.put(47, Integer.valueOf(fullWidth));
        concurrentHashMap.put(62, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(63, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(64, Integer.valueOf(fullWidth));
        concurrentHashMap.put(65, Integer.valueOf(fullWidth));
        concurrentHashMap.put(76, Integer.valueOf(fullWidth));
        concurrentHashMap.put(77, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(78, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(79, Integer.valueOf(fullWidth));
        concurrentHashMap.put(80, Integer.valueOf(fullWidth));
        concurrentHashMap.put(93, Integer.valueOf(fullWidth));
        concurrentHashMap.put(94, Integer.valueOf(fullWidth));
        concurrentHashMap.put(95, Integer.valueOf(fullWidth));
        concurrentHashMap.put(92, Integer.valueOf(fullWidth));
        concurrentHashMap.put(91, Integer.valueOf(fullWidth));
        concurrentHashMap.put(90, Integer.valueOf(fullWidth));
        concurrentHashMap.put(89, Integer.valueOf(fullWidth));
        // Keys 110 to 117 get fullWidth here, whereas the common map gives them the skin-based
        // listItemWidth.
        concurrentHashMap.put(110, Integer.valueOf(fullWidth));
        concurrentHashMap.put(111, Integer.valueOf(fullWidth));
        concurrentHashMap.put(112, Integer.valueOf(fullWidth));
        concurrentHashMap.put(113, Integer.valueOf(fullWidth));
        concurrentHashMap.put(114, Integer.valueOf(fullWidth));
        concurrentHashMap.put(115, Integer.valueOf(fullWidth));
        concurrentHashMap.put(116, Integer.valueOf(fullWidth));
        concurrentHashMap.put(117, Integer.valueOf(fullWidth));
        return concurrentHashMap;
    }

    /**
     * Starts from a full common map and overwrites eleven keys with storyWidth, so every other key
     * keeps its common value. storyWidth removes the padding on both sides,
     * ChannelListStyle.threePhotoHeight and the pic_channel_title_right_margin dimension. With
     * screen 1080, padding 30, threePhotoHeight 200 and margin 10, it is 1080 - 60 - 200 - 10 =
     * 810.
     */
    private ConcurrentHashMap<Integer, Integer> buildStoryWidths() {
        ConcurrentHashMap<Integer, Integer> commonWidths = buildCommonWidths();
        int storyWidth = (DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2)) - ChannelListStyle.threePhotoHeight - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_channel_title_right_margin);
        commonWidths.put(1, Integer.valueOf(storyWidth));
        commonWidths.put(0, Integer.valueOf(storyWidth));
        commonWidths.put(7, Integer.valueOf(storyWidth));
        commonWidths.put(13, Integer.valueOf(storyWidth));
        commonWidths.put(107, Integer.valueOf(storyWidth));
        commonWidths.put(14, Integer.valueOf(storyWidth));
        commonWidths.put(17, Integer.valueOf(storyWidth));
        commonWidths.put(62, Integer.valueOf(storyWidth));
        commonWidths.put(63, Integer.valueOf(storyWidth));
        commonWidths.put(64, Integer.valueOf(storyWidth));
        commonWidths.put(65, Integer.valueOf(storyWidth));
        return commonWidths;
    }

    /**
     * Holds only key 5: the screen width minus item padding on both sides and
     * video_list_title_padding_left on both sides, e.g. 1080 - 60 - 2*16 = 988. Every other key is
     * null in this map.
     */
    private ConcurrentHashMap<Integer, Integer> buildVideoWidths() {
        ConcurrentHashMap<Integer, Integer> concurrentHashMap = new ConcurrentHashMap<>();
        int dimensionPixelSize = (DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2)) - (Application.getInstance().getResources().getDimensionPixelSize(R.dimen.video_list_title_padding_left) * 2);
        concurrentHashMap.put(5, Integer.valueOf(dimensionPixelSize));
        return concurrentHashMap;
    }

    /**
     * Holds only key 4, the screen width minus item padding on both sides; every other key looks
     * up as null.
     */
    private ConcurrentHashMap<Integer, Integer> buildGifWidths() {
        ConcurrentHashMap<Integer, Integer> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.put(4, Integer.valueOf(DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2)));
        return concurrentHashMap;
    }

    /**
     * The common map plus keys 50, 51 and 52 at full width; all other keys keep their common
     * values.
     */
    private ConcurrentHashMap<Integer, Integer> buildPhotoWidths() {
        ConcurrentHashMap<Integer, Integer> commonWidths = buildCommonWidths();
        int fullWidth = DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2);
        commonWidths.put(52, Integer.valueOf(fullWidth));
        commonWidths.put(51, Integer.valueOf(fullWidth));
        commonWidths.put(50, Integer.valueOf(fullWidth));
        return commonWidths;
    }

    /**
     * Baseline map that the photo and story builders extend, and that getWidthMap uses both for
     * "common" and for unknown style names.
     */
    private ConcurrentHashMap<Integer, Integer> buildCommonWidths() {
        ConcurrentHashMap<Integer, Integer> concurrentHashMap = new ConcurrentHashMap<>();
        // Unlike fullWidth, this subtracts itemPaddingLeft only once, then threePhotoWidth,
        // pic_channel_title_right_margin and imageEdgeMargin.
        int withPicWidth = (((DisplayUtils.getScreenWidth() - ChannelListStyle.itemPaddingLeft) - ChannelListStyle.threePhotoWidth) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_channel_title_right_margin)) - ChannelListStyle.imageEdgeMargin;
        int fullWidth = DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2);
        // contentWidth, largeCardWidth and albumWidth use the same formula as fullWidth and
        // currently hold equal values. To change one key group's width, change its own variable's
        // formula.
        int contentWidth = DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2);
        int largeCardWidth = DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2);
        int albumWidth = DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2);
        // withIconWidth further subtracts the dp30, dp14 and dp4 dimensions from the full content
        // width; only key 53 uses it.
        int withIconWidth = ((DisplayUtils.getScreenWidth() - (ChannelListStyle.itemPaddingLeft * 2)) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp30)) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp14) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp4);
        // screenMarginWidth ignores itemPaddingLeft and subtracts dp12 from both sides of the
        // whole screen (key 74). contentMarginWidth subtracts dp12 twice from contentWidth (key
        // 142).
        int screenMarginWidth = DisplayUtils.getScreenWidth() - (Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp12) * 2);
        int contentMarginWidth = contentWidth - (Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp12) * 2);
        concurrentHashMap.put(1, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(0, Integer.valueOf(fullWidth));
        concurrentHashMap.put(7, Integer.valueOf(contentWidth));
        concurrentHashMap.put(41, Integer.valueOf(contentWidth));
        concurrentHashMap.put(5, Integer.valueOf(contentWidth));
        concurrentHashMap.put(11, Integer.valueOf(contentWidth));
        concurrentHashMap.put(13, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(107, Integer.valueOf(albumWidth));
        concurrentHashMap.put(14, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(17, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(22, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(24, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(23, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(21, Integer.valueOf(contentWidth));
        concurrentHashMap.put(27, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(29, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(28, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(30, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(54, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(31, Integer.valueOf(fullWidth));
        concurrentHashMap.put(39, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(43, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(44, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(45, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(61, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(46, Integer.valueOf(fullWidth));
        concurrentHashMap.put(47, Integer.valueOf(contentWidth));
        concurrentHashMap.put(48, Integer.valueOf(contentWidth));
        concurrentHashMap.put(38, Integer.valueOf(contentWidth));
        concurrentHashMap.put(40, Integer.valueOf(contentWidth));
        concurrentHashMap.put(37, Integer.valueOf(contentWidth));
        concurrentHashMap.put(70, Integer.valueOf(contentWidth));
        concurrentHashMap.put(55, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(56, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(57, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(58, Integer.valueOf(contentWidth));
        concurrentHashMap.put(145, Integer.valueOf(contentWidth));
        concurrentHashMap.put(59, Integer.valueOf(contentWidth));
        // Key 62 takes its width from the registry's right-picture params rather than from the
        // local formulas. The cast requires the registry to hold a RightPicParams under
        // key_right_pic; any other type throws ClassCastException, which getWidthMap does not
        // catch.
        FeedParamsRegistry.RightPicParams rightPicParams = (FeedParamsRegistry.RightPicParams) FeedParamsRegistry.getInstance().getParams("key_right_pic");
        concurrentHashMap.put(62, Integer.valueOf(rightPicParams.getCardWidth()));
        concurrentHashMap.put(63, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(64, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(65, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(66, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(67, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(68, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(69, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(76, Integer.valueOf(largeCardWidth));
        concurrentHashMap.put(77, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(78, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(79, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(80, Integer.valueOf(withPicWidth));
        concurrentHashMap.put(53, Integer.valueOf(withIconWidth));
        concurrentHashMap.put(74, Integer.valueOf(screenMarginWidth));
        concurrentHashMap.put(73, Integer.valueOf(contentWidth));
        concurrentHashMap.put(86, Integer.valueOf(contentWidth));
        concurrentHashMap.put(93, Integer.valueOf(contentWidth));
        concurrentHashMap.put(94, Integer.valueOf(contentWidth));
        concurrentHashMap.put(95, Integer.valueOf(contentWidth));
        concurrentHashMap.put(92, Integer.valueOf(contentWidth));
        concurrentHashMap.put(91, Integer.valueOf(contentWidth));
        concurrentHashMap.put(90, Integer.valueOf(contentWidth));
        concurrentHashMap.put(89, Integer.valueOf(contentWidth));
        concurrentHashMap.put(142, Integer.valueOf(contentMarginWidth));
        // SkinManager returns a float dimension, and the (int) cast truncates toward zero. For
        // example, 1080 - 2*15.5 = 1049.0 stays 1049, while 1080 - 2*15.75 = 1048.5 becomes 1048.
        int listItemWidth = (int) (DisplayUtils.getScreenWidth() - (SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left) * 2.0f));
        concurrentHashMap.put(110, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(111, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(112, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(113, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(114, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(115, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(116, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(117, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(135, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(136, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(137, Integer.valueOf(listItemWidth));
        concurrentHashMap.put(144, Integer.valueOf(listItemWidth));
        return concurrentHashMap;
    }
}
