/*
 * Renders the header of a special-topic page. setData fills the title, intro, start time, view
 * count, icon, main title and cover mask from a SpecialReport, and turns the thumbnails into a
 * rotating banner. An AutoScrollHelper drives the banner: it reloads bgImageView, updates the
 * "n/total" index and rebinds a click that opens the image gallery and sends an area report. The
 * banner input is stored, so attaching to a window rebuilds it, while the window going GONE stops
 * it. Public setters let callers restyle sizes, margins, masks and corners.
 */
package com.tencent.reading.rss.special2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.hotspot.feeds.FeedsUtils;
import com.tencent.reading.hotspot.view.AutoScrollHelper;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.model.pojo.SpecialReportImage;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.ArrayList;

/**
 * <pre>
 * 专题页 item 的 header 视图
 * </pre>
 */
public class SpecialListHeaderView extends ConstraintLayout implements SpecialHeader {

    protected Context context;

    /**
     * The last thumbnail info and item given to setHeaderBgImage; onAttachedToWindow replays them
     * to rebuild the carousel.
     */
    private SpecialReportImage headerImage;
    private Item item;

    protected AsyncImageView bgImageView;
    protected AsyncImageView headerIconView;
    protected TextView titleView;
    protected TextView timeView;
    protected TextView imageIndexView;
    protected TextView abstractView;
    private TextView mainTitleView;
    protected View topMaskView;
    protected View bottomMaskView;
    protected View slashDividerView;
    protected TextView viewNumView;
    protected Group viewNumGroup;

    /**
     * textSize and highlightColor style the digits of the time and view count; spanTextSize, which
     * is the same size, and spanColor style the current number of the image index.
     */
    private int textSize;
    private int highlightColor;
    private Typeface typeface;
    private int spanTextSize;
    private int spanColor;
    /**
     * Non-null once a banner with at least one URL has been built; on each rebuild the old
     * carousel is stopped and then replaced.
     */
    private AutoScrollHelper<View, String> carousel;
    private ImageJob imageParams;

    @Override
    public int getHeaderType() {
        return 1;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    public SpecialListHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SpecialListHeaderView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialListHeaderView(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor; the color and size values are read once here and reused by
     * every span builder.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.view_special_list_header, this);

        // 其他的，放在 setData 里面再刷新
        bgImageView = (AsyncImageView) findViewById(R.id.header_bg_image_view);
        headerIconView = (AsyncImageView) findViewById(R.id.title_bar_icon_view);
        titleView = (TextView) findViewById(R.id.title_view);
        timeView = (TextView) findViewById(R.id.time_text_view);
        imageIndexView = (TextView) findViewById(R.id.image_index_indicator_view);
        abstractView = (TextView) findViewById(R.id.abstract_text_view);
        topMaskView = findViewById(R.id.top_mask_view);
        bottomMaskView = findViewById(R.id.bottom_mask_view);
        slashDividerView = findViewById(R.id.slash_divider);
        viewNumView = (TextView) findViewById(R.id.view_num_text_view);
        viewNumGroup = (Group) findViewById(R.id.view_num_group);

        textSize = context.getResources().getDimensionPixelSize(R.dimen.font16);
        highlightColor = Color.parseColor("#ffc40a");
        typeface = NumberTypefaceHelper.getNumberTypeface();
        spanTextSize = textSize;
        spanColor = Color.parseColor("#ffc610");

        imageParams = DefaultLogoProvider.createLogoImage(7);

        mainTitleView = (TextView) findViewById(R.id.main_title_view);

    }

    public void setTopMaskViewVisibility(int visibility){
        topMaskView.setVisibility(visibility);
    }

    public void setAbstractViewVisibility(int visibility){
        abstractView.setVisibility(visibility);
    }

    public void setHeaderIconViewVisibility(int visibility){
        headerIconView.setVisibility(visibility);
    }

    public void setImageIndexViewVisibility(int visibility){
        imageIndexView.setVisibility(visibility);
    }

