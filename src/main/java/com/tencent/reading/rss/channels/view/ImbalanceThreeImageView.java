/*
 * Lays out three images side by side: a large left image as tall as the right column, which stacks
 * two equal-height images with a gap between them. rebuildLayout creates new image views sized
 * from ChannelListStyle. setUrls then binds up to three URLs in order and records, for each bound
 * slot, a scale type and a face region from the item's face map. Click handlers pass the tapped
 * index and URL to a GalleryClickListener, together with window positions that buildPositions
 * merges with those records by index.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder.GalleryClickListener;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.ArrayList;
import java.util.Map;

// 左右结构的三图展示，左边大图占满高度，右边是上下两个小图
public class ImbalanceThreeImageView extends LinearLayout {

    private Context context;
    /**
     * Scratch value that recordScale writes before appending it to scaleTypes.
     */
    private ScaleType scaleType = ScaleType.GOLDEN_SELECTION;

    private SmallSingleImageView mainImage; // 主图
    private SmallSingleImageView topImage; // 侧边头部
    private SmallSingleImageView bottomImage; // 侧边底部

    private String[] urls;
    private ArrayList<FaceDimen> dimens = new ArrayList<>(); // 记录每张图的人脸区域
    private ArrayList<ScaleType> scaleTypes = new ArrayList<>(); // 记录每张图的缩放方式

    /**
     * Face regions keyed by URL; replaced only when setUrls gets a non-null item.
     */
    private Map<String, FaceDimen> faceDimens;

    private int cellWidth;
    private int cellHeight;
    private int stackWidth;
    private int stackHeight;

    public ImbalanceThreeImageView(Context context) {
        super(context);
        init(context);
    }

    public ImbalanceThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImbalanceThreeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImbalanceThreeImageView(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rebuildLayout();
    }

    public void rebuildLayout() {
        cellWidth = ChannelListStyle.mixedImageWidth;
        stackWidth = ChannelListStyle.photoWidth;
        stackHeight = ChannelListStyle.threePhotoHeight; // 侧边两个小图是等高的
        // The left image spans both stacked images plus the gap between them. Example: stackHeight
        // 100 and a margin of 6 give a cellHeight of 206.
        cellHeight = stackHeight * 2 + ChannelListStyle.threePhotoMarginHor;

        setOrientation(HORIZONTAL);
        // Old children are dropped so repeated rebuilds do not stack views. The image fields then
        // point to new instances, so setClickListener must be called again after a rebuild.
        removeAllViews();

        addMainImage();
        addSideColumn();
    }

    // 左侧主图
    private void addMainImage() {
        float radius = ChannelListStyle.getCornerRadius();
        mainImage = new SmallSingleImageView(context);
        // The main image and the side images pass the two radius values in opposite argument
        // positions.
        mainImage.layoutImageWithRadius(cellWidth, cellHeight, radius,
                ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, radius);
        addView(mainImage);
    }

    // 侧边竖列
    private void addSideColumn() {
        LinearLayout sideLayout = new LinearLayout(context);
        sideLayout.setOrientation(VERTICAL);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ChannelListStyle.photoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same margin separates the column from the main image and, in addBottomImage, the two
        // side images, matching the gap counted in cellHeight.
        params.leftMargin = ChannelListStyle.threePhotoMarginHor;
        sideLayout.setLayoutParams(params);

        addTopImage(sideLayout);
        addBottomImage(sideLayout);
        addView(sideLayout);
    }

    // 侧边小图
    private void addTopImage(LinearLayout parent) {
        float radius = ChannelListStyle.getCornerRadius();
        topImage = new SmallSingleImageView(context);
        topImage.layoutImageWithRadius(stackWidth, stackHeight, ChannelListStyle.cornerRadius,
                radius, radius, ChannelListStyle.cornerRadius);
        parent.addView(topImage);
    }


    // 侧边小图
    private void addBottomImage(LinearLayout parent) {
        float radius = ChannelListStyle.getCornerRadius();
        bottomImage = new SmallSingleImageView(context);
        bottomImage.layoutImageWithRadius(stackWidth, stackHeight, ChannelListStyle.cornerRadius,
                radius, radius, ChannelListStyle.cornerRadius);
        parent.addView(bottomImage);
        // 设置 margin
        ViewGroup.LayoutParams params = bottomImage.getLayoutParams();
        // The params are read after addView so they are the ones the column holds. If they have no
        // margin support, the gap is skipped and the column comes out shorter than cellHeight.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = ChannelListStyle.threePhotoMarginHor;
            bottomImage.setLayoutParams(params);
        }
    }

    public void setUrls(String[] urls, String imgTag, int tagType, Item item) {
        this.urls = urls;
        if (item != null) {
            this.faceDimens = item.getImg_face();
        }
        // Rebuilt in bind order (main, top, bottom) so index i lines up with getPositions. A null
        // URL still takes its slot, so later entries keep their index.
        scaleTypes.clear();
        dimens.clear();

        // urls must be non-null. Slots beyond its length are not rebound and keep their previous
        // images.
        if (urls.length > 0) {
            bindImage(urls[0], mainImage, item);
        }
        if (urls.length > 1) {
            bindImage(urls[1], topImage, item);
        }
        if (urls.length > 2) {
            bindImage(urls[2], bottomImage, item);
        }

        // Tips always go on the bottom image, even when fewer than three URLs are given.
        bottomImage.setTips(imgTag, tagType, context.getResources().getDimensionPixelOffset(R.dimen.dp4));
    }

    private void bindImage(String url, SingleImageView imageView, Item item) {
        if (imageView == null) return;
        if (url == null) {
            scaleTypes.add(ScaleType.GOLDEN_SELECTION);
            dimens.add(null);
            return;
        }
        recordScale(url, faceDimens, imageView);
        imageView.setImage(url, item);
    }

    /**
     * 记录每张图片的缩放属性
     */
    private void recordScale(String url, Map<String, FaceDimen> faceDimens,
                             SingleImageView imageView) {
        if (imageView == null) return;

        // FACE is used only when the map holds a region for this exact URL; otherwise
        // GOLDEN_SELECTION with a null region. Either way, each call past the null check appends
        // exactly one entry to both lists.
        if (faceDimens != null && !StringUtils.isEmpty((CharSequence) url)) {
            FaceDimen faceDimen = faceDimens.get(url);
            if (faceDimen != null) {
                scaleType = ScaleType.FACE;
            } else {
                scaleType = ScaleType.GOLDEN_SELECTION;
            }
            dimens.add(faceDimen);
        } else {
            scaleType = ScaleType.GOLDEN_SELECTION;
            dimens.add(null);
        }

        scaleTypes.add(scaleType);
    }

    /**
     * 返回三张图在窗口中的位置
     */
    public ArrayList<GalleryPhotoPositon> getPositions() {
        ArrayList<GalleryPhotoPositon> positions = new ArrayList<>();
        if (mainImage != null) {
            positions.add(toPosition(mainImage));
        }
        if (topImage != null) {
            positions.add(toPosition(topImage));
        }
        if (bottomImage != null) {
            positions.add(toPosition(bottomImage));
        }
        return positions;
    }

    // to gallery photo position
    private GalleryPhotoPositon toPosition(View v) {
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        int[] xy = new int[2];
        // Window coordinates and the current size; width and height are zero before the view is
        // laid out.
        v.getLocationInWindow(xy);
        position.posX = xy[0];
        position.posY = xy[1];
        position.width = v.getWidth();
        position.height = v.getHeight();

        return position;
    }

    public GalleryClickListener listener;

    public ImbalanceThreeImageView setClickListener(final GalleryClickListener listener) {
        this.listener = listener;
        // A null listener only clears the field; handlers from an earlier call keep the listener
        // they captured.
        if (listener != null) {
            mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a slot with no URL does nothing. The index passed (0, 1 or 2)
                    // matches this image's place in the buildPositions list.
                    if (urls.length > 0) {
                        FaceDimen faceDimen = null;
                        if (faceDimens != null) {
                            faceDimen = faceDimens.get(urls[0]);
                        }
                        listener.onGalleryItemClick(v, buildPositions(), 0, urls[0]);
                    }
                }
            });
            topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (urls.length > 1) {
                        FaceDimen faceDimen = null;
                        if (faceDimens != null) {
                            faceDimen = faceDimens.get(urls[0]);
                        }
                        listener.onGalleryItemClick(v, buildPositions(), 1, urls[1]);
                    }
                }
            });
            bottomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (urls.length > 2) {
                        FaceDimen faceDimen = null;
                        if (faceDimens != null) {
                            faceDimen = faceDimens.get(urls[0]);
                        }
                        listener.onGalleryItemClick(v, buildPositions(), 2, urls[2]);
                    }
                }
            });
        }
        return this;

    }

    // 带上每张图缩放方式和人脸区域的位置列表
    private ArrayList<GalleryPhotoPositon> buildPositions() {
        ArrayList<GalleryPhotoPositon> positions = getPositions();
        for (int i = 0; i < positions.size(); i++) {
            // Records are matched by index. When fewer than three were made, for example with two
            // URLs, the third position gets no scale type or face region set here.
            if (scaleTypes.size() > i) {
                positions.get(i).mScaleType = scaleTypes.get(i);
            }
            if (dimens.size() > i) {
                positions.get(i).faceDimen = dimens.get(i);
            }
        }
        return positions;
    }

}
