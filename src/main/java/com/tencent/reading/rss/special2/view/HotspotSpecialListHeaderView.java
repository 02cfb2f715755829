/*
 * Renders the header of a hotspot special-topic list. setData reads a SpecialReport and fills an
 * icon, a date, a view count, an intro text and a background image, hiding each text part whose
 * value is missing. The image views use the static helpers of SpecialListHeaderView for top
 * margin, aspect ratio and loading. loadHeaderImage is package-visible, so the URL choice and
 * fallbacks live in one place for this view. The view reports header type 0 and uses its
 * background image as the animation anchor.
 */
package com.tencent.reading.rss.special2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.model.pojo.SpecialReportImage;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 热点页专题列表的头部 header
 */

public class HotspotSpecialListHeaderView extends ConstraintLayout implements SpecialHeader {

    protected Context context;
    /**
     * Passed as the default drawable when the background image has a URL; the icon passes null in
     * the same place.
     */
    private ImageJob imageParams;

    protected AsyncImageView bgImageView;
    protected AsyncImageView titleIconView;
    protected TextView dateView;
    protected Group viewNumGroup;
    protected TextView viewNumView;
    protected TextView abstractView;

    @Override
    public int getHeaderType() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public View getAnimationAnchorView() {
        return bgImageView;
    }

    public HotspotSpecialListHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HotspotSpecialListHeaderView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotspotSpecialListHeaderView(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor: inflates the layout into this view and then looks up the
     * children, so the view fields are usable only after this returns.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context)
            .inflate(R.layout.view_hotspot_special_list_header, this);

        bgImageView = (AsyncImageView) findViewById(R.id.header_bg_image_view);
        titleIconView = (AsyncImageView) findViewById(R.id.title_bar_icon_view);
        dateView = (TextView) findViewById(R.id.date_text_view);
        viewNumGroup = (Group) findViewById(R.id.view_num_group);
        viewNumView = (TextView) findViewById(R.id.view_num_text_view);
        abstractView = (TextView) findViewById(R.id.abstract_text_view);

        imageParams = DefaultLogoProvider.createLogoImage(7);

        NumberTypefaceHelper.applyNumberFont(dateView);
        NumberTypefaceHelper.applyNumberFont(viewNumView);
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
    public void setData(SpecialReport data, Item relatedItem) {
        // data's fields are read without a check, so data must be non-null; each setter handles
        // its own part independently, and the background image is set last.
        setHeaderIcon(data.zhuanTiBarIcon);
        setDate(data.getZtStartTime(), data.zhuanTiBarIcon);
        setViewNum(data.zhuantiViewNums);
        setAbstract(data.getIntro());

        setHeaderBgImage(data.thumbnails);
    }

    private void setHeaderIcon(SpecialReportImage imageInfo) {
        // The icon takes its top margin from setTopMarginConstraint and falls back to a 397x87
        // ratio (about 4.56) when it has no URL or no valid size.
        SpecialListHeaderView.setTopMarginConstraint(this, titleIconView);
        loadHeaderImage(titleIconView, imageInfo,
                false,
                397, 87, ScaleType.FIT_CENTER,
                R.drawable.hotspot_special_list_header_top_icon, null);
    }

    private void setHeaderBgImage(SpecialReportImage thumbnails) {
        int defTopMargin = getContext().getResources()
            .getDimensionPixelSize(R.dimen.dp120);
        ScaleType scaleType = ScaleType.FIT_XY;

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // The background height is fixed to the dp120 dimension on every call, while
        // loadHeaderImage sets the ratio, which is 1080x360 = 3.0 when no usable size is given.
        set.constrainHeight(bgImageView.getId(), defTopMargin);
        set.applyTo(this);

        loadHeaderImage(bgImageView, thumbnails,
                true,
                1080, 360, scaleType,
                R.drawable.hotspot_special_list_header_bg, imageParams);

    }

    private void setDate(long time, SpecialReportImage headerInfo) {
        if (time > 0) {
            dateView.setVisibility(VISIBLE);
            // SimpleDateFormat.format treats time as epoch milliseconds; a zero or negative time
            // hides the date instead.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
            dateView.setText(date);
        } else {
            dateView.setVisibility(GONE);
        }
    }

    private boolean setViewNum(long viewNum) {
        boolean numVisible = false;
        // A zero or negative count hides the whole view-count group, not just its text.
        if (viewNum > 0) {
            numVisible = true;
            viewNumGroup.setVisibility(VISIBLE);
            viewNumView.setText(String.valueOf(viewNum));
        } else {
            viewNumGroup.setVisibility(GONE);
        }

        return numVisible;
    }

    private void setAbstract(String data) {
        if (TextUtils.isEmpty(data)) {
            abstractView.setVisibility(GONE);
        } else {
            abstractView.setVisibility(VISIBLE);
            abstractView.setText(data);
        }
    }

    static void loadHeaderImage(AsyncImageView targetView, SpecialReportImage imageInfo,
                                boolean isBgImage,
                                int defWidth,
                                int defHeight,
                                ScaleType defaultScaleType,
                                int defaultRes, Drawable defaultDrawable) {
        // Starts empty, so a null imageInfo, an empty URL list or a missing icon URL all reach the
        // default-resource branch below.
        String imageUrl = "";
        if (imageInfo != null) {
            if (isBgImage) {
                // A background uses only the first URL of the list; an icon uses its icon URL.
                List<String> imageUrls = imageInfo.getImageUrls();
                if (!CollectionUtils.isEmpty(imageUrls)) {
                    imageUrl = imageUrls.get(0);
                }
            } else {
                imageUrl = imageInfo.getIconUrl();
            }
        }

        // 设置一下图片大小
        if (!TextUtils.isEmpty(imageUrl) && SpecialReportImage.isSizeValid(imageInfo)) {
            // The real size is used only when there is a URL and isSizeValid passes; 2 is added to
            // the height, so 300x98 gives a ratio of 300/100 = 3.0.
            SpecialListHeaderView.setImageScaleAndRatio(targetView, imageInfo.width, imageInfo.height + 2, defaultScaleType);
        } else {
            SpecialListHeaderView.setImageScaleAndRatio(targetView, defWidth, defHeight, defaultScaleType);
        }

        // An empty URL loads the defaultRes resource; otherwise the URL loads with
        // defaultDrawable, which is imageParams for the background and null for the icon.
        if (TextUtils.isEmpty(imageUrl)) {
            SpecialListHeaderView.loadImage(targetView, imageUrl, defaultRes);
        } else {
            SpecialListHeaderView.loadImageWithDefault(targetView, imageUrl, defaultDrawable);
        }
    }

}
