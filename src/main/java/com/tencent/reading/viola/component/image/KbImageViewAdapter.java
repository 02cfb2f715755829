/*
 * Wraps a KbImageView in the VImageView type that the Viola image pipeline expects, forwarding
 * bitmap, drawable, clip and tag calls to the wrapped view. setImageURI loads the URL through
 * ImageLoader2 and targets the wrapped view. The request is configured from that view's fade flag,
 * fade duration, scale type and corner rounding. On success, the loaded size is reported to the
 * view's component.
 */
package com.tencent.reading.viola.component.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.rss.channels.adapters.binder.DefaultLogoProvider;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.viola.ui.view.VImageView;

public class KbImageViewAdapter extends VImageView {

    /**
     * Every overridden call acts on this wrapped view rather than on the adapter itself.
     */
    private KbImageView mKbImageView;

    public KbImageViewAdapter(Context context, KbImageView view) {
        super(context);
        mKbImageView = view;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mKbImageView.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mKbImageView.setImageDrawable(drawable);
    }

    @Override
    public void setClipBounds(Rect clipRect) {
        mKbImageView.setClipBounds(clipRect);
    }

    @Override
    public void setTag(int key, Object tag) {
        mKbImageView.setTag(key, tag);
    }

    public int getComponentWidth() {
        // Returns the bound component's content size, read through the wrapped view.
        return mKbImageView.getComponent().getContentWidth();
    }

    public int getComponentHeight() {
        return mKbImageView.getComponent().getContentHeight();
    }

    @Override
    public void setImageURI(Uri uri) {
        String url = uri.toString();
        ImageJob logoImage = null;
        // A URL ending with the needPL=true marker gets a default logo image job, and the marker
        // is removed before loading.
        if (url.endsWith("needPL=true")) {
            logoImage = DefaultLogoProvider.createLogoImage(13);
            // The bracket is a character class, so exactly one separator character, such as ? or
            // &, is removed along with the marker: a.jpg?needPL=true becomes a.jpg, and
            // a.jpg?w=1&needPL=true becomes a.jpg?w=1.
            url = url.replaceAll("[(\\?)|(&)]needPL=true", "");
        }


        ImageRequest request = ImageLoader2.getInstance().with(mKbImageView.getContext())
                .loadUrl(url)
                .preload(false)
                .dontAnimate(false)
                .useAnimation(mKbImageView.isNeedFadeTransition())
                .placeholder(mKbImageView.getFadedDurationMs())
                .cacheInMemory(true)
                .scaleType(com.tencent.thinker.imagelib.ScaleType.from(mKbImageView.getScaleType()))
                .requestOptions(mKbImageView.getRoundParams())
                .into(mKbImageView)
                .addListener(new EmptyImageListener() {
                    @Override
                    public void onLoadSuccess(final Object o, final int width, final int height) {
                        // On success, fireOnImageLoadedEvent forwards the width and height to the
                        // component, if one is still bound.
                        if(mKbImageView != null){
                            mKbImageView.fireOnImageLoadedEvent(width, height);
                        }
                    }
                });

        // The logo job is attached only after the request has been built.
        if (logoImage != null) {
            request.setImageJob(logoImage);
        }

        request.clearTarget();
    }

    /**
     * @description 将KbImageView包装成KbImageViewAdapter
     * @param imageView 被包装的View
     * @return 包装后的VImageView
     */
    public static VImageView toVImageView(KbImageView imageView){
        // A null argument yields a plain VImageView on the application context, so callers always
        // receive a non-null view.
        if(imageView == null) {
            return new VImageView(AppGlobals.getApplication());
        }
        return new KbImageViewAdapter(imageView.getContext(), imageView);
    }
}
