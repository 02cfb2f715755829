/*
 * Shows up to three thumbnails side by side in a horizontal row and reports their on-screen
 * geometry when one is tapped. The constructor inflates the layout and picks out the three image
 * children, then sizes them through refreshLayout and layoutImages. setThreeImage loads a URL into
 * each slot and also keeps the URL array, because the click handlers use it to decide which taps
 * are forwarded. On a tap, getPositions measures all three children at that moment, and the
 * listener receives those positions together with the tapped index and URL.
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

public class ThreeImageView extends LinearLayout {
    private ChannelFunctionBinder.GalleryClickListener imageClickListener;
    /**
     * Holds the array exactly as passed to setThreeImage, so it can have fewer than three entries
     * or null elements; it stays null until the first setThreeImage call, and until then taps are
     * ignored.
     */
    private String[] imageUrls;
    public SmallSingleImageView leftImage;
    public SmallSingleImageView midImage;
    PicParamsGenerator picParamsGenerator;
    private float ratio;
    public SmallSingleImageView rightImage;
    private boolean useDefaultRatio;

    public ThreeImageView(Context context) {
        this(context, null);
    }

    public ThreeImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ThreeImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.useDefaultRatio = true;
        init(context, attr, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_shadow_three_image_view, this, true);
        this.leftImage = (SmallSingleImageView) findViewById(R.id.image_left);
        this.midImage = (SmallSingleImageView) findViewById(R.id.image_mid);
        this.rightImage = (SmallSingleImageView) findViewById(R.id.image_right);
        // Index 0 of the styleable is the ratio attribute; the default of 0 means the attribute is
        // absent.
        TypedArray a = context.obtainStyledAttributes(attrs, ReadingStyleables.ThreeImageView, defStyle, 0);
        this.ratio = a.getFloat(0, 0.0f);
        if (this.ratio == 0.0f) {
            this.ratio = ChannelListStyle.smallSingleImageAspect;
            this.useDefaultRatio = true;
        } else {
            this.useDefaultRatio = false;
        }
        // The TypedArray must be recycled before the view is used further; it is not read after
        // this point.
        a.recycle();
        refreshLayout();
    }

    /**
     * Both branches leave ratio equal to ChannelListStyle.smallSingleImageAspect, so the height is
     * always threePhotoWidth times that aspect, truncated by the int cast. For example, a width of
     * 300 with an aspect of 0.75 gives a height of 225.
     */
    public void refreshLayout() {
        int totalWidth;
        int totalHeight;
        totalWidth = ChannelListStyle.threePhotoWidth;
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
     * takes it as its second and third, while midImage uses cornerRadius for all four, so the two
     * ends of the row can be rounded differently from the inner edges. imageEdgeMargin pads the
     * outer sides and threePhotoMarginHor makes the gaps between images.
     */
    public void layoutImages(int totalWidth, int totalHeight) {
        float radius = ChannelListStyle.getCornerRadius();
        this.leftImage.layoutImageWithRadius(totalWidth, totalHeight, radius, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, radius);
        setChildLayout(this.leftImage, totalWidth, totalHeight, ChannelListStyle.imageEdgeMargin, 0, ChannelListStyle.threePhotoMarginHor, 0);
        this.midImage.layoutImageWithRadius(totalWidth, totalHeight, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius, ChannelListStyle.cornerRadius);
        setChildLayout(this.midImage, totalWidth, totalHeight, 0, 0, ChannelListStyle.threePhotoMarginHor, 0);
        this.rightImage.layoutImageWithRadius(totalWidth, totalHeight, ChannelListStyle.cornerRadius, radius, radius, ChannelListStyle.cornerRadius);
        setChildLayout(this.rightImage, totalWidth, totalHeight, 0, 0, ChannelListStyle.imageEdgeMargin, 0);
    }

    /**
     * The names of the offsets do not match their sides: leftOffset becomes the left margin of
     * leftImage and the right margin of rightImage, while rightOffset becomes the right margin of
     * leftImage and midImage.
     */
    public void layoutImagesWithSize(ImageParams params, int rightOffset, int leftOffset) {
        this.leftImage.layoutImageParams(params);
        setChildLayout(this.leftImage, params.width, params.height, leftOffset, 0, rightOffset, 0);
        this.midImage.layoutImageParams(params);
        setChildLayout(this.midImage, params.width, params.height, 0, 0, rightOffset, 0);
        this.rightImage.layoutImageParams(params);
        setChildLayout(this.rightImage, params.width, params.height, 0, 0, leftOffset, 0);
    }

    /**
     * urls is dereferenced, so it must be non-null, although it may be shorter than three. A face
     * entry found for a URL switches that slot to FACE cropping; otherwise the slot uses
     * GOLDEN_SELECTION.
     */
    public void setThreeImage(String[] urls, Map<String, FaceDimen> imageFaceMap, String articleType) {
        if (this.leftImage == null || this.midImage == null || this.rightImage == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("image should not is null");
            }
            return;
        }
        this.imageUrls = urls;
        SingleImageView[] images = new SingleImageView[]{this.leftImage, this.midImage, this.rightImage};
        int i = 0;
        while (i < images.length) {
            String url;
            // A missing slot loads the empty string. For example, two URLs leave rightImage with
            // "".
            if (urls.length > i) {
                url = urls[i];
            } else {
                url = "";
            }
            // Null elements are turned into "" so that the map lookup and setUrl never receive
            // null.
            String imageUrl = url == null ? "" : url;
            FaceDimen dimen = null;
            if (imageFaceMap != null && imageFaceMap.containsKey(imageUrl)) {
                dimen = imageFaceMap.get(imageUrl);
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

    public void setThreeImage(Item item) {
        setThreeImage(ChannelItemUtils.getThumbnails(item), item.getImg_face(), item.getArticletype());
    }

    /**
     * Only the right image carries a tip. It shows the image count followed by the "图" suffix when
     * the pic show type equals "19", and otherwise the tip is cleared.
     */
    public void setImageTips(Item item) {
        if (this.rightImage != null) {
            if ("19".equals(item.getPicShowType())) {
                this.rightImage.setTips(item.getImgShowNum() + "图", R.string.icon_image, getContext().getResources().getDimensionPixelOffset(R.dimen.dp4));
            } else {
                this.rightImage.setTips(null, -1);
            }
        }
    }

    /**
     * Existing params are reused, which means the width and height apply only when the child has
     * no params yet; every call resets the weight to 1 and all four margins.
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

    /**
     * The list is in left, mid, right order and skips any child that was not found in the layout.
     */
    public List<SingleImageView> getThreeImages() {
        List<SingleImageView> result = new ArrayList<>();
        if (this.leftImage != null) {
            result.add(this.leftImage);
        }
        if (this.midImage != null) {
            result.add(this.midImage);
        }
        if (this.rightImage != null) {
            result.add(this.rightImage);
        }
        return result;
    }

    /**
     * The order matches the indices the click handlers pass: 0 is left, 1 is mid and 2 is right.
     */
    public ArrayList<GalleryPhotoPositon> getPositions() {
        ArrayList<GalleryPhotoPositon> positions = new ArrayList<>();
        if (this.leftImage != null) {
            positions.add(toPhotoPosition(this.leftImage));
        }
        if (this.midImage != null) {
            positions.add(toPhotoPosition(this.midImage));
        }
        if (this.rightImage != null) {
            positions.add(toPhotoPosition(this.rightImage));
        }
        return positions;
    }

    private GalleryPhotoPositon toPhotoPosition(View view) {
        GalleryPhotoPositon pos = new GalleryPhotoPositon();
        int[] location = new int[2];
        // The coordinates are relative to the window and are read at call time, so they reflect
        // the current scroll and are zero-sized before layout.
        view.getLocationInWindow(location);
        pos.posX = location[0];
        pos.posY = location[1];
        pos.width = view.getWidth();
        pos.height = view.getHeight();
        return pos;
    }

    /**
     * A non-null listener installs one handler per image; a null listener detaches the handlers
     * and makes the images non-clickable.
     */
    public void setOnImageClickListener(final ChannelFunctionBinder.GalleryClickListener listener) {
        this.imageClickListener = listener;
        if (listener != null) {
            this.leftImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is forwarded only if a URL exists for this index, which guards against
                    // short or unset imageUrls.
                    if (ThreeImageView.this.imageUrls != null && ThreeImageView.this.imageUrls.length > 0) {
                        listener.onGalleryItemClick(v, ThreeImageView.this.currentPositions(), 0, ThreeImageView.this.imageUrls[0]);
                    }
                }
            });
            this.midImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThreeImageView.this.imageUrls != null && ThreeImageView.this.imageUrls.length > 1) {
                        listener.onGalleryItemClick(v, ThreeImageView.this.currentPositions(), 1, ThreeImageView.this.imageUrls[1]);
                    }
                }
            });
            this.rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThreeImageView.this.imageUrls != null && ThreeImageView.this.imageUrls.length > 2) {
                        listener.onGalleryItemClick(v, ThreeImageView.this.currentPositions(), 2, ThreeImageView.this.imageUrls[2]);
                    }
                }
            });
            return;
        }
        // Setting a click listener makes an Android view clickable, so clearing the listener alone
        // would leave the images clickable; this is why setClickable(false) follows.
        this.leftImage.setOnClickListener(null);
        this.midImage.setOnClickListener(null);
        this.rightImage.setOnClickListener(null);
        this.leftImage.setClickable(false);
        this.midImage.setClickable(false);
        this.rightImage.setClickable(false);
    }

    private ArrayList<GalleryPhotoPositon> currentPositions() {
        return getPositions();
    }

    /**
     * A null generator is ignored, which keeps the current layout and the previous generator.
     */
    public void setPicParamsGenerator(PicParamsGenerator picParamsGenerator) {
        if (picParamsGenerator != null) {
            this.picParamsGenerator = picParamsGenerator;
            layoutImages(this.picParamsGenerator.getWidth(), this.picParamsGenerator.getHeight());
        }
    }
}
