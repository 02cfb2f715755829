/*
 * Serves the push module's image requests by loading the URL as a bitmap observable through
 * ImageLoader2 and delivering results on the Android main thread. Success and failure are passed
 * to the push-side callback with the original url and tag, and a null callback just suppresses
 * notification.
 */
package com.tencent.reading.push.bridge.impl;

import android.graphics.Bitmap;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.push.bridge.ImageLoader;
import com.tencent.reading.push.bridge.hooks.ImageHook;
import com.tencent.reading.system.Application;
import com.tencent.thinker.imagelib.ImageLoader2;

import rx.android.schedulers.AndroidSchedulers;

public class PushImageLoaderImpl implements ImageHook.Callback {

    @Override
    public void loadImage(final String url, final String tag, final ImageLoader.ImageType type, final ImageLoader.ImageCallback callback) {
        ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(url).getBitmapObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber() {

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (callback != null) {
                    callback.onFail(url, tag, null);
                }
            }

            @Override
            public void onNext(Object object) {
                // Each item is cast to Bitmap, so any other item type throws here.
                Bitmap result = (Bitmap) object;
                super.onNext(result);
                if (callback != null) {
                    callback.onSuccess(url, tag, result);
                }
            }
        });
    }
}
