/*
 * Lays out a fixed 3×3 grid of image cells as table rows, loads up to nine URLs into them and
 * reports each cell's on-screen position when one is tapped. Construction builds every cell once
 * through buildViews and createImageView, and mImageViews keeps them in index order. setUrls then
 * loads the images and, when a face map is given, records a scale type and face dimension for each
 * bound URL. setItemClickListener reads the URLs stored by setUrls, so setUrls must be called
 * first; on each tap collectPositions merges the measured positions with the recorded scale data.
 * The ninth cell also carries a hidden tips overlay that setTips shows.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.tencent.reading.rss.channels.adapters.binder.ImageConfigFactory;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ImageRequestBuilder;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 显示3*3的图集
 * </p>
 */
public class NineImageView extends TableLayout {
    private Context mContext;

    /**
     * Nine cells split into rows of mColumnCount gives three rows of three.
     */
    private final int mImageCount = 9;
    private final int mColumnCount = 3;

    /**
     * Holds the image views in cell order 0..8, not their frame wrappers, so positions are
     * measured on the images themselves.
     */
    private List<ImageLoaderView> mImageViews = new ArrayList<>();
    private ChannelSmallTipsView mTipsView;
    /**
     * URLs from the last setUrls call; click handlers read this field when the tap happens, not
     * when they are attached.
     */
    private String[] mUrls;

    /**
     * Filled by bindScaleType in call order, one entry per bound URL; collectPositions matches
     * entries to cells by list index.
     */
    private ArrayList<ScaleType> mScaleTypes = new ArrayList<>();
    private ArrayList<FaceDimen> mFaceDimens = new ArrayList<>();
    /**
     * Scale type chosen by the most recent bindScaleType call.
     */
    private ScaleType mLastScaleType = ScaleType.GOLDEN_SELECTION;

    public NineImageView(Context context) {
        super(context);
        init(context);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        buildViews();
    }

    /**
     * 创建图片布局
     */
    public void buildViews() {
        // Clearing both the children and the list makes repeated calls rebuild the grid instead of
        // adding more rows; loaded images, click handlers and the tips view are replaced and must
        // be set again.
        removeAllViews();
        if (mImageViews.size() > 0) {
            mImageViews.clear();
        }
        TableRow row = null;
        for (int i = 0; i < mImageCount; i++) {
            // A new row starts at every third index; for example i = 4 lands in row 4 / 3 = 1,
            // column 4 % 3 = 1. Rows after the first get a top margin for the vertical gap.
            if (i % mColumnCount == 0) {
                row = new TableRow(mContext);
                int viewPosition = i / mColumnCount;
                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (viewPosition > 0) {
                    layoutParams.topMargin = ChannelListStyle.threePhotoMarginHor;
                }
                row.setLayoutParams(layoutParams);
                addView(row);
            }
            ImageLoaderView imageView = createImageView(i, row);
            mImageViews.add(imageView);
        }
    }

