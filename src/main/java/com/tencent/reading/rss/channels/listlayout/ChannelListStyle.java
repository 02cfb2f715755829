/*
 * Computes the pixel sizes, aspect ratios, colors and title paint that channel list items use, and
 * builds the backgrounds and gradient masks drawn over list images. Class initialization runs
 * loadDimensions, which derives image boxes from the screen width, skin margins and skin percent
 * integers. It then registers an instance with SkinManager, so theme updates reach refreshLayout
 * through onThemeUpdate. The no-argument drawable builders go through getCornerRadius, so a zero
 * edge margin gives them square corners.
 */
package com.tencent.reading.rss.channels.listlayout;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;

import com.tencent.lib.skin.listener.ThemeUpdateListener;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleManager;
import com.tencent.reading.rss.feedlist.FeedParamsRegistry;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * 控制频道页样式数据
 */
public class ChannelListStyle implements ThemeUpdateListener {
    /**
     * Fields without an initializer stay 0 until loadDimensions runs in the static block. Each
     * refreshLayout reassigns them, so readers get the values from the most recent load.
     */
    public static int itemPaddingLeft;// 列表项左边距
    public static int imageEdgeMargin;
    public static int doubleImageEdgeMargin;
    public static int threePhotoMarginHor;
    public static int twoPhotoMarginHor;
    public static int singleImageWidth;// 单图宽度
    public static int threePhotoWidth;//三图宽度
    public static int threePhotoHeight;
    public static int twoPhotoWidth;//双图宽度
    public static int twoPhotoHalfWidth;//双图一半宽度
    public static int twoPhotoHeight;
    public static int photoWidth; // 与三图宽度相同
    public static int bigSingleImageHeight;// 大图高度
    public static int specialBlockItemHeight;// 专题横滑模块item的高度
    public static int specialBlockImageHeight;// 专题横滑模块图片的高度
    /**
     * loadDimensions overwrites the 0.63 literal with smallSingleImageAspect during class
     * initialization, so outside readers see the skin value.
     */
    public static float listImageAspect = 0.63F;
    public static int listImageWidth;
    public static int mixedImageWidth;
    public static int titleContentWidth;
    public static int contentWidth;
    public static int ratioImageHeight;
    public static int titleTextSize;
    public static int specialTitleTextSize;
    public static int titleTextColor;
    public static int titleMaxLines;
    public static int screenWidth;//屏幕宽度(用px表示)
    public static int screenHeight;//屏幕高度(用px表示)
    /**
     * Read once at class load; loadDimensions never touches it, so a theme refresh leaves it
     * unchanged.
     */
    public static int statusBarHeight = DisplayUtils.getStatusBarHeight();//状态栏高度(用px表示)
    /**
     * One shared paint whose text size is set by loadDimensions and updateTitlePaint. It must stay
     * declared above the static block, because static initializers run in text order and
     * loadDimensions would otherwise call setTextSize on null.
     */
    public static TextPaint titlePaint = new TextPaint();
    public static float cornerRadius;
    public static int picTitleWidth;
    public static float bigSingleImageAspect;
    public static float smallSingleImageAspect;
    public static float smallVideoAspect;
    public static int bigImageVideoSize;// 大图视频按钮的大小
    public static int bigVideoIconSize;// 大图视频的播放按钮尺寸
    public static int bigVideoPlayIconColor;// 大图视频的播放按钮颜色
    public static int titleBarHeight;
    // Extra space between the lines of a list title, in px.
    public static final int TITLE_LINE_SPACING = DisplayUtils.dip2px(4);
    // Image aspect of the small-picture ad cell, the same as a small single image.
    public static float smallPicAdAspect;
    // The list player in a card-style channel covers the card's big image.
    public static int CARD_PLAYER_WIDTH;
    public static int CARD_PLAYER_HEIGHT;
    public static int CARD_HORIZONTAL_MARGIN;
    public static int channelBarItemMargin;
    public static int channelBarTextSize;
    public static float channelBarMaxTextScale;
    // 栏目分类字体颜色
    public static int channelBarTextColorDay;
    // 栏目分类字体选中颜色
    public static int channelBarSelectedColor;
    // 栏目分类指示条选中颜色
    public static int channelBarIndicatorColor;
    // 频道bar文字上边距
    public static int channelBarTextMarginTop;
    // 频道bar文字上边距增量
    public static int channelBarTextMarginTopIncrease;
    // 视频标记底部边距
    public static int videoFlagBottomMargin = (int) Application.getInstance().getResources().getDimension(R.dimen.rss_item_video_flag_bottom_margin_b);
    // 12dp
    public static int dp12Offset = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp12);
    // 2dp间距
    public static final int dp2Gap = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp2);
    // 4dp间距
    public static int dp4Gap = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp4);
    // 微博长图尺寸
    public static int weiboLongPicWidth = (int) Application.getInstance().getResources().getDimension(R.dimen.list_weibo_long_pic_width);
    public static int weiboLongPicHeight = (int) Application.getInstance().getResources().getDimension(R.dimen.list_weibo_long_pic_height);

    /**
     * Margins and the small aspect are loaded first because the photo sizes use them.
     * threePhotoWidth must exist before mixedImageWidth and picTitleWidth, and titleTextSize
     * before the paint size. SkinManager dimensions are rounded to whole px, except cornerRadius,
     * which stays a float.
     */
    private static void loadDimensions() {
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();

        threePhotoMarginHor = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_list_item_three_photo_marginHor));
        twoPhotoMarginHor = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_list_item_two_photo_marginHor));
        imageEdgeMargin = Math.round(SkinManager.getInstance().getDimension(R.dimen.list_image_edge_margin));
        doubleImageEdgeMargin = 2 * imageEdgeMargin;

        // Skin integers store ratios as percent, so 63 gives 0.63. The cast makes this a float
        // division.
        smallSingleImageAspect = (float) (SkinManager.getInstance().getInteger(R.integer.list_small_single_image_aspect)) / 100;
        listImageAspect = smallSingleImageAspect;

        // Three photos share the width left after two inner gaps and both edge margins. With a
        // 1080 px screen, 12 px gaps and 30 px edges: (1080 - 24 - 60) / 3.0 = 332, and an aspect
        // of 0.63 gives a height of round(209.16) = 209.
        threePhotoWidth = (int) Math.round((DisplayUtils.getScreenWidth() - threePhotoMarginHor * 2 - doubleImageEdgeMargin) / 3.0d);
        threePhotoHeight = Math.round(threePhotoWidth * smallSingleImageAspect);
        // Two photos have a single gap between them, so twoPhotoMarginHor is subtracted once.
        twoPhotoWidth = (int) Math.round((DisplayUtils.getScreenWidth() - twoPhotoMarginHor - doubleImageEdgeMargin) / 2.0d);
        twoPhotoHeight = Math.round(twoPhotoWidth * smallSingleImageAspect);

        bigSingleImageAspect = (float) (SkinManager.getInstance().getInteger(R.integer.list_big_single_image_aspect)) / 100;
        // Spans the screen minus both edge margins. The height on the next line is truncated by
        // the int cast rather than rounded, e.g. 1020 * 0.56 = 571.2 gives 571.
        singleImageWidth = Math.round(DisplayUtils.getScreenWidth() - doubleImageEdgeMargin);
        bigSingleImageHeight = (int) (singleImageWidth * bigSingleImageAspect);
        smallPicAdAspect = smallSingleImageAspect;
        CARD_PLAYER_WIDTH = singleImageWidth;
        CARD_PLAYER_HEIGHT = bigSingleImageHeight;
        CARD_HORIZONTAL_MARGIN = imageEdgeMargin;

        // The space left beside one three-photo-sized image and its gap; with the numbers above,
        // 1080 - 12 - 332 - 60 = 676.
        mixedImageWidth = Math.round(DisplayUtils.getScreenWidth() - threePhotoMarginHor - threePhotoWidth - doubleImageEdgeMargin);
        photoWidth = threePhotoWidth;
        // Halves the screen minus one threePhotoMarginHor gap and both edges; with the numbers
        // above, round(1008 / 2.0) = 504.
        twoPhotoHalfWidth = (int) Math.round((DisplayUtils.getScreenWidth() - threePhotoMarginHor - doubleImageEdgeMargin) / 2.0d);

        titleContentWidth = DisplayUtils.getScreenWidth() - Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp40) * 2;

        titleTextSize = Math.round(SkinManager.getInstance().getDimension(R.dimen.list_title_text_size));
        titleMaxLines = SkinManager.getInstance().getInteger(R.integer.list_title_max_lines);
        specialTitleTextSize = Math.round(SkinManager.getInstance().getDimension(R.dimen.list_horizontal_special_list_title_text_size));
        contentWidth = DisplayUtils.getScreenWidth() - dp12Offset * 2;
        // Integer math keeps a 45:28 width-to-height box and drops any remainder; a 1080 px screen
        // gives 1080 * 28 / 45 = 672.
        ratioImageHeight = DisplayUtils.getScreenWidth() * 28 / 45;

        // Scales the base title size by the user text scale, the same product updateTitlePaint
        // recomputes.
        titlePaint.setTextSize(titleTextSize * SettingManager.getInstance().getTextScale());
        titleTextColor = SkinManager.getInstance().getColor(R.color.list_title_text_color);
        // Copies the loaded title color into shared state in ChannelItemUtils, so a theme reload
        // updates that copy too.
        ChannelItemUtils.titleColor = titleTextColor;
        bigImageVideoSize = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_list_item_big_image_video_size));
        bigVideoIconSize = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_list_item_big_image_video_icon_size));
        bigVideoPlayIconColor = SkinManager.getInstance().getColor(R.color.list_big_video_play_icon_color);

        titleBarHeight = Math.round(SkinManager.getInstance().getDimension(R.dimen.titlebar_layout_height_rss));

        channelBarItemMargin = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_bar_item_margin));
        channelBarTextSize = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_bar_new_layout_text_size_rss));
        channelBarMaxTextScale = (float) (SkinManager.getInstance().getInteger(R.integer.channel_bar_new_layout_max_text_scale)) / 100;
        channelBarTextColorDay = SkinManager.getInstance().getColor(R.color.channel_bar_text_color_day_rss);
        channelBarSelectedColor = SkinManager.getInstance().getColor(R.color.channel_bar_text_color_selected_rss);
        channelBarIndicatorColor = SkinManager.getInstance().getColor(R.color.channel_bar_bottom_indicator);
        channelBarTextMarginTop = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_bar_text_margin_top));
        channelBarTextMarginTopIncrease = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_bar_text_margin_top_increase));

        specialBlockItemHeight = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_special_block_horizontal_item_height_b));
        specialBlockImageHeight = Math.round(SkinManager.getInstance().getDimension(R.dimen.channel_special_block_horizontal_image_height_b));

        smallVideoAspect = (float) (SkinManager.getInstance().getInteger(R.integer.small_video_collection_image_aspect)) / 100;
        itemPaddingLeft = Math.round(SkinManager.getInstance().getDimension(R.dimen.cy_list_item_padding_left));
        cornerRadius = SkinManager.getInstance().getDimension(R.dimen.list_item_image_corner_radius);
        // 文图标题宽度，依赖上面算出的屏幕宽度、左边距和三图宽度
        picTitleWidth = screenWidth - itemPaddingLeft - threePhotoWidth - imageEdgeMargin - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_channel_title_right_margin);
        listImageWidth = singleImageWidth;
    }

    static {
        // Values are loaded before registering, so the fields are already set when the first theme
        // update arrives.
        loadDimensions();

        // The instance holds no state of its own; it only receives theme callbacks and forwards
        // them to the static refreshLayout.
        ChannelListStyle channelListStyle = new ChannelListStyle();
        SkinManager.getInstance().registerThemeListener(channelListStyle);
    }

    @Override
    public void onThemeUpdate() {
        refreshLayout();
    }

    /**
     * Fields are reloaded first, then the width cache is cleared and the feed params and Weibo
     * styles are reset. This drops entries computed from the old sizes after the new ones are in
     * place.
     */
    public static void refreshLayout() {
        loadDimensions();
        ItemWidthCache.getInstance().clearWidthCache();
        FeedParamsRegistry.getInstance().refreshAll();
        WeiboStyleManager.getInstance().reset();
    }

    /**
     * Resizes only the shared paint from the cached titleTextSize and the current text scale.
     * Unlike refreshLayout, it reloads no other field and clears no cache.
     */
    public static void updateTitlePaint() {
        titlePaint.setTextSize(titleTextSize * SettingManager.getInstance().getTextScale());
    }

    /**
     * 获取图片圆角半径 - 如果间距为0则返回0（直角）
     */
    public static float getCornerRadius() {
        // 间距为0时不使用圆角
        if (imageEdgeMargin == 0) {
            // Every builder below that takes no radius argument goes through this check, so a zero
            // edge margin makes all of their corners square.
            return 0;
        }
        return cornerRadius;
    }

    /**
     * 获取列表项背景drawable - 根据圆角半径选择背景
     */
    public static Drawable getItemBackground() {
        // The else branch is reached only when the radius is 0, so its top-left radius is 0 as
        // well. It draws a square-cornered rectangle with the same fill.
        boolean useAllRoundCorners = getCornerRadius() != 0;

        if (useAllRoundCorners) {
            // 左上和右下为圆角
            return createTopRoundedBackground();
        } else {
            // 圆角半径为0
            return createTopLeftRoundedBackground();
        }
    }

    /**
     * 创建左上和右下有圆角、其他角直角的背景
     */
    public static Drawable createTopRoundedBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#e1454545"));

        // Corner radii are four x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so each rounded corner takes two equal entries.
        float cornerRadius = getCornerRadius();
        // 设置左上和右下为圆角，其他角为直角
        background.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,  // 左上角
                0, 0,   // 右上角 - 直角
                cornerRadius, cornerRadius,  // 右下角
                0, 0    // 左下角 - 直角
        });

        return background;
    }


    /**
     * 创建左上有圆角、其他角直角的背景
     */
    public static Drawable createTopLeftRoundedBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#e1454545"));

        float cornerRadius = getCornerRadius();
        // 只设置左上角为圆角，其他角为直角
        background.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,  // 左上角
                0, 0,   // 右上角 - 直角
                0, 0,   // 右下角 - 直角
                0, 0    // 左下角 - 直角
        });

        return background;
    }

    /**
     * 创建底部渐变遮罩 - 根据间距状态自适应圆角样式
     */
    public static Drawable createBottomGradient() {
        int[] colors = {
                Color.parseColor("#00000000"), // 顶部透明
                Color.parseColor("#80000000")  // 底部50%黑色
        };
        // Only the bottom corners follow getCornerRadius. The mask's top edge stays square, and
        // the bottom goes square too when the edge margin is 0.
        return createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors, getBottomCornerRadii());
    }

    /**
     * 获取底部圆角配置 - 根据间距状态决定是否使用圆角
     */
    private static float[] getBottomCornerRadii() {
        float cornerRadius = getCornerRadius();
        return new float[]{
                0, 0,           // 左上角
                0, 0,           // 右上角
                cornerRadius, cornerRadius,  // 右下角
                cornerRadius, cornerRadius   // 左下角
        };
    }

    /**
     * 创建渐变遮罩的通用方法
     */
    private static Drawable createGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, float[] cornerRadii) {
        // With TOP_BOTTOM, the first color sits at the top and the last at the bottom. Each call
        // returns a new drawable.
        GradientDrawable gradient = new GradientDrawable(orientation, colors);
        gradient.setCornerRadii(cornerRadii);
        gradient.setShape(GradientDrawable.RECTANGLE);
        return gradient;
    }

    /**
     * 创建底部渐变遮罩（适配间距）
     */
    public static Drawable createDarkGradient() {
        int[] colors = {
                Color.parseColor("#00000000"), // 顶部透明
                Color.parseColor("#000000")  // 底部黑色
        };
        return createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors, getBottomCornerRadii());
    }

    /**
     * 创建底部渐变遮罩（指定圆角半径）
     */
    public static Drawable createBottomGradientWithRadius(float cornerRadius) {
        int[] colors = {
                Color.parseColor("#00000000"), // 顶部透明
                Color.parseColor("#80000000")  // 底部50%黑色
        };
        // The caller's radius is used as given and bypasses the zero-margin check in
        // getCornerRadius; passing 0 gives square corners.
        return createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors, getBottomCornerRadiiFor(cornerRadius));
    }

    /**
     * 创建顶部渐变遮罩（指定圆角半径）
     */
    public static Drawable createTopGradientWithRadius(float cornerRadius) {
        int[] colors = {
                Color.parseColor("#b30d0d0d"), // 顶部半透明深色
                Color.parseColor("#000d0d0d")  // 底部透明
        };
        // The mirror of the bottom gradient: the two top corners take the caller's radius and the
        // bottom stays square.
        return createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors, getTopCornerRadiiFor(cornerRadius));
    }

    /**
     * 获取指定半径的底部圆角配置
     */
    private static float[] getBottomCornerRadiiFor(float cornerRadius) {
        return new float[]{
                0, 0,           // 左上角
                0, 0,           // 右上角
                cornerRadius, cornerRadius,  // 右下角
                cornerRadius, cornerRadius   // 左下角
        };
    }

    /**
     * 获取指定半径的顶部圆角配置
     */
    private static float[] getTopCornerRadiiFor(float cornerRadius) {
        return new float[]{
                cornerRadius, cornerRadius,  // 左上角
                cornerRadius, cornerRadius,  // 右上角
                0, 0,           // 右下角
                0, 0            // 左下角
        };
    }
}
