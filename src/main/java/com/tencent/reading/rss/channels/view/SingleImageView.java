/*
 * Shows one rounded image, used for plain pictures, video covers and GIFs, with an optional
 * overlay mask and corner tip that are inflated only when first needed. Every size change clones
 * the current layout into one shared ConstraintSet, edits the image and mask sizes, and applies it
 * back in one pass. Loading picks a face crop or a golden-selection crop from the item's face map
 * and records the URL, crop mode and face data. The click callback reads these values, together
 * with the image's window position, when it reports to the gallery viewer. As a
 * CommonActionListener it reports itself as a single image with no video holder.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 单图，支持配图、视频封面、微博
 */
public class SingleImageView extends ConstraintLayout implements CommonActionListener {

    /**
     * 图片控件
     */
    public ImageLoaderView imageView;

    /**
     * 占位图
     */
    protected Drawable placeholder;

    /**
     * 遮罩
     */
    public View maskView;

    /**
     * 遮罩懒加载
     */
    private ViewStub maskStub;

    /**
     * 左上角圆角
     */
    protected float topLeftRadius;

    /**
     * 右上角圆角
     */
    protected float topRightRadius;

    /**
     * 右下角圆角
     */
    protected float bottomRightRadius;

    /**
     * 左下角圆角
     */
    protected float bottomLeftRadius;

    /**
     * 约束，用于动态完成布局调整
     */
    protected ConstraintSet constraints;

    /**
     * 点击回调
     */
    public ChannelFunctionBinder.GalleryClickListener imageClickListener;

    /**
     * 角标视图懒加载
     */
    private ViewStub tipsStub;

    /**
     * 角标视图
     */
    private ChannelSmallTipsView tipsView;

    /**
     * 面部信息
     */
    private FaceDimen faceDimen;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 默认裁剪方式
     */
    private ScaleType scaleType = ScaleType.GOLDEN_SELECTION;

    /**
     * 图片位置
     */
    private int picPosition = 0;

    /**
     * 包裹当前视图的父容器
     */
    private View containerView;

    public SingleImageView(Context context) {
        super(context);
        initView(context);
    }