    private ImageLoaderView createImageView(int i, TableRow row) {
        int columnPosition = i % mColumnCount; //i在第几列

        ImageLoaderView imageView = new ImageLoaderView(mContext);
        TableRow.LayoutParams columnLayoutParams = new TableRow.LayoutParams(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoWidth);

        RoundingParams imageDrawParams = new RoundingParams();
        float largeCornerRadius = ChannelListStyle.getCornerRadius();
        float smallCornerRadius = ChannelListStyle.cornerRadius;
        // Outer columns take the large radius on one pair of corners (first and last arguments for
        // the left column, middle two for the right column) and the small radius elsewhere, so the
        // grid's outer edge is rounded more than its inner edges.
        if (columnPosition == 0) {
            imageDrawParams.setCorners(largeCornerRadius, smallCornerRadius, smallCornerRadius, largeCornerRadius);
        } else if (columnPosition == 1) {
            imageDrawParams.setCorners(smallCornerRadius, smallCornerRadius, smallCornerRadius, smallCornerRadius);

            // Only the middle column has side margins, and these produce both gaps between the
            // three columns.
            columnLayoutParams.leftMargin = ChannelListStyle.threePhotoMarginHor;
            columnLayoutParams.rightMargin = ChannelListStyle.threePhotoMarginHor;
        } else {
            imageDrawParams.setCorners(smallCornerRadius, largeCornerRadius, largeCornerRadius, smallCornerRadius);
        }

        // The last cell is wrapped in a FrameLayout so the tips view can overlay its bottom-right
        // corner; the frame takes the column params and the image inside gets plain frame params
        // of the same size. The tips view starts hidden.
        if (i == 8) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ChannelListStyle.threePhotoWidth, ChannelListStyle.threePhotoWidth));
            frameLayout.addView(imageView);

            mTipsView = new ChannelSmallTipsView(mContext);
            FrameLayout.LayoutParams videoFlagParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            videoFlagParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            videoFlagParams.rightMargin = ChannelListStyle.videoFlagBottomMargin;
            videoFlagParams.bottomMargin = ChannelListStyle.videoFlagBottomMargin;
            mTipsView.setLayoutParams(videoFlagParams);
            mTipsView.setVisibility(GONE);

            frameLayout.addView(mTipsView);

            frameLayout.setLayoutParams(columnLayoutParams);
            row.addView(frameLayout);
        } else {
            imageView.setLayoutParams(columnLayoutParams);
            row.addView(imageView);
        }

        // Default config and corner rounding are applied once at build time; setUrls reapplies the
        // config before each load.
        imageView.apply(ImageConfigFactory.create(1)).requestOptions(imageDrawParams);
        return imageView;
    }

    public void setUrls(String[] urls) {
        setUrls(urls, null);
    }

    public void setUrls(String[] urls, Map<String, FaceDimen> faceDimenMap) {
        mUrls = urls;
        mScaleTypes.clear();
        mFaceDimens.clear();
        for (int i = 0; i < mImageViews.size(); i++) {
            ImageLoaderView imageView = mImageViews.get(i);
            // Cells past the end of the array, and cells whose URL is null, are skipped and keep
            // whatever they showed before.
            if ((i < 0) || i >= urls.length) {
                continue; //Index out
            }
            String url = urls[i];
            if (url != null) {
                imageView.apply(ImageConfigFactory.create(1));

                // Without a face map no scale type is bound here, and mScaleTypes and mFaceDimens
                // stay empty after the clears above.
                if (faceDimenMap != null) {
                    bindScaleType(url, faceDimenMap, imageView);
                }

                imageView.loadUrl(url).clearTarget();
            }
        }
    }

    /**
     * Sets FACE scaling with the stored dimension when the map holds an entry for the URL,
     * otherwise GOLDEN_SELECTION, and appends one entry to both mScaleTypes and mFaceDimens either
     * way, with null standing for no face dimension.
     */
    private void bindScaleType(String url, Map<String, FaceDimen> faceDimenMap, ImageRequestBuilder builder) {
        if (null == builder) {
            return;
        }
        if (faceDimenMap != null && !StringUtils.isEmpty((CharSequence) url)) {
            FaceDimen faceDimen = faceDimenMap.get(url);
            if (faceDimen != null) {
                mLastScaleType = ScaleType.FACE;
                builder.scaleType(ScaleType.FACE).faceDimen(faceDimen);
                mFaceDimens.add(faceDimen);
            } else {
                mLastScaleType = ScaleType.GOLDEN_SELECTION;
                builder.scaleType(ScaleType.GOLDEN_SELECTION);
                mFaceDimens.add(null);
            }
        } else {
            mLastScaleType = ScaleType.GOLDEN_SELECTION;
            builder.scaleType(ScaleType.GOLDEN_SELECTION);
            mFaceDimens.add(null);
        }
        mScaleTypes.add(mLastScaleType);
    }

    public void setTips(String str, int iconResId) {
        if (mTipsView != null) {
            // Null or empty text hides the overlay; the tips view exists only on the ninth cell.
            if (TextUtils.isEmpty(str)) {
                mTipsView.setVisibility(View.GONE);
            } else {
                mTipsView.setTextAndIcon(str, iconResId);
                mTipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns one entry per cell, nine in all, with window coordinates and current size; before
     * layout the sizes are 0.
     */
    public ArrayList<GalleryPhotoPositon> getPositions() {
        ArrayList<GalleryPhotoPositon> list = new ArrayList<>();
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        for (int i = 0; i < mImageViews.size(); i++) {
            position = createPosition(mImageViews.get(i));
            list.add(position);
        }
        return list;
    }

    private GalleryPhotoPositon createPosition(View view) {
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        position.posX = location[0];
        position.posY = location[1];
        position.width = view.getWidth();
        position.height = view.getHeight();
        return position;
    }

    public ChannelFunctionBinder.GalleryClickListener mItemClickListener;

    /**
     * Needs setUrls to have run, since mUrls.length is read. A null listener is stored but leaves
     * any existing click handlers in place. Cells at or past the URL count get their handler
     * cleared; returns this for chaining.
     */
    public NineImageView setItemClickListener(final ChannelFunctionBinder.GalleryClickListener listener) {
        this.mItemClickListener = listener;
        if (listener != null) {
            for (int i = 0; i < mImageViews.size(); i++) {
                if (mUrls.length > i) {
                    final int position = i;
                    mImageViews.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Positions are collected at tap time, so they reflect the current
                            // layout and scroll.
                            listener.onGalleryItemClick(view, collectPositions(), position, mUrls[position]);
                        }
                    });
                } else {
                    mImageViews.get(i).setOnClickListener(null);
                }
            }
        }
        return this;
    }

    private ArrayList<GalleryPhotoPositon> collectPositions() {
        ArrayList<GalleryPhotoPositon> photoPositons = getPositions();
        for (int i = 0; i < photoPositons.size(); i++) {
            // The size checks leave a position's scale fields at their existing values when no
            // scale data was recorded for its index, for example for every cell when setUrls got
            // no face map.
            if (mScaleTypes.size() > i) {
                photoPositons.get(i).mScaleType = mScaleTypes.get(i);
            }
            if (mFaceDimens.size() > i) {
                photoPositons.get(i).faceDimen = mFaceDimens.get(i);
            }
        }
        return photoPositons;
    }

}