    public void setTitleSize(int size){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setMaskBackground(Drawable drawable){
        bottomMaskView.setBackground(drawable);
    }

    public void setAbstract(String data) {
        if (TextUtils.isEmpty(data)) {
            abstractView.setVisibility(GONE);
        } else {
            abstractView.setVisibility(VISIBLE);
            abstractView.setText(data);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(INVISIBLE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setHeaderIcon(SpecialReportImage imageInfo) {
        // iconUrl is empty when imageInfo is null, so the single check below hides the icon in
        // both cases; INVISIBLE keeps its space in the layout.
        String iconUrl = imageInfo == null ? "" : imageInfo.getIconUrl();

        setTopMarginConstraint(this, headerIconView);

        if (imageInfo == null || TextUtils.isEmpty(iconUrl)) {
            headerIconView.setVisibility(INVISIBLE);
        } else {
            headerIconView.setVisibility(VISIBLE);
            // The ratio is the icon's width over its height, so 200x50 gives 4.0.
            headerIconView.setAspectRatio(imageInfo.width * 1.0F / imageInfo.height);
            headerIconView.setUrl(ImageUrlBuilder.create(iconUrl, null, null, -1).build());
        }
    }

    /**
     * Shared by both header views: clones the parent's constraints, changes only the child's top
     * margin and applies them back. Immersive mode uses dp5 plus the immersive offset; otherwise
     * the dp26 dimension is used on its own.
     */
    static void setTopMarginConstraint(ConstraintLayout parentView, View childView) {
        Context context = childView.getContext();
        ConstraintSet set = new ConstraintSet();
        set.clone(parentView);
        // 到顶部高度
        int defTopSpace = context.getResources().getDimensionPixelSize(R.dimen.dp5);
        int statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.dp26);
        defTopSpace = ImmersiveUtils.isImmersive(context) ? defTopSpace
                + ImmersiveUtils.immersiveOffset : statusBarHeight;
        set.setMargin(childView.getId(), ConstraintSet.TOP, defTopSpace);
        set.applyTo(parentView);

    }

    public void setHeaderBgImage(SpecialReportImage imageInfo, Item item) {
        this.headerImage = imageInfo;
        this.item = item;
        // Missing info or an empty URL list shows the default banner; setImageIndex(1, 1) hides
        // the index because the size is not above 1.
        if (imageInfo == null || imageInfo.getImageUrls() == null || imageInfo.getImageUrls().size() <= 0) {
            setImageIndex(1, 1);
            showDefaultBanner();
        } else {
            setHeaderBgImage(imageInfo.width, imageInfo.height, imageInfo.getImageUrls(), item, ScaleType.FIT_XY);
        }
    }

    public void setHeaderBgImage(int width, int height, final ArrayList<String> imageUrlList,
                                 final Item item, ScaleType scaleType) {
        this.item = item;
        // The position of an existing carousel is carried over to the new one, so re-binding or
        // re-attaching does not jump back to the first image.
        int lastPosition = 0;
        if (carousel != null) {
            lastPosition = carousel.getPosition();
            carousel.stop();
        }
        if (imageUrlList == null || imageUrlList.size() == 0) {
            setImageIndex(1, 1);
            showDefaultBanner();
        } else {
            setImageScaleAndRatio(bgImageView, width, height, scaleType);
            final int finalCount = imageUrlList.size();
            // The gallery tag is built from the item's id, so item must be non-null whenever there
            // are URLs.
            final String tag = "zhuanti_" + item.getId();
            carousel = new AutoScrollHelper<View, String>(this, imageUrlList) {
                @Override
                protected void onItemShow(View view, final String newImage,
                                          final int index, boolean needAnim) {
                    loadImageWithDefault(bgImageView, newImage,
                            imageParams);
                    setImageIndex(index + 1, finalCount);

                    // The listener is replaced for each shown image, so the gallery opens at that
                    // image and the report carries the current index and the total count.
                    bgImageView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            WeiboCellHelper.openImageGallery(getContext(), item, index,
                                    tag, newImage, buildPhotoPositions(imageUrlList.size()),
                                    imageUrlList, null, null);
                            ElementAreaReport.create()
                                    .setArea("banner")
                                    .setAction(BossCommonParams.getAction())
                                    .setElement(
                                            BossCommentParams.buildElement(String.valueOf(finalCount), String.valueOf(index)))
                                    .withParams(FeedsUtils.buildParams(item))
                                    .send();

                        }
                    });
                }
            };
            carousel.setPosition(lastPosition);
            // Only a list of several images scrolls on its own; with a single image the carousel
            // is not started and bgImageView is made non-clickable.
            if (finalCount > 1) {
                carousel.start();
                bgImageView.setClickable(true);
            } else {
                bgImageView.setClickable(false);
            }
        }
    }

    /**
     * Each entry is the same window rectangle of bgImageView, measured at call time, with one
     * entry per image passed to the gallery.
     */
    public ArrayList<GalleryPhotoPositon> buildPhotoPositions(int size) {
        int count = size;
        ArrayList<GalleryPhotoPositon> photoPositons
                = new ArrayList<GalleryPhotoPositon>();
        for (int i = 0; i < count; i++) {
            photoPositons.add(createPhotoPosition(bgImageView));
        }
        return photoPositons;
    }

