/*
 * An Android ImageView that serves as the host view of a KbImageComponent and keeps only a weak
 * link to that component. It can blur each image it receives on the Viola thread pool and post the
 * result back to the main thread. A generation counter makes sure only the result for the most
 * recent image is shown. It also stores the corner radii, border and fade settings that
 * KbImageViewAdapter reads when it builds a load request, and it reports a finished load, with its
 * size, to the bound component.
 */
package com.tencent.reading.viola.component.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.viola.commons.ImageAdapterHolder;
import com.tencent.viola.core.ViolaSDKManager;
import com.tencent.viola.ui.component.VImage;
import com.tencent.viola.ui.view.IVView;
import com.tencent.viola.ui.view.image.ImageDrawable;
import com.tencent.viola.utils.ViolaUtils;

import java.lang.ref.WeakReference;

public class KbImageView extends ImageView implements VImage.Measurable, IVView<KbImageComponent> {

    /**
     * 圆角的位置
     */
    public final static int ALL = 0;
    /**
     * Location codes for setBorderRadius: 1 to 4 each pick a single corner, while ALL or any other
     * value sets all four corners.
     */
    public final static int BORDER_TOP_LEFT = 1;
    public final static int BORDER_TOP_RIGHT = 2;
    public final static int BORDER_BOTTOM_RIGHT = 3;
    public final static int BORDER_BOTTOM_LEFT = 4;


    /**
     * Weak, so the view does not keep its component reachable; it is null before the first bind
     * and after destroy.
     */
    private WeakReference<KbImageComponent> mWeakReference;

    /**
     * 模糊半径
     */
    private int blurRadius = 0;

    /**
     * 每次设置图片时递增，用于丢弃过期的模糊结果
     */
    private int mBlurGeneration = 0;

    /**
     * 圆角及边框
     */
    private float mBottomLeftRadius;
    private float mBottomRightRadius;
    private float mTopRightRadius;
    private float mTopLeftRadius;
    private float mBorderWidth;
    /**
     * Stays 0 until setBorderColor gets a non-empty string, and is applied only when at least one
     * corner radius is non-zero (see getRoundParams).
     */
    private int mBorderColor = 0;

    /**
     * 加载时淡隐淡出效果
     */
    private boolean needFadeTransition = true;
    /**
     * Read by the adapter through getFadedDurationMs; it is 0 until setAlphaAnimDuration is
     * called.
     */
    private int fadedDurationMs;

    /**
     * 释放bitmap 的标志位
     */
    protected boolean isBitmapReleased = false;

    /**
     * 是否允许自动释放bitmap
     */
    protected boolean enableBitmapAutoManage = true;


    public KbImageView(Context context) {
        super(context);
    }

    /*****************************************
     * 实现VView的一些方法
     *****************************************/
    /**
     * VView. 绑定component
     *
     * @param component 需要将宿主View，和component进行绑定。
     */
    @Override
    public void bindComponent(KbImageComponent component) {
        // The previous reference is cleared and replaced, so rebinding simply switches this view
        // to the new component.
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
        mWeakReference = new WeakReference<>(component);
    }

    /**
     * VView. 获取 的 KbImageComponent
     *
     * @return 返回当前View的KbImageComponent
     */
    @Override
    public KbImageComponent getComponent() {
        // Returns null if the view was never bound, after destroy, or once the component has been
        // garbage collected, so callers must check for null.
        return mWeakReference == null ? null : mWeakReference.get();
    }

    /**
     * 销毁，解除与component的绑定
     */
    public void destroy() {
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
    }
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Bumped on every call, even when no blur is applied, so a blur still running for an
        // earlier image is discarded when it finishes.
        mBlurGeneration++;
        // With a positive radius, the new image appears only after the background blur completes,
        // and the previous image stays visible until then. A null bitmap is dropped by doFastBlur
        // but still invalidates any pending result.
        if (blurRadius > 0) {
            // 需要模糊，调用模糊
            doFastBlur(bitmap);
        } else {
            super.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The size passed is the new drawable's intrinsic size. A null drawable is ignored while
        // blurring.
        mBlurGeneration++;
        // A drawable with no intrinsic size reports -1, and that value is passed unchanged to
        // drawableToBitmap.
        if (blurRadius > 0) {
            // 需要模糊，调用模糊
            doFastBlur(drawable, drawable == null ? -1 : drawable.getIntrinsicWidth(),
                    drawable == null ? -1 : drawable.getIntrinsicHeight());
        } else {
            super.setImageDrawable(drawable);
        }
    }
    public RoundingParams getRoundParams() {
        // When all four radii are zero, no rounding is applied at all: null is returned and the
        // border colour and width are ignored, even if they were set.
        if (0 == mTopLeftRadius && 0 == mTopRightRadius && 0 == mBottomRightRadius && 0 == mBottomLeftRadius) {
            return null;
        } else {
            RoundingParams roundingParams = RoundingParams.fromRadii(
                    mTopLeftRadius,
                    mTopRightRadius,
                    mBottomRightRadius,
                    mBottomLeftRadius);

            // The border is attached only to non-null params; for example, radii 8,8,0,0 with
            // width 2 give rounded top corners and a border of width 2.
            roundingParams.setBorder(mBorderColor, mBorderWidth);
            return roundingParams;
        }
    }

