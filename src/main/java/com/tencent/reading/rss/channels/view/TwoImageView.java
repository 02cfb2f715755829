/*
 * Shows two thumbnails side by side and forwards taps together with the current positions of both
 * images. The constructor inflates the layout and looks up the left and right children, then sizes
 * them through refreshLayout and layoutImages. setTwoImage takes the thumbnail URLs from an Item,
 * loads them into the images and keeps them for the click handlers. A tap is reported with index 0
 * or 1 only when a URL exists for that index.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.weibo.PicParamsGenerator;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TwoImageView extends LinearLayout {
    private ChannelFunctionBinder.GalleryClickListener imageClickListener;
    private String[] imageUrls;
    public SingleImageView leftImage;
    PicParamsGenerator picParamsGenerator;
    private float ratio;
    public SingleImageView rightImage;
    private boolean useDefaultRatio;

    public TwoImageView(Context context) {
        this(context, null);
    }

    public TwoImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TwoImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.useDefaultRatio = true;
        init(context, attr, defStyle);
    }

    /**
     * The ratio is read from index 0 of the ThreeImageView styleable, and a value of 0 means the
     * attribute was not set.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_shadow_two_image_view, this, true);
        this.leftImage = (SingleImageView) findViewById(R.id.image_left);
        this.rightImage = (SingleImageView) findViewById(R.id.image_right);
        TypedArray a = context.obtainStyledAttributes(attrs, ReadingStyleables.ThreeImageView, defStyle, 0);
        this.ratio = a.getFloat(0, 0.0f);
        if (this.ratio == 0.0f) {
            this.ratio = ChannelListStyle.smallSingleImageAspect;
            this.useDefaultRatio = true;
        } else {
            this.useDefaultRatio = false;
        }
        a.recycle();
        refreshLayout();
    }

    /**
     * ratio always ends equal to ChannelListStyle.smallSingleImageAspect, so the height is
     * twoPhotoWidth times that aspect, truncated. For example, a width of 400 with an aspect of
     * 0.5 gives 200.
     */
    public void refreshLayout() {
        int totalWidth;
        int totalHeight;
        totalWidth = ChannelListStyle.twoPhotoWidth;
        if (this.ratio == ChannelListStyle.smallSingleImageAspect) {
            totalHeight = (int) (((float) totalWidth) * this.ratio);
        } else {
            this.ratio = ChannelListStyle.smallSingleImageAspect;
            totalHeight = (int) (((float) totalWidth) * this.ratio);
        }
        layoutImages(totalWidth, totalHeight);
    }

    /**
     * leftImage takes getCornerRadius() as its first and fourth radius arguments and rightImage
     * takes it as its second and third, with cornerRadius on the remaining corners. The gap
     * between the images is twoPhotoMarginHor, and imageEdgeMargin pads both outer sides.
     */
    protected void layoutImages(int totalWidth, int totalHeight) {
        float radius = ChannelListStyle.getCornerRadius();
        this.leftImage.layoutImageWithRadius(totalWidth, totalHeight, radius, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, radius);
        setChildLayout(this.leftImage, totalWidth, totalHeight, ChannelListStyle.imageEdgeMargin, 0, ChannelListStyle.twoPhotoMarginHor, 0);
        this.rightImage.layoutImageWithRadius(totalWidth, totalHeight, ChannelListStyle.cornerRadius, radius, radius, ChannelListStyle.cornerRadius);
        setChildLayout(this.rightImage, totalWidth, totalHeight, 0, 0, ChannelListStyle.imageEdgeMargin, 0);
    }

    /**
     * The item's face map is queried with containsKey without a null check, so it must be
     * non-null. Slots that have a face entry use FACE cropping, and the others use
     * GOLDEN_SELECTION.
     */
    public void setTwoImage(Item item) {
        if (this.leftImage == null || this.rightImage == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("image should not is null");
            }
            return;
        }
        this.imageUrls = ChannelItemUtils.getThumbnailList(item);
        SingleImageView[] images = new SingleImageView[]{this.leftImage, this.rightImage};
        Map<String, FaceDimen> faceDimens = item.getImg_face();
        int i = 0;
        while (i < images.length) {
            String url;
            // If the list has fewer than two URLs, the missing slot loads the empty string, and
            // null entries become "" on the next line.
            if (this.imageUrls.length > i) {
                url = this.imageUrls[i];
            } else {
                url = "";
            }
            String imageUrl = url == null ? "" : url;
            FaceDimen dimen = null;
            if (faceDimens.containsKey(imageUrl)) {
                dimen = faceDimens.get(imageUrl);
            }
            if (dimen != null) {
                images[i].imageView.setFaceDimen(dimen).setScaleType(ScaleType.FACE);
            } else {
                images[i].imageView.setScaleType(ScaleType.GOLDEN_SELECTION);
            }
            images[i].imageView.setUrl(imageUrl).load();
            i++;
        }
    }

    /**
     * The right image shows the count followed by "图" only when the pic show type equals "19";
     * every other value clears the tip.
     */
    public void setImageTips(Item item) {
        if (this.rightImage != null) {
            if ("19".equals(item.getPicShowType())) {
                this.rightImage.setTips(item.getImgShowNum() + "图", R.string.icon_image, 0);
            } else {
                this.rightImage.setTips(null, 0);
            }
        }
    }

    /**
     * Params that already exist keep their size, so only new params take width and height; the
     * weight is always set to 1 and all margins are replaced.
     */
    protected void setChildLayout(SingleImageView view, int width, int height, int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, height);
        }
        params.weight = 1.0f;
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public SingleImageView getImageRight() {
        return this.rightImage;
    }

    public List<SingleImageView> getTwoImages() {
        List<SingleImageView> result = new ArrayList<>();
        if (this.leftImage != null) {
            result.add(this.leftImage);
        }
        if (this.rightImage != null) {
            result.add(this.rightImage);
        }
        return result;
    }

    /**
     * Positions are in window coordinates and measured when called, so index 0 is left and index 1
     * is right, matching the tap indices.
     */
    public ArrayList<GalleryPhotoPositon> getPositions() {
        ArrayList<GalleryPhotoPositon> positions = new ArrayList<>();
        if (this.leftImage != null) {
            positions.add(toPhotoPosition(this.leftImage));
        }
        if (this.rightImage != null) {
            positions.add(toPhotoPosition(this.rightImage));
        }
        return positions;
    }

    private GalleryPhotoPositon toPhotoPosition(View view) {
        GalleryPhotoPositon pos = new GalleryPhotoPositon();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        pos.posX = location[0];
        pos.posY = location[1];
        pos.width = view.getWidth();
        pos.height = view.getHeight();
        return pos;
    }

    /**
     * Positions are computed inside each handler rather than stored ahead of time, so they reflect
     * where the images are when the user taps.
     */
    public void setOnImageClickListener(final ChannelFunctionBinder.GalleryClickListener listener) {
        this.imageClickListener = listener;
        if (listener != null) {
            this.leftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TwoImageView.this.imageUrls != null && TwoImageView.this.imageUrls.length > 0) {
                        listener.onGalleryItemClick(v, TwoImageView.this.getPositions(), 0, TwoImageView.this.imageUrls[0]);
                    }
                }
            });
            this.rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TwoImageView.this.imageUrls != null && TwoImageView.this.imageUrls.length > 1) {
                        listener.onGalleryItemClick(v, TwoImageView.this.getPositions(), 1, TwoImageView.this.imageUrls[1]);
                    }
                }
            });
            return;
        }
        // Setting a click listener made the views clickable, so after the listeners are removed
        // clickability is switched off explicitly.
        this.leftImage.setOnClickListener(null);
        this.rightImage.setOnClickListener(null);
        this.leftImage.setClickable(false);
        this.rightImage.setClickable(false);
    }

    /**
     * A null generator is ignored, and the current sizes and the previous generator stay in place.
     */
    public void setPicParamsGenerator(PicParamsGenerator picParamsGenerator) {
        if (picParamsGenerator != null) {
            this.picParamsGenerator = picParamsGenerator;
            layoutImages(this.picParamsGenerator.getWidth(), this.picParamsGenerator.getHeight());
        }
    }
}