    private GalleryPhotoPositon createPhotoPosition(View view) {
        GalleryPhotoPositon photoPositon = new GalleryPhotoPositon();
        int[] location = new int[2];
        // getLocationInWindow gives coordinates relative to the window; width and height are zero
        // if the view has not been laid out yet.
        view.getLocationInWindow(location);
        photoPositon.posX = location[0];
        photoPositon.posY = location[1];
        photoPositon.width = view.getWidth();
        photoPositon.height = view.getHeight();
        photoPositon.mScaleType = ScaleType.FIT_XY;

        return photoPositon;
    }

    @Override
    protected void onAttachedToWindow() {
        // Rebuilds the banner only if setHeaderBgImage has stored info before; this restarts
        // scrolling after a detach or after a GONE window stopped it.
        if (headerImage != null) {
            setHeaderBgImage(headerImage, item);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void showDefaultBanner() {
        // The default banner uses a 1080x600 ratio (1.8) and an empty URL, so the
        // special_default_banner resource is loaded.
        setImageScaleAndRatio(bgImageView, 1080, 600, ScaleType.FIT_XY);
        loadImage(bgImageView, "", R.drawable.special_default_banner);
    }

    static void setImageScaleAndRatio(AsyncImageView targetView, int width, int height, ScaleType scaleType) {
        targetView.setDefaultImageScaleType(scaleType);
        targetView.setActualImageScaleType(scaleType);
        // When the product of width and height is not positive, the ratio falls back to 1;
        // 1080x360 gives 3.0.
        targetView.setAspectRatio(width * height > 0 ? 1.0F * width / height : 1);
    }

    /**
     * Gives the background image and its bottom mask the same size and top offset, so the mask
     * stays over the image, then makes both visible (0 is View.VISIBLE).
     */
    public void setBgImageSize(int width, int height, int topMarginSpace) {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.constrainWidth(R.id.header_bg_image_view, width);
        set.constrainHeight(R.id.header_bg_image_view, height);
        set.connect(R.id.header_bg_image_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMarginSpace);

        set.constrainWidth(R.id.bottom_mask_view, width);
        set.constrainHeight(R.id.bottom_mask_view, height);
        set.connect(R.id.bottom_mask_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMarginSpace);


        set.setVisibility(R.id.header_bg_image_view, 0);
        set.setVisibility(R.id.bottom_mask_view, 0);

        set.applyTo(this);
    }

    /**
     * Pins the title's right side to the background image's right edge with titleMarginEnd.
     * marginTop becomes the title's bottom margin, and marginBottom becomes the bottom margin of
     * both the view count and the time.
     */
    public void setMarginForTitleAndTime(int marginTop, int marginBottom, int titleMarginEnd) {

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.connect(R.id.title_view, ConstraintSet.RIGHT, R.id.header_bg_image_view, ConstraintSet.RIGHT, titleMarginEnd);
        set.setMargin(R.id.title_view, ConstraintSet.BOTTOM, marginTop);

        set.setMargin(R.id.view_num_text_view, ConstraintSet.BOTTOM, marginBottom);
        set.setMargin(R.id.time_text_view, ConstraintSet.BOTTOM, marginBottom);

        set.applyTo(this);
    }


    /**
     * Differs from loadImageWithDefault only in passing a resource id and no drawable; the other
     * method passes -1 as the resource.
     */
    static void loadImage(AsyncImageView targetView, String imageUrl, int defaultRes) {
        targetView.setUrl(ImageUrlBuilder.create(imageUrl, null, null, defaultRes).build());
    }

    static void loadImageWithDefault(AsyncImageView targetView, String imageUrl, Drawable defaultDrawable) {
        targetView.setUrl(ImageUrlBuilder.create(imageUrl, defaultDrawable, null, -1).build());
    }


    public void setTime(String pubDate) {
        // The parsed value is multiplied by 1000 before the long overload runs; a parsed value of
        // zero or less hides the time view.
        long time = StringUtils.parseTimestamp(pubDate) * 1000L;
        setTime(time);
    }

    public void setTime(long pubTime) {
        // A non-positive time or an empty formatted string hides the time view; otherwise each run
        // of digits is highlighted.
        String time = pubTime > 0 ? StringUtils.formatTimestamp(pubTime) : null;
        if (!TextUtils.isEmpty(time)) {
            timeView.setVisibility(VISIBLE);
            SpannableString span = buildNumberSpans(time, typeface, textSize, highlightColor);
            timeView.setText(span);
        } else {
            timeView.setVisibility(GONE);
        }
    }

    public void setViewNum(long viewNum) {
        // Zero or negative hides the whole group; a positive count such as 1234 gets one span over
        // all four digits.
        if (viewNum <= 0) {
            viewNumGroup.setVisibility(GONE);
        } else {
            String text = String.valueOf(viewNum);
            viewNumGroup.setVisibility(VISIBLE);
            SpannableString span = buildNumberSpans(text, typeface, textSize, highlightColor);
            viewNumView.setText(span);
        }
    }

    private void setImageIndex(int curr, int size) {
        // The index is hidden for a single image, a zero or negative position, or a position past
        // the end. For 12/15 the span covers only "12", so the total keeps the plain style.
        if (curr <= 0 || size <= 1 || curr > size) {
            imageIndexView.setVisibility(GONE);
        } else {
            imageIndexView.setVisibility(VISIBLE);
            String text = curr + "/" + size;
            SpannableString span = new SpannableString(text);
            span.setSpan(new CustomTypefaceSpan(null, typeface, spanTextSize,
                    spanColor), 0, String.valueOf(curr).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            imageIndexView.setText(span);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public View getAnimationAnchorView() {
        return bgImageView;
    }

    @Override
    public void setData(SpecialReport data, Item relatedItem) {
        // Null data hides the whole header and leaves the other parts as they were.
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);

            // 基础信息
            setTitle(data.getOrigtitle());
            // relatedItem is what the carousel later uses for the gallery and the report.
            setHeaderBgImage(data.thumbnails, relatedItem);

            setAbstract(data.getIntro());
            setTime(data.getZtStartTime());
            setViewNum(data.zhuantiViewNums);
            setHeaderIcon(data.zhuanTiBarIcon);
            // Must run after setTime and setViewNum, because the divider reads the visibility they
            // have just set.
            setTimeViewDivider();

            // 根据情况显示额外的信息
            if (TextUtils.isEmpty(data.mainTitle)) {
                mainTitleView.setVisibility(GONE);
            } else {
                mainTitleView.setVisibility(VISIBLE);
                mainTitleView.setText(data.mainTitle);
            }

            // removeCoverMask = 0，不移除，显示。= 1，移除，不显示。
            if (data.removeCoverMask == 1) {
                bottomMaskView.setVisibility(INVISIBLE);
            } else if (data.removeCoverMask == 0) {
                bottomMaskView.setVisibility(VISIBLE);

            }
        }
    }

    public void setTimeViewDivider() {
        // 时间和观看数同时显示时才显示分割线
        if(timeView.getVisibility() == VISIBLE && viewNumGroup.getVisibility() == VISIBLE) {
            slashDividerView.setVisibility(VISIBLE);
        }else {
            slashDividerView.setVisibility(GONE);
        }

    }

    public AsyncImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * Styles each maximal run of digits with the given typeface, size and color. For "ab12cd3" the
     * spans cover "12" (indices 2 to 3) and "3" (index 6). Text without digits, such as "abc",
     * gets one span over all of it, and empty text is returned unstyled.
     */
    private static SpannableString buildNumberSpans(String text, Typeface typeface,
                                                    int textSize, int color) {
        SpannableString ss = new SpannableString(text);
        if (TextUtils.isEmpty(text)) {
            return ss;
        }

        int start = -1, end = -1;
        char[] chars = text.toCharArray();
        boolean hasSpan = false;
        for(int i = 0; i < chars.length; i++) {
            if(Character.isDigit(chars[i])) {
                if(start < 0) {
                    start = i;
                }

                end = i;
            } else {
                // A non-digit closes the open run; end + 1 is used because setSpan's end is
                // exclusive.
                if(start >= 0) {
                    ss.setSpan(new CustomTypefaceSpan(null, typeface, textSize, color), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasSpan = true;
                    start = -1;
                    end = -1;
                }
            }
        }
        // Closes a run that reaches the end of the text, since the loop never meets a non-digit
        // after it.
        if(start >= 0) {
            ss.setSpan(new CustomTypefaceSpan(null, typeface, textSize, color), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasSpan = true;
        }

        // 如果没有替换成功，需要替换所有。
        if(!hasSpan) {
            ss.setSpan(new CustomTypefaceSpan(null, typeface, textSize, color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    public void setBgImageCorner(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.bgImageView.setCornerRadius(topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * Stops the carousel but keeps it, so the next setHeaderBgImage can still read its position.
     */
    protected void stopCarousel() {
        if(carousel!=null){
            carousel.stop();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops scrolling; INVISIBLE leaves it running, and scrolling restarts only
        // through a later setHeaderBgImage or attach.
        if(visibility==GONE){
            stopCarousel();
        }
    }
}
