/*
 * Wraps an ImageView so that layout XML attributes and chained calls configure one image request,
 * which is later bound to this view. Each constructor runs initialize, which takes a request from
 * the ImageLoader2 singleton and then folds the styled attributes into it: scale types,
 * placeholder, fade duration, aspect ratio, corner rounding and border. After that, every builder
 * method forwards its argument to that same request and returns this view, so settings pile up
 * until clearTarget or startLoad passes the view as the target. Measuring runs the stored aspect
 * ratio through ViewMeasurer before the normal ImageView pass.
 */
package com.tencent.thinker.imagelib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.thinker.imagelib.DiskCacheStrategy;
import com.tencent.thinker.imagelib.DownSampleStrategy;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ImageLoadListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.ImageRequestBuilder;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.StyleableIds;

import java.io.File;

public class ImageLoaderView extends ImageView implements ImageRequestBuilder<ImageRequestBuilder> {
  /**
   * Reused on every onMeasure call, so no object is allocated per pass. Its width and height are
   * overwritten with the incoming specs, so it carries nothing from one pass to the next.
   */
  private final ViewMeasurer.MeasureSpec measureSpec = new ViewMeasurer.MeasureSpec();
  /**
   * Ratio read by onMeasure, with 0 as the default. Storing a new value requests no layout, so the
   * change shows only at the next measure pass.
   */
  private float aspectRatio = 0.0F;
  /**
   * Assigned only in initialize. All builder calls below write into this single request, so
   * options set earlier stay in force for later loads on the same view.
   */
  private ImageRequest loader;

  public ImageLoaderView(Context context) {
    super(context);
    initialize(context, null);
  }