    public SingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the layout must hold the image, viewstub_mask and
     * viewstub_tips ids. Both stubs stay uninflated until a mask or tip is first requested, and
     * the one ConstraintSet made here is reused by every later layout change.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_shadow_single_image_view, this, true);
        imageView = findViewById(R.id.image);
        maskStub = findViewById(R.id.viewstub_mask);
        tipsStub = findViewById(R.id.viewstub_tips);
        constraints = new ConstraintSet();
    }

    /**
     * 布局
     */
    public void layoutImage(int width, int height) {
        // Applies the list-wide corner radius to all four corners, with logo type 1, a
        // golden-selection crop, no mask, and -1 so no mask background is set.
        float cornerRadius = ChannelListStyle.getCornerRadius();
        layoutImageFull(width, height, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                1,
                ScaleType.GOLDEN_SELECTION, false, -1);
    }

    /**
     * 布局
     */
    public void layoutImageWithMask(int width, int height, boolean showMask) {
        // Same defaults as layoutImage, except that the mask is shown or hidden according to
        // showMask.
        float cornerRadius = ChannelListStyle.getCornerRadius();
        layoutImageFull(width, height, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                1,
                ScaleType.GOLDEN_SELECTION, showMask, -1);
    }

    /**
     * 布局
     */
    public void layoutImageWithRadius(int width, int height, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // The radii are passed in layoutImageFull's parameter order: top-left, top-right,
        // bottom-left, bottom-right.
        layoutImageFull(width, height, topLeftRadius,
                topRightRadius, bottomLeftRadius, bottomRightRadius,
                1,
                ScaleType.GOLDEN_SELECTION, false, -1);
    }

    /**
     * 布局
     */
    public void layoutImageWithScale(int width, int height, ScaleType scaleType) {
        float cornerRadius = ChannelListStyle.getCornerRadius();
        layoutImageFull(width, height, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                1,
                scaleType, false, -1);
    }

    /**
     * 布局
     */
    public void layoutImageParams(ImageParams imageParams) {
        // A null params object leaves the current layout untouched.
        if (imageParams == null) {
            return;
        }
        layoutImageFull(imageParams.width, imageParams.height,
                imageParams.topLeftRadius, imageParams.topRightRadius,
                imageParams.bottomLeftRadius, imageParams.bottomRightRadius,
                imageParams.logoType, imageParams.scaleType,
                imageParams.showMask, imageParams.maskBackgroundRes);
    }

    /**
     * 布局
     */
    public void layoutImageFull(int width, int height,
                                float topLeftRadius, float topRightRadius,
                                float bottomLeftRadius, float bottomRightRadius,
                                int logoType, ScaleType scaleType,
                                boolean showMask, int maskBackgroundRes) {
        // In debug builds a missing image view fails at once; in release builds the call does
        // nothing and none of the state below changes.
        if (imageView == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("image should not be null");
            }
            return;
        }

        // Stored so that buildPosition can report the crop mode; loadFaceImage may overwrite it
        // for each URL.
        this.scaleType = scaleType;

        // The radii are kept in fields so that SmallSingleImageView can give its gradient tip the
        // same corners.
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;

        // The placeholder is rebuilt from logoType on every layout call.
        placeholder = DefaultLogoProvider.createLogoImage(logoType);
        // transformBounds takes the corners clockwise from top-left, which differs from this
        // method's parameter order.
        imageView.placeholderDrawable(placeholder)
                .transformBounds(this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius)
                .scaleType(scaleType);

        // Cloning first captures the current constraints of every child, so only the image and
        // mask sizes change; applyTo at the end pushes all the edits at once.
        constraints.clone(this);
        setImageConstraints(constraints, width, height);
        applyMaskVisibility(constraints, showMask, width, height, maskBackgroundRes);
        setRootSize(width, height);
        constraints.applyTo(this);
    }

    /**
     * With no item, face cropping is skipped.
     */
    public void setImage(String url) {
        loadImage(url, null);
    }

    public void setImage(String url, Item item) {
        loadImage(url, item);
    }

    /**
     * 加载条目的封面图
     */
    public void setImage(Item item) {
        if (imageView == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("image should not be null");
            }
            return;
        }
        // An empty cover URL returns early, so the image loaded before stays shown.
        String img = ChannelItemUtils.getCoverImageUrl(item);
        if (StringUtils.isEmpty(img)) {
            return;
        }

        loadImage(img, item);
    }

    /**
     * 加载图集中的图片
     */
    public void setImage(PhotoGalleryItem photoItem, Item item) {
        // A null photo item is ignored; the item only supplies the face map.
        if (photoItem != null) {
            loadImage(photoItem.getUrl(), item);
        }
    }


    /**
     * 设置角标
     */
    public void setTips(String text, int bgRes) {
        setTips(text, bgRes, 0);
    }

    /**
     * Empty text hides an existing tip and never inflates the stub. The first non-empty text
     * inflates the stub once, and the same view is reused after that.
     */
    public void setTips(String text, int bgRes, int leftRightMargin) {
        if (TextUtils.isEmpty(text)) {
            if (tipsView != null) {
                tipsView.setVisibility(GONE);
            }
            return;
        }

        if (tipsView == null) {
            tipsView = (ChannelSmallTipsView) tipsStub.inflate();
        }

        constraints.clone(this);
        // 右、末尾、底部边距
        constraints.setMargin(tipsView.getId(), 2, leftRightMargin);
        // In ConstraintSet, 2, 7 and 4 are RIGHT, END and BOTTOM. Re-cloning first keeps the sizes
        // set by earlier layout calls.
        constraints.setMargin(tipsView.getId(), 7, leftRightMargin);
        constraints.setMargin(tipsView.getId(), 4, leftRightMargin);
        constraints.applyTo(this);
        tipsView.setTextAndIcon(text, bgRes);
        tipsView.setVisibility(VISIBLE);
    }

    /**
     * 设置角标背景
     */
    public void setTipsBackground(int iconRes) {
        // Does nothing until setTips has inflated the tip.
        if (tipsView != null) {
            tipsView.setBackgroundResource(iconRes);
        }
    }

    /**
     * 调整遮罩大小
     */
    private void setMaskConstraints(ConstraintSet constraints, int width, int height) {
        // The mask gets the same width and height as the image so that it covers it exactly.
        constraints.constrainWidth(R.id.mask, width);
        constraints.constrainHeight(R.id.mask, height);
    }

    /**
     * 调整图片大小
     */
    private void setImageConstraints(ConstraintSet constraints, int width, int height) {
        constraints.constrainWidth(R.id.image, width);
        constraints.constrainHeight(R.id.image, height);
    }

    /**
     * 调整尺寸
     */
    public void setSize(int weight, int height, boolean showMask) {
        // Keeps the current radii, crop and placeholder, and passes -1 so the mask background is
        // left unchanged.
        constraints.clone(this);
        setRootSize(weight, height);
        setImageConstraints(constraints, weight, height);
        applyMaskVisibility(constraints, showMask, weight, height, -1);
        if (showMask) {
            if (maskView != null) {
                maskView.setVisibility(VISIBLE);
            }
            setMaskConstraints(constraints, weight, height);
        } else {
            if (maskView != null) {
                maskView.setVisibility(GONE);
            }
        }
        constraints.applyTo(this);
    }

    /**
     * 按需显示遮罩
     */
    private void applyMaskVisibility(ConstraintSet constraints, boolean showMask, int width, int height, int iconRes) {
        // The mask stub is inflated on the first request only; after that only visibility is
        // toggled. An iconRes of -1 keeps the existing background.
        if (showMask) {
            if (maskView == null) {
                maskView = maskStub.inflate();
            }
            maskView.setVisibility(VISIBLE);
            setMaskConstraints(constraints, width, height);
            if (iconRes != -1) {
                maskView.setBackgroundResource(iconRes);
            }
        } else {
            if (maskView != null) {
                maskView.setVisibility(GONE);
            }
        }
    }

    /**
     * 调整容器尺寸
     */
    public void setRootSize(int width, int height) {
        // With no layout params yet, plain ViewGroup.LayoutParams are created. Otherwise the
        // existing params, whatever their subclass, are changed in place and set again so that a
        // layout pass is requested.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * 调整图片剪裁方式
     */
    protected void loadFaceImage(Item item, Map<String, FaceDimen> picFace, String picUrl) {
        // Without a face map nothing changes. With one, a matching entry for picUrl stores its
        // FaceDimen and selects FACE; a missing entry stores null and selects GOLDEN_SELECTION.
        if (picFace != null) {
            faceDimen = picFace.get(picUrl);
            if (faceDimen == null) {
                this.scaleType = ScaleType.GOLDEN_SELECTION;
            } else {
                this.scaleType = ScaleType.FACE;
            }

            // ChannelItemUtils applies the crop to the image view; the fields above only record
            // what the gallery viewer will receive.
            ChannelItemUtils.applyImageScaleType(imageView, item, picFace, picUrl);
        }
    }

    /**
     * 图片加载
     */
    protected void loadImage(String url, Item item) {

        // A null item skips face handling, so scaleType and faceDimen keep the values from earlier
        // loads.
        if (item != null) {
            loadFaceImage(item, item.getImg_face(), url);
        }

        // Kept so the click callback can hand the URL to the gallery viewer.
        imageUrl = url;

        // imageView is not null-checked here, so callers depend on initView having found it.
        imageView.loadUrl(url)
                .clearTarget();
    }

    /**
     * 释放图片
     */
    public void releaseImage() {
        imageView.startLoad();
    }

    /**
     * 设置遮罩背景
     *
     * @param colorRes 背景资源
     */
    public void setMaskBackground(int colorRes) {
        if (maskView != null) {
            maskView.setBackgroundResource(colorRes);
        }
    }

    /**
     * 图集查看中，获取图片在窗口中的位置与尺寸
     */
    public ArrayList<GalleryPhotoPositon> getPositions() {
        // The list always holds exactly one entry, for imageView.
        ArrayList<GalleryPhotoPositon> list = new ArrayList<>();
        list.add(buildPosition(imageView));
        return list;
    }

    /**
     * 图集查看中，构建图片在窗口中的位置与尺寸
     */
    private GalleryPhotoPositon buildPosition(View image) {
        GalleryPhotoPositon photoPositon = new GalleryPhotoPositon();
        int[] location = new int[2];
        // The coordinates are relative to the window, not the parent. Width and height are the
        // current laid-out size, which is 0 before the first layout.
        image.getLocationInWindow(location);
        photoPositon.posX = location[0];
        photoPositon.posY = location[1];
        photoPositon.width = image.getWidth();
        photoPositon.height = image.getHeight();

        // The gallery viewer receives the crop mode and face data from the most recent load.
        photoPositon.mScaleType = scaleType;
        photoPositon.faceDimen = faceDimen;

        return photoPositon;
    }

    /**
     * 设置图片位置
     */
    public void setPicPosition(int position) {
        // Passed to the click callback as this image's index; it defaults to 0.
        picPosition = position;
    }

    /**
     * 图集查看中，设置子项点击回调
     */
    public SingleImageView setImageClickListener(final ChannelFunctionBinder.GalleryClickListener listener) {
        // The callback calls getPositions at click time, so the reported position reflects the
        // current scroll. A null listener removes the handler and makes the image non-clickable.
        imageClickListener = listener;

        if (listener != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGalleryItemClick(v, getPositions(), picPosition, imageUrl);
                }
            });
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }

        return this;
    }

    /**
     * 微博GIF角标
     */
    public void setWeiboTip(Item item) {
        // The tip is hidden first so that a GIF label from an earlier item is cleared. It is shown
        // again only if it was already inflated, hasGif is 1 and the article type is "301"; the
        // stub is never inflated here.
        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }

        if (tipsView != null
                && (item != null && item.getHasGif() == 1)
                && "301".equals(item.getArticletype())) {

            tipsView.setTextAndIcon("GIF", -1);
            tipsView.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取微博GIF图片地址，没有时返回默认值
     */
    public String resolveGifUrl(Item item, String defaultGifUrl) {
        // Returns the GIF URL only when the first gallery GIF's original URL equals the item's
        // first thumbnail; any missing piece falls back to the default. For example, thumbnail "a"
        // with origUrl "a" returns that GIF's url, while origUrl "b" returns defaultGifUrl.
        if (item != null
                && "301".equals(item.getArticletype())
                && item.getHasGif() == 1
                && item.getThumbnails_qqnews() != null
                && item.getThumbnails_qqnews().length > 0) {

            String originPic = item.getThumbnails_qqnews()[0];
            PhotoGalleryInfo gif_channel = item.getGif_channel();
            if (gif_channel != null
                    && gif_channel.getGif_photos() != null
                    && gif_channel.getGif_photos().length > 0) {
                PhotoGalleryItem galleryPhotoItem = gif_channel.getGif_photos()[0];
                if (galleryPhotoItem != null && originPic.equals(galleryPhotoItem.getOrigUrl())) {
                    defaultGifUrl = galleryPhotoItem.getUrl();
                }
            }
        }

        return defaultGifUrl;
    }

    public View getContainerView() {
        return containerView;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    /**
     * Answers for CommonActionListener: this is a single image, so there is no video holder and
     * the play button switch does nothing.
     */
    @Override
    public boolean isSingleImage() {
        return true;
    }

    @Override
    public ListVideoHolderView getVideoHolderView() {
        return null;
    }

    @Override
    public int getRelativeTopMargin() {
        // The offset of this view inside containerView, which must be set with setContainerView
        // first.
        return ScrollVideoLayoutUtil.getOffsetWithin(this, containerView);
    }

    @Override
    public void setEnablePlayBtn(boolean enablePlay) {
    }

    @Override
    public int getFakeViewHeight() {
        return getHeight();
    }


    public void setImageGif(Item item) {
        // Same rule as the other setters: fail in debug builds, return silently in release builds.
        if (imageView == null || item == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("image or item should not be null");
            }
            return;
        }

        // The first thumbnail is the base URL; if it is empty, nothing loads and the tip is not
        // changed.
        String thumbImage = ItemTypes.getThumbnailAt(item, 0);
        if (StringUtils.isEmpty(thumbImage)) {
            return;
        }

        PhotoGalleryInfo gif_channel = item.getPhotoGalleryInfo();
        int hasGif = 0;
        if (gif_channel != null) {
            // The GIF is looked up by the thumbnail URL. A non-empty result replaces the URL and
            // sets the GIF flag.
            String gifImage = gif_channel.getGifUrl(thumbImage);
            if (!TextUtils.isEmpty(gifImage)) {
                hasGif = 1;
                thumbImage = gifImage;
            }
        }

        // Goes through loadImage, so the face lookup uses the final URL, which is the GIF URL when
        // one was found.
        loadImage(thumbImage, item);

        // The tip is only updated if it has already been inflated.
        if (tipsView != null) {
            if (hasGif == 1) {
                tipsView.setTextAndIcon("GIF", -1);
                tipsView.setVisibility(VISIBLE);
            } else {
                tipsView.setVisibility(GONE);
            }
        }
    }

    /**
     * 快播展示视频
     *
     * @param item 内容
     */
    public void setVideoCover(Item item) {
        if (imageView == null || item == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("image or item should not be null");
            }
            return;
        }

        PhotoGalleryInfo photoGalleryInfo = item.getVideo_channel();
        VideoInfo videoInfo;
        // The cover is empty when either the video channel or its video info is missing.
        String videoCover = photoGalleryInfo != null && (videoInfo = photoGalleryInfo.getVideo()) != null
                ? videoInfo.getImg()
                : "";
        if (!TextUtils.isEmpty(videoCover)) {
            // Loads directly instead of through loadImage, so there is no face lookup and
            // scaleType and faceDimen keep their earlier values.
            imageUrl = videoCover;
            imageView.loadUrl(imageUrl).clearTarget();
        } else {
            // 没有视频封面时，尝试加载gif
            setImageGif(item);
        }
    }

    public View getImage() {
        return imageView;
    }

    /**
     * Does nothing here; SmallSingleImageView overrides it.
     */
    public void setLeftTips(String text, int bgRes, int leftRightMargin) {
    }

    @Override
    public void setTitleViewEnable(boolean canShow) {
    }

}