    @Override
    public int getNaturalWidth() {
        Drawable drawable = getDrawable();
        // Returns -1 when no drawable is set; otherwise it returns the drawable's intrinsic width,
        // which can itself be -1.
        return drawable == null ? -1 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getNaturalHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? -1 : drawable.getIntrinsicHeight();
    }

    /**
     * 设置圆角大小。
     * @param location 指定圆角的位置，其他值表示全部。
     * @param radius 圆角大小。
     */
    public void setBorderRadius(int location,float radius) {
        // Every case breaks, so the position of the default branch has no effect: locations 1 to 4
        // set one corner, and 0 or any unknown value sets all four. For example,
        // setBorderRadius(0, 6) followed by setBorderRadius(3, 0) leaves three corners at 6 and
        // the bottom-right corner at 0.
        switch (location) {
            case BORDER_BOTTOM_LEFT:
                mBottomLeftRadius = radius;
                break;
            default:
                mBottomLeftRadius = radius;
                mBottomRightRadius = radius;
                mTopRightRadius = radius;
                mTopLeftRadius = radius;
                break;
            case BORDER_TOP_LEFT:
                mTopLeftRadius = radius;
                break;
            case BORDER_TOP_RIGHT:
                mTopRightRadius = radius;
                break;
            case BORDER_BOTTOM_RIGHT:
                mBottomRightRadius = radius;
                break;
        }
    }

    public void setBorderColor(String borderColor) {
        // A null or empty string leaves the previous colour in place.
        if(!TextUtils.isEmpty(borderColor)) {
            mBorderColor = StringUtils.parseColor(borderColor);
        }
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    /**
     * 设置模糊半径
     *
     * @param blurRadius 模糊半径
     */
    public void setBlurRadius(int blurRadius) {
        // Blur tasks read this field when they run, so a change made while a blur is queued also
        // affects that blur; an image that is already shown is not redrawn.
        this.blurRadius = blurRadius;
    }

    /**
     * drawable 做模糊处理
     */
    private void doFastBlur(final Drawable drawable, final int width, final int height) {
        if (drawable == null) {
            return;
        }

        // Captured before posting, so the main-thread callback can tell whether a newer image
        // arrived in the meantime.
        final int generation = mBlurGeneration;
        ViolaSDKManager.getInstance().postOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and renders using the view's current scale type and the
                // given size; if the result is null, nothing is posted and the previous image
                // stays.
                Bitmap bitmap = ImageDrawable.drawableToBitmap(drawable, width, height, getScaleType());
                if (bitmap != null) {
                    ViolaUtils.fastblur(bitmap, blurRadius);
                    final Drawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
                    // View changes must happen on the main thread, so the blurred drawable is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Calls the super implementation directly, so the generation counter
                            // is not bumped again and the blurred drawable is not sent back
                            // through the blur.
                            if (generation == mBlurGeneration) {
                                KbImageView.super.setImageDrawable(bgDrawable);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * bitmap 做模糊处理
     */
    private void doFastBlur(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        final int generation = mBlurGeneration;
        ViolaSDKManager.getInstance().postOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // The caller's bitmap object itself is passed to fastblur and then wrapped; no
                // separate copy is made here.
                ViolaUtils.fastblur(bitmap, blurRadius);
                final Drawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == mBlurGeneration) {
                            KbImageView.super.setImageDrawable(bgDrawable);
                        }
                    }
                });

            }
        });
    }


    /**
     * Delegates to the one-argument form, so the blur and generation rules apply here too.
     */
    public void setImageDrawable(Drawable drawable, boolean isAnimate) {
        setImageDrawable(drawable);
    }

    /**
     * 是否需要加载时的淡隐淡出效果
     *
     * @return 是否需要淡隐淡出效果
     */
    public boolean isNeedFadeTransition() {
        return needFadeTransition;
    }

    /**
     * 设置加载时是否需要淡隐淡出效果
     *
     * @param needFadeTransition 是否需要淡隐淡出效果
     */
    public void setNeedFadeTransition(boolean needFadeTransition) {
        this.needFadeTransition = needFadeTransition;
    }

    /**
     * 设置加载淡隐淡出的时间
     *
     * @param duration 设置淡隐淡出的时间
     */
    public void setAlphaAnimDuration(int duration) {
        this.fadedDurationMs = duration;
    }

    /**
     * 获取加载淡隐淡出的时间
     *
     * @return 淡隐淡出的时间
     */
    public int getFadedDurationMs() {
        return fadedDurationMs;
    }

    public void reset() {
        // Restores only the two bitmap-management flags; the radii, border, blur and fade settings
        // keep their values.
        isBitmapReleased = false;
        enableBitmapAutoManage = true;
    }

    /**
     * 通知component图片加载完成，带上图片的宽高
     */
    public void fireOnImageLoadedEvent(final int width, final int height) {
        // Width and height are stored under ImageAdapterHolder's width and height keys.
        final Bundle bundle = new Bundle();
        bundle.putInt(ImageAdapterHolder.BUNDLE_WIDTH, width);
        bundle.putInt(ImageAdapterHolder.BUNDLE_HEIGHT, height);

        final KbImageComponent component = getComponent();
        // If no component is bound, or it has been collected, the event is silently dropped.
        if (component != null) {
            component.onImageFinish(this, true, bundle);
        }
    }

}