  public ImageLoaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs);
  }

  public ImageLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context, attrs);
  }

  public ImageLoaderView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(context, attrs);
  }

  private void initialize(Context context, AttributeSet attrs) {
    // Must run before applyAttributes, which writes the XML settings into this request; the other
    // order would hand applyAttributes a null loader.
    loader = ImageLoader2.getInstance().with(context);
    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    Resources resources = context.getResources();

    // 0 means no placeholder; only a positive id is resolved and set below.
    int placeholderResId = 0;
    // -1 marks a duration that was not set. Only a positive value is forwarded below, so a 0 from
    // XML also leaves the request untouched.
    int fadeDuration = -1;

    // 占位图显示方式, 默认使用 centerInside
    com.tencent.thinker.imagelib.ScaleType placeholderImageScaleType =
        com.tencent.thinker.imagelib.ScaleType.CENTER_INSIDE;
    // 真实图显示方式, 默认使用 centerCrop
    com.tencent.thinker.imagelib.ScaleType actualImageScaleType =
        com.tencent.thinker.imagelib.ScaleType.CENTER_CROP;

    boolean roundAsCircle = false;
    float roundedCornerRadius = 0;
    int roundingBorderWidth = 0;
    int roundingBorderColor = 0;
    // The four corner flags default to true, so a radius alone rounds every corner. A flag set to
    // false zeroes only its own corner.
    boolean roundTopLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomLeft = true;
    boolean roundBottomRight = true;

    if (attrs != null) {
      // The array must be recycled after use, and the finally block does this even if a read
      // throws.
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.ImageLoaderView);
      final int indexCount = array.getIndexCount();

      try {
        // Walks only the attributes actually present, so each local keeps its default unless the
        // XML sets it. An index matching no branch is ignored.
        for (int i = 0; i < indexCount; i++) {
          final int attr = array.getIndex(i);
          if (attr == StyleableIds.Styleable.ImageLoaderView_actualImageScaleType) {
            actualImageScaleType = readScaleType(array,
                StyleableIds.Styleable.ImageLoaderView_actualImageScaleType, actualImageScaleType);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_placeholderImage) {
            placeholderResId = array.getResourceId(
                StyleableIds.Styleable.ImageLoaderView_placeholderImage, placeholderResId);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_fadeDuration) {
            fadeDuration = array.getInt(StyleableIds.Styleable.ImageLoaderView_fadeDuration,
                fadeDuration);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_viewAspectRatio) {
            float ratio = array.getFloat(StyleableIds.Styleable.ImageLoaderView_viewAspectRatio,
                0.0F);
            // Goes to the view's field, not into the request, because only onMeasure uses it.
            setViewAspectRatio(ratio);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_placeholderImageScaleType) {
            placeholderImageScaleType = readScaleType(array,
                StyleableIds.Styleable.ImageLoaderView_placeholderImageScaleType, placeholderImageScaleType);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundAsCircle) {
            roundAsCircle = array.getBoolean(StyleableIds.Styleable.ImageLoaderView_roundAsCircle, roundAsCircle);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundedCornerRadius) {
            // Read as whole pixels and then kept as a float. The current value is cast to int to
            // serve as the default.
            roundedCornerRadius = array.getDimensionPixelSize(StyleableIds.Styleable.ImageLoaderView_roundedCornerRadius,
                (int) roundedCornerRadius);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundTopLeft) {
            roundTopLeft = array.getBoolean(StyleableIds.Styleable.ImageLoaderView_roundTopLeft, roundTopLeft);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundTopRight) {
            roundTopRight = array.getBoolean(StyleableIds.Styleable.ImageLoaderView_roundTopRight, roundTopRight);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundBottomRight) {
            roundBottomRight = array.getBoolean(StyleableIds.Styleable.ImageLoaderView_roundBottomRight, roundBottomRight);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundBottomLeft) {
            roundBottomLeft = array.getBoolean(StyleableIds.Styleable.ImageLoaderView_roundBottomLeft, roundBottomLeft);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundingBorderWidth) {
            roundingBorderWidth = array.getDimensionPixelSize(StyleableIds.Styleable.ImageLoaderView_roundingBorderWidth, roundingBorderWidth);
          } else if (attr == StyleableIds.Styleable.ImageLoaderView_roundingBorderColor) {
            roundingBorderColor = array.getColor(StyleableIds.Styleable.ImageLoaderView_roundingBorderColor, roundingBorderColor);
          }
        }
      } finally {
        array.recycle();
      }
    }

    // A positive fade duration is handed to placeholder(int), the request method that takes a
    // duration.
    if (fadeDuration > 0) {
      loader.placeholder(fadeDuration);
    }

    // Resolves the id through Resources and sets the drawable on the request. The view's own scale
    // type then switches to the converted placeholder scale type, while the actual-image scale
    // type goes only to the request.
    if (placeholderResId > 0) {
      loader.placeholderDrawable(resources.getDrawable(placeholderResId));

      setScaleType(placeholderImageScaleType.castToImageViewScaleType());
    }

    loader.scaleType(actualImageScaleType);

    // Rounding params are built only when a circle or a positive radius is asked for, so a border
    // width or color given alone has no effect.
    if (roundAsCircle || roundedCornerRadius > 0) {
      RoundingParams roundingParams = new RoundingParams();
      roundingParams.setRoundAsCircle(roundAsCircle);
      if (roundedCornerRadius > 0) {
        // Example: radius 12 with roundTopLeft false gives radii (0, 12, 12, 12). That is the
        // order top-left, top-right, bottom-right, bottom-left passed to setCornersRadii.
        float topLeft = roundTopLeft ? roundedCornerRadius : 0;
        float topRight = roundTopRight ? roundedCornerRadius : 0;
        float bottomRight = roundBottomRight ? roundedCornerRadius : 0;
        float bottomLeft = roundBottomLeft ? roundedCornerRadius : 0;
        roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
      }

      // A border needs both a non-zero color and a positive width, so a color value of 0 drops the
      // border even when a width is set.
      if (roundingBorderColor != 0 && roundingBorderWidth > 0) {
        roundingParams.setBorder(roundingBorderColor, roundingBorderWidth);
      }
      loader.requestOptions(roundingParams);
    }
  }

  /**
   * Maps a stored enum attribute to a ScaleType by its ordinal.
   */
  private static com.tencent.thinker.imagelib.ScaleType readScaleType(TypedArray array, int index,
      com.tencent.thinker.imagelib.ScaleType defaultScaleType) {
    // A missing or negative value keeps the given default. Otherwise the int indexes values(), so
    // value 2 picks the third declared constant, and the XML values must follow the enum's
    // declaration order.
    int scaleTypeInt = array.getInt(index, -1);
    return scaleTypeInt < 0 ? defaultScaleType : com.tencent.thinker.imagelib.ScaleType.values()[scaleTypeInt];
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureSpec.width = widthMeasureSpec;
    measureSpec.height = heightMeasureSpec;
    // The measurer gets the specs plus the total horizontal and vertical padding and may rewrite
    // measureSpec's width and height in place. super then measures with whatever values remain.
    ViewMeasurer.measure(
        measureSpec,
        aspectRatio,
        getLayoutParams(),
        getPaddingLeft() + getPaddingRight(),
        getPaddingTop() + getPaddingBottom());

    // 适配AspectRatio属性
    super.onMeasure(measureSpec.width, measureSpec.height);
  }

  /** Lays a mask drawable over the image, e.g. a shade under a video card's labels. */
  public void setMaskBackground(int resId) {
    setForeground(getContext().getDrawable(resId));
  }

  /**
   * Only stores the ratio and returns this for chaining. The ratio takes effect at the next
   * onMeasure.
   */
  public ImageLoaderView setViewAspectRatio(float ratio) {
    aspectRatio = ratio;
    return this;
  }

  /**
   * The builder calls below return this view, for chains that go on with view calls (setUrl(url)
   * .load(), setFaceDimen(d).setScaleType(t)). load and start bind the request to this view and
   * start it, like clearTarget.
   */
  public ImageLoaderView setUrl(String url) {
    loader.loadUrl(url);
    return this;
  }

  public ImageLoaderView setFaceDimen(FaceDimen faceDimen) {
    loader.faceDimen(faceDimen);
    return this;
  }

  /**
   * This overload takes the library's ScaleType and changes only the request, not the view's own
   * scale type.
   */
  public ImageLoaderView setScaleType(com.tencent.thinker.imagelib.ScaleType scaleType) {
    loader.scaleType(scaleType);
    return this;
  }

  /**
   * Forwards rounding params to the request, like requestOptions, but returns the view type so
   * view setters can follow.
   */
  public ImageLoaderView setLoader(RoundingParams params) {
    loader.requestOptions(params);
    return this;
  }

  public ImageLoaderView imageJob(com.tencent.reading.job.image.ImageJob job) {
    setImageJob(job);
    return this;
  }

  public ImageLoaderView defaultImage(com.tencent.reading.job.image.ImageJob job) {
    setImageJob(job);
    return this;
  }

  public ImageLoaderView load() {
    clearTarget();
    return this;
  }

  public ImageLoaderView start() {
    clearTarget();
    return this;
  }

  /**
   * The interface overrides below return the ImageRequestBuilder type. A chain that reaches one of
   * them can't call the view-typed setters without a cast.
   */
  @Override
  public ImageRequestBuilder loadUrl(String url) {
    loader.loadUrl(url);
    return this;
  }

  @Override
  public ImageRequestBuilder loadResource(Integer resId) {
    loader.loadResource(resId);
    return this;
  }

  @Override
  public ImageRequestBuilder load(Uri uri) {
    loader.load(uri);
    return this;
  }

  @Override
  public ImageRequestBuilder loadFile(File file) {
    loader.loadFile(file);
    return this;
  }

  @Override
  public ImageRequestBuilder asBitmap() {
    loader.asBitmap();
    return this;
  }

  @Override
  public ImageRequestBuilder scaleType(com.tencent.thinker.imagelib.ScaleType scaleType) {
    loader.scaleType(scaleType);
    return this;
  }

  @Override
  public ImageRequestBuilder downSampleStrategy(DownSampleStrategy strategy) {
    loader.downSampleStrategy(strategy);
    return this;
  }

  @Override
  public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
    loader.diskCacheStrategy(strategy);
    return this;
  }

  @Override
  public ImageRequestBuilder skipMemoryCache(boolean skip) {
    loader.skipMemoryCache(skip);
    return this;
  }

  @Override
  public ImageRequestBuilder faceDimen(FaceDimen faceDimen) {
    loader.faceDimen(faceDimen);
    return this;
  }

  @Override
  public ImageRequestBuilder placeholderDrawable(Drawable placeholderDrawable) {
    loader.placeholderDrawable(placeholderDrawable);
    return this;
  }

  @Override
  public ImageRequestBuilder useAnimation(boolean isAnimated) {
    loader.useAnimation(isAnimated);
    return this;
  }

  @Override
  public ImageRequestBuilder placeholder(int duration) {
    loader.placeholder(duration);
    return this;
  }

  @Override
  public ImageRequestBuilder thumbnail(float sizeMultiplier) {
    loader.thumbnail(sizeMultiplier);
    return this;
  }

  @Override
  public ImageRequestBuilder transformBounds(float left, float top, float right, float bottom) {
    loader.transformBounds(left, top, right, bottom);
    return this;
  }

  @Override
  public ImageRequestBuilder requestOptions(RoundingParams options) {
    loader.requestOptions(options);
    return this;
  }

  @Override
  public ImageRequestBuilder apply(ImageRequestBuilder requestBuilder) {
    loader.apply(requestBuilder);
    return this;
  }

  @Override
  public ImageRequestBuilder override(int newWidth, int newHeight) {
    loader.override(newWidth, newHeight);
    return this;
  }

  @Override
  public ImageRequestBuilder errorResId(int resId) {
    loader.errorResId(resId);
    return this;
  }

  @Override
  public ImageRequestBuilder width(int width) {
    loader.width(width);
    return this;
  }

  @Override
  public ImageRequestBuilder cacheOnDisk(boolean cacheOnDisk) {
    loader.cacheOnDisk(cacheOnDisk);
    return this;
  }

  @Override
  public ImageRequestBuilder cacheInMemory(boolean cacheInMemory) {
    loader.cacheInMemory(cacheInMemory);
    return this;
  }

  @Override
  public ImageRequestBuilder preload(boolean shouldPreload) {
    loader.preload(shouldPreload);
    return this;
  }

  @Override
  public ImageRequestBuilder dontAnimate(boolean dontAnimate) {
    loader.dontAnimate(dontAnimate);
    return this;
  }

  @Override
  public ImageRequestBuilder addListener(ImageLoadListener requestListener) {
    loader.addListener(requestListener);
    return this;
  }

  @Override
  public ImageRequestBuilder priority(Priority priority) {
    loader.priority(priority);
    return this;
  }

  @Override
  public ImageRequestBuilder circleCrop(boolean circleCrop) {
    loader.circleCrop(circleCrop);
    return this;
  }

  @Override
  public ImageRequestBuilder sizeMultiplier(int key, float ratio) {
    loader.sizeMultiplier(key, ratio);
    return this;
  }

  @Override
  public ImageRequestBuilder roundedCorners(boolean roundedCorners) {
    loader.roundedCorners(roundedCorners);
    return this;
  }

  @Override
  public ImageRequestBuilder blur(boolean blur) {
    loader.blur(blur);
    return this;
  }

  /**
   * The view passes itself, typed as ImageView, to into and then calls the same-named method on
   * what into returns.
   */
  @Override
  public void clearTarget() {
    loader.into((ImageView) this).clearTarget();
  }

  @Override
  public void startLoad() {
    // Uses the same accumulated request as clearTarget, so options set before either call apply to
    // both.
    loader.into((ImageView) this).startLoad();
  }
}
