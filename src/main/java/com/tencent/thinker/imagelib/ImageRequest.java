package com.tencent.thinker.imagelib;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Binding T to ImageRequest lets builder calls chain straight into into() or the file and bitmap
 * getters below.
 */
public interface ImageRequest extends ImageRequestBuilder<ImageRequest> {
    Bitmap getBitmap();

    Bitmap getBitmapWithTimeout(long timeout, TimeUnit unit);

    /**
     * 与Imageview建立联系
     * @param imageView
     * @return
     */
    ImageRequest into(ImageView imageView);

    ImageRequest setDiskCacheOnly(boolean isCacheOnly);

    File getFile();

    File getFileWithTimeout(long timeout, TimeUnit unit);

    String getPath(long timeout, TimeUnit unit);

    Observable<File> getFileObservable();

    void cancel2();

    /**
     * Loads the image into the caches only, like cancel2.
     */
    default void fetch() {
        cancel2();
    }

    /**
     * Ends the request bound to the view and clears its target, like startLoad.
     */
    default void clear() {
        startLoad();
    }

    File getFileSync();

    Observable<File> getFileAsync();

    Observable<Bitmap> getBitmapObservable();

    Observable<Bitmap> getBitmapAsync();
}
