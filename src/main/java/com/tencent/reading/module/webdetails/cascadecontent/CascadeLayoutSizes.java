/*
 * Precomputes pixel widths and font sizes for cascade related-item titles from the screen width
 * and dimension resources, and serves them by resolved item type. Two concurrent maps hold the
 * results; the static block fills them once at class load, and getWidth and getTextSize only read
 * them. Both title and content widths derive from the current screen width, so calling initSizes
 * again overwrites every key with fresh values.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import com.tencent.reading.module.webdetails.cascadecontent.binder.RelateNewsTextBinder;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.concurrent.ConcurrentHashMap;

public class CascadeLayoutSizes {
    private static final int gutter = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp4);
    private static final int itemMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.related_item_margin);
    /**
     * Keyed by the type that CascadeContentAdapter.resolveItemType returns; values are pixels.
     */
    private static ConcurrentHashMap<Integer, Integer> textSizeByType = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Integer, Integer> widthByType = new ConcurrentHashMap<>();

    static {
        // Must stay after the field declarations: gutter and itemMargin are runtime-initialized,
        // so computed earlier they would read as 0, and the maps would still be null.
        initSizes();
    }

    /**
     * Types 1, 27 and 147 get the narrower title width and the rest the full content width; type
     * 148 alone uses the jump-bar font resource.
     */
    public static void initSizes() {
        int dimensionPixelSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.related_item_title_font_size);
        int computeTitleWidth = computeTitleWidth();
        int computeContentWidth = computeContentWidth();
        widthByType.put(Integer.valueOf(1), Integer.valueOf(computeTitleWidth));
        widthByType.put(Integer.valueOf(0), Integer.valueOf(computeContentWidth));
        widthByType.put(Integer.valueOf(148), Integer.valueOf(computeContentWidth));
        widthByType.put(Integer.valueOf(13), Integer.valueOf(computeContentWidth));
        widthByType.put(Integer.valueOf(27), Integer.valueOf(computeTitleWidth));
        widthByType.put(Integer.valueOf(147), Integer.valueOf(computeTitleWidth));
        widthByType.put(Integer.valueOf(7), Integer.valueOf(computeContentWidth));
        textSizeByType.put(Integer.valueOf(148), Integer.valueOf(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.related_item_jump_bar_font_size)));
        textSizeByType.put(Integer.valueOf(1), Integer.valueOf(dimensionPixelSize));
        textSizeByType.put(Integer.valueOf(0), Integer.valueOf(dimensionPixelSize));
        textSizeByType.put(Integer.valueOf(13), Integer.valueOf(dimensionPixelSize));
        textSizeByType.put(Integer.valueOf(7), Integer.valueOf(dimensionPixelSize));
        textSizeByType.put(Integer.valueOf(27), Integer.valueOf(dimensionPixelSize));
        textSizeByType.put(Integer.valueOf(147), Integer.valueOf(dimensionPixelSize));
    }

    /**
     * Screen width minus one column, the title margin and both side margins, e.g. 1080 - 332 - 24
     * - 60 = 664.
     */
    private static int computeTitleWidth() {
        return ((DisplayUtils.getScreenWidth() - getColumnWidth()) - Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.related_item_title_margin)) - (Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.related_item_margin) * 2);
    }

    private static int computeContentWidth() {
        return DisplayUtils.getScreenWidth() - (Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.related_item_margin) * 2);
    }

    /**
     * Splits the width left after both margins and two gutters into three, e.g. (1080 - 60 - 24) /
     * 3 = 332, with integer division dropping any remainder.
     */
    public static int getColumnWidth() {
        return ((DisplayUtils.getScreenWidth() - (itemMargin * 2)) - (gutter * 2)) / 3;
    }

    /**
     * Returns 0 for a type that initSizes did not map.
     */
    public static int getWidth(int i) {
        Integer num = widthByType.get(Integer.valueOf(i));
        return num != null ? num.intValue() : 0;
    }

    /**
     * Unmapped types fall back to RelateNewsTextBinder's title font size rather than 0.
     */
    public static int getTextSize(int i) {
        Integer num = textSizeByType.get(Integer.valueOf(i));
        return num != null ? num.intValue() : RelateNewsTextBinder.RELATED_TITLE_FONT_SIZE;
    }
}
