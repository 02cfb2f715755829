/*
 * Crossfades two image views in one slot while cycling through a URL array. Two ImageLoaderView
 * references swap roles: every 4000 ms switchRunnable makes the hidden one current and fades it in
 * over 600 ms. When the fade starts, that image is raised above the other with the mask kept on
 * top; when it ends, the now-hidden view gets the next URL preloaded. index is shared by
 * setImageUrls and the fade-end callback, and both delayed posts go through a main-looper handler
 * that stopSwitching and detach clear.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * description: 同一个坑位两张大图交替展示 using alphaAnimation
 */
public class ImageAlphaSwitchView extends FrameLayout {

    private String[] urls;
    private ImageLoaderView currentImage;
    private ImageLoaderView nextImage;
    private View mask;
    private String currentUrl;
    private String nextUrl;
    /**
     * Position in urls of the image most recently loaded into the hidden view. It only grows and
     * setImageUrls does not reset it, so a new array continues from the old count modulo its
     * length.
     */
    private int index = 0;
    private Handler handler;
    private AlphaAnimation fadeIn;
    private Context context;
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            ImageLoaderView temp = currentImage;
            currentImage = nextImage;
            nextImage = temp;
            currentImage.startAnimation(fadeIn);
            // Reposts itself, so switches repeat every 4000 ms until removeCallbacks; the 600 ms
            // fade runs inside each interval.
            handler.postDelayed(this, 4000);
        }
    };

    public ImageAlphaSwitchView(Context context) {
        super(context);
        init(context);
    }

    public ImageAlphaSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageAlphaSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageAlphaSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_image_alpha_switch_view, this, true);
        currentImage = (ImageLoaderView) findViewById(R.id.image1);
        nextImage = (ImageLoaderView) findViewById(R.id.image2);
        mask = findViewById(R.id.mask);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(600);
        // Keeps full alpha after the fade until onAnimationEnd clears the animation.
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                currentImage.setVisibility(VISIBLE);
                currentImage.bringToFront();
                // Raised after the image so the mask stays above whichever image is current.
                mask.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentImage.clearAnimation();
                // The old image is hidden only after the new one is fully opaque, so no gap shows
                // during the fade.
                nextImage.setVisibility(INVISIBLE);
                // Example with 3 URLs: after the first switch index goes from 1 to 2 and urls[2]
                // is preloaded; after the next switch, urls[0] is preloaded.
                nextUrl = urls[(++index) % urls.length];
                loadImage(nextImage, nextUrl);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * resize both images and the mask
     */
    public void resize(int toWidth, int toHeight) {
        configureImage(context, currentImage, toWidth, toHeight);
        configureImage(context, nextImage, toWidth, toHeight);
        resizeView(mask, toWidth, toHeight);
    }


    /**
     * set image urls; with two or more urls the images start switching
     */
    public void setImageUrls(String[] urls) {
        // Null or empty input returns early and leaves any running rotation as it is.
        if (urls == null || urls.length == 0) {
            return;
        }
        // Cancels the pending switch and the current fade before loading the new set, so only the
        // switch posted below stays pending.
        handler.removeCallbacks(switchRunnable);
        currentImage.clearAnimation();

        this.urls = urls;
        if (urls.length < 2) {
            currentUrl = urls[0];
            loadImage(currentImage, currentUrl);
            currentImage.setVisibility(VISIBLE);
            nextImage.setVisibility(INVISIBLE);
        } else {
            // Prefix ++ runs before %. With index 0 and 3 URLs, current is urls[0], next is
            // urls[1], and index becomes 1.
            currentUrl = urls[index % urls.length];
            nextUrl = urls[++index % urls.length];
            loadImage(currentImage, currentUrl);
            loadImage(nextImage, nextUrl);

            currentImage.setVisibility(VISIBLE);
            nextImage.setVisibility(INVISIBLE);

            handler.postDelayed(switchRunnable, 4000);
        }


    }

    private void configureImage(Context context, ImageLoaderView imageView, int toWidth, int toHeight) {
        imageView.placeholderDrawable(DefaultLogoProvider.createLogoImage(1))
                .scaleType(ScaleType.GOLDEN_SELECTION);

        resizeView(imageView, toWidth, toHeight);
    }

    private void resizeView(View view, int toWidth, int toHeight) {
        // The cast expects FrameLayout.LayoutParams on the view.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = toWidth;
        params.height = toHeight;
        view.setLayoutParams(params);
    }

    private void loadImage(ImageLoaderView imageView, String imageUrl) {
        // Empty or null URLs are skipped, so the view keeps what it showed before.
        if (StringUtils.isEmpty((CharSequence) imageUrl)) return;
        imageView.loadUrl(imageUrl).clearTarget();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSwitching();
    }

    public void stopSwitching() {
        if (handler != null) {
            // Removes only pending switches. A fade that has already started still finishes, and
            // its end callback loads the next URL.
            handler.removeCallbacks(switchRunnable);
        }
    }
}
