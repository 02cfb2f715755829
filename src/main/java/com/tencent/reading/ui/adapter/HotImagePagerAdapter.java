/*
 * Shows each hot-image page by loading its "image" URL into the TouchImageView at once. When that
 * call returns true and a compressed URL exists, it also fetches the compressed bitmap
 * asynchronously and puts it on the view on the main thread.
 */
package com.tencent.reading.ui.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.thinker.imagelib.ImageLoader2;

import rx.android.schedulers.AndroidSchedulers;

public class HotImagePagerAdapter extends ImageDetailPagerAdapter {
    @Override
    public void loadImageAt(final int position, final TouchImageView imageView) {
        // Unlike the parent, an out-of-range position returns without touching the view.
        if (items2 == null || position < 0 || position >= items2.size()) {
            return;
        }

        // Tags the view with its page position, as the parent does.
        imageView.setTag(position);
        final Bundle bundle = items2.get(position);
        String url = bundle.getString("image");
        String compressUrl = bundle.getString("compressUrl");
        // The compressed fetch starts only when loadImage returns true and compressUrl is
        // non-empty.
        if (imageView.loadImage(url, null, 0, false)) {
            if (compressUrl != null && !"".equals(compressUrl)) {
                ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext())
                        .loadUrl(compressUrl).getBitmapAsync()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<Bitmap>() {
                            @Override
                            public void onNext(Bitmap bitmap) {
                                onBitmapLoaded(bitmap);
                            }

                            public void onBitmapLoaded(final Bitmap bitmap) {
                                // The super calls keep RxSubscriber's own handling.
                                super.onNext(bitmap);
                                // A null bitmap or a failed load shows the placeholder bitmap
                                // instead.
                                if (bitmap != null) {
                                    // This replaces whatever the first loadImage call showed.
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    imageView.setImageBitmap(BitmapLoader.getPlaceholderBitmap());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                imageView.setImageBitmap(BitmapLoader.getPlaceholderBitmap());
                            }
                        });
            }
        }
    }

}
