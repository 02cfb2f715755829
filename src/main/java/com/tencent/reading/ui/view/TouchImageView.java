package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.ui.adapter.ImageDetailPagerAdapter;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;

/**
 * A picture of the image gallery: fitted to the view, zoomed by pinching or double tapping and
 * panned while zoomed. Unzoomed, a vertical drag can take the picture away, with the drag
 * listener told how far it has gone as an alpha from 1 (in place) down to 0. It loads its own
 * picture, showing the loading and error views it is given.
 */
public class TouchImageView extends AppCompatImageView implements TouchTarget {

    /** Told while the picture is dragged away and when the drag ends. */
    public interface OnDragListener {
        void onDrag(float alpha);

        void onDragEnd(float alpha);
    }

    public interface DragListener extends OnDragListener {
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    /** A drag past this share of the height takes the picture away. */
    private static final float DRAG_EXIT_RATIO = 0.25f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private boolean supportGif;
    private boolean enableDragExit;
    private boolean dragging;
    private float dragStartY;
    private float dragOffset;

    private ViewStub errorLayoutStub;
    private View errorLayout;
    private View normalProgressBarLayout;
    private View gifProgressBarLayout;
    private LottieAnimationView gifLoadingAnimationView;
    private SlidingCallbacks slidingView;
    private ImageDetailPagerAdapter.ImageErrorListener imageErrorListener;
    private ImageDetailPagerAdapter.DismissListener dismissListener;
    private OnDragListener dragListener;
    private View.OnClickListener errorClickListener;
    private String origImgUrl;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getSaveScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                } else {
                    performLongClick();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public void setSupportGif(boolean supportGif) {
        this.supportGif = supportGif;
    }

    public void setErrorLayout(ViewStub errorLayoutStub) {
        this.errorLayoutStub = errorLayoutStub;
    }

    public void setNormalProgressBarLayout(View normalProgressBarLayout) {
        this.normalProgressBarLayout = normalProgressBarLayout;
    }

    /** The loading view shown while a gif loads. */
    public void setProgressBarLayout(View gifProgressBarLayout) {
        this.gifProgressBarLayout = gifProgressBarLayout;
    }

    /** The sliding page around the gallery; sliding back is off while the picture is zoomed. */
    public void setSlidingView(SlidingCallbacks slidingView) {
        this.slidingView = slidingView;
    }

    public void setGifLoadingAnimationView(LottieAnimationView gifLoadingAnimationView) {
        this.gifLoadingAnimationView = gifLoadingAnimationView;
    }

    public void setDownLoadImageErrorListener(ImageDetailPagerAdapter.ImageErrorListener listener) {
        this.imageErrorListener = listener;
    }

    /** A long press calls this listener instead of the long click listener. */
    public void setDismissOnLongClickListener(ImageDetailPagerAdapter.DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setEnableDragExit(boolean enableDragExit) {
        this.enableDragExit = enableDragExit;
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        this.errorClickListener = listener;
        if (errorLayout != null) {
            errorLayout.setOnClickListener(listener);
        }
    }

    /** The address of the original picture this view shows. */
    public void setOrigImgUrl(String origImgUrl) {
        this.origImgUrl = origImgUrl;
    }

    public String getOrigImgUrl() {
        return origImgUrl;
    }

    /**
     * Loads url into this view, showing placeholder (or else placeholderResId, when not 0, or else
     * what the view shows) until it arrives. A gif plays only when gifs are supported. Returns
     * false, showing the error view, when there is no url; true once the load has started.
     */
    public boolean loadImage(String url, Bitmap placeholder, int placeholderResId, final boolean isGif) {
        hideError();
        if (TextUtils.isEmpty(url)) {
            showError();
            return false;
        }
        if (placeholder != null) {
            setImageBitmap(placeholder);
        } else if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        }
        final boolean playGif = isGif && supportGif;
        showLoading(playGif);
        ImageRequest request = ImageLoader2.getInstance().with(getContext()).loadUrl(url).placeholderDrawable(getDrawable())
                .scaleType(com.tencent.thinker.imagelib.ScaleType.FIT_CENTER);
        if (!playGif) {
            request.asBitmap();
        }
        request.addListener(new EmptyImageListener() {
            @Override
            public void onLoadSuccess(Object bitmap, int requestId, int stage) {
                hideLoading();
                resetZoom();
            }

            @Override
            public void onLoadFail(Exception e) {
                hideLoading();
                showError();
                if (imageErrorListener != null) {
                    imageErrorListener.onImageError();
                }
            }
        }).into(this).clearTarget();
        return true;
    }

    /** Called when this picture becomes the current page: a gif starts over. */
    public void onActivated() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
            ((Animatable) drawable).start();
        }
    }

    public boolean isZoomed() {
        return getSaveScale() > MIN_SCALE + 0.01f;
    }

    /** The zoom on top of the fitted picture; 1 when not zoomed. */
    public float getSaveScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The matrix the picture is drawn with now, fitting and zoom together. */
    public Matrix getCurrentMatrix() {
        return new Matrix(getImageMatrix());
    }

    /** The shown bitmap; null while a gif or nothing is shown. */
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public void resetZoom() {
        suppMatrix.reset();
        dragOffset = 0;
        updateBaseMatrix();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the matrices exist.
        if (suppMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public int findTouchTarget(MotionEvent ev, boolean isPreDraggingStage) {
        // A zoomed picture keeps the gesture for panning; otherwise the pager takes it.
        return isZoomed() ? getIndexInParent() : -1;
    }

    @Override
    public boolean handleTouch(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        boolean handled = gestureDetector.onTouchEvent(ev);
        if (!isZoomed() && enableDragExit && !scaleDetector.isInProgress()) {
            handled |= handleDragExit(ev);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || dragging);
        }
        return true;
    }

    @Override
    public boolean isScrollable() {
        return isZoomed();
    }

    @Override
    public int getIndexInParent() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent != null ? parent.indexOfChild(this) : -1;
    }

    private boolean handleDragExit(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    return false;
                }
                float dy = ev.getY() - dragStartY;
                if (!dragging && Math.abs(dy) > getHeight() * 0.02f) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = dy;
                    applyMatrix();
                    if (dragListener != null) {
                        dragListener.onDrag(dragAlpha());
                    }
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float alpha = dragAlpha();
                if (Math.abs(dragOffset) < getHeight() * DRAG_EXIT_RATIO) {
                    // Not far enough: the picture goes back in place.
                    dragOffset = 0;
                    applyMatrix();
                    alpha = 1f;
                    if (dragListener != null) {
                        dragListener.onDrag(alpha);
                    }
                }
                if (dragListener != null) {
                    dragListener.onDragEnd(alpha);
                }
                return true;
            default:
                return false;
        }
    }

    private float dragAlpha() {
        int height = getHeight();
        if (height <= 0) {
            return 1f;
        }
        return Math.max(0f, 1f - Math.abs(dragOffset) / height);
    }

    /** Fits the picture into the view, centred. */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || vw <= 0 || vh <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, vw, vh);
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        keepInBounds(drawMatrix);
        if (dragOffset != 0) {
            drawMatrix.postTranslate(0, dragOffset);
        }
        setImageMatrix(drawMatrix);
        if (slidingView != null) {
            slidingView.disableSlide(isZoomed());
        }
    }

    /** Moves the zoomed picture so no gap shows at an edge it covers. */
    private void keepInBounds(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float vw = getWidth();
        float vh = getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        if (dx != 0 || dy != 0) {
            // Keeps the zoom and the fitting together, so later zooms start from here.
            suppMatrix.postTranslate(dx, dy);
            matrix.postTranslate(dx, dy);
        }
    }

    private void showLoading(boolean gif) {
        if (gif && gifProgressBarLayout != null) {
            gifProgressBarLayout.setVisibility(VISIBLE);
            if (gifLoadingAnimationView != null) {
                gifLoadingAnimationView.playAnimation();
            }
        } else if (normalProgressBarLayout != null) {
            normalProgressBarLayout.setVisibility(VISIBLE);
        }
    }

    private void hideLoading() {
        if (normalProgressBarLayout != null) {
            normalProgressBarLayout.setVisibility(GONE);
        }
        if (gifProgressBarLayout != null) {
            gifProgressBarLayout.setVisibility(GONE);
        }
        if (gifLoadingAnimationView != null) {
            gifLoadingAnimationView.cancelAnimation();
        }
    }

    private void showError() {
        if (errorLayout == null && errorLayoutStub != null && errorLayoutStub.getParent() != null) {
            errorLayout = errorLayoutStub.inflate();
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(VISIBLE);
            errorLayout.setOnClickListener(errorClickListener);
        }
    }

    private void hideError() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
    }
}
