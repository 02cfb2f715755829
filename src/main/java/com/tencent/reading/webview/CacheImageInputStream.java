/*
 * An InputStream that turns an asynchronous image load into blocking reads. The first read starts
 * the load: from the disk cache only, keyed on the Image's url for GIFs and its origUrl otherwise,
 * falling back to a network fetch of mImageUrl. The read then waits on mLock until the subscriber
 * sets mInputStream or signals failure. Once a file arrives, reads and the other stream calls go
 * to the buffered file stream, or to a JPEG re-encoding when the file is an animated format.
 * destroy() cancels the load and wakes waiting readers, which then return -1.
 */
package com.tencent.reading.webview;

import android.graphics.Bitmap;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.image.decode.decoder.ImageDecoder;
import com.tencent.reading.image.decode.result.ImageDecodeResult;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.system.Application;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.imageformat.ImageFormat;
import com.tencent.thinker.imagelib.imageformat.ImageFormatUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscription;

/**
 * 实现基于异步回调的 InputStream, 将异步回调转为同步调用的方式。阻塞等待异步回调后再返回读到的输入流进行读取操作
 */
public class CacheImageInputStream extends InputStream {

    private static final String TAG = "CacheImageInputStream";

    private static final boolean SHOW_LOG = false;

    /**
     * Guards mInputStream between the loader callback and the reading thread. Also used to wait
     * and notify.
     */
    protected final Object mLock = new Object();

    /**
     * 下载图片及分配数据流时锁住
     */
    protected InputStream mInputStream;

    protected String mImageUrl;

    private Image imageObj;

    private ImageRequest mImageLoaderOption;
    /**
     * Set once downloadImage has subscribed, so later reads do not start a second load.
     */
    protected boolean mDownloadingImage;

    /**
     * Volatile because destroy() may run on a thread other than the reader.
     */
    private volatile boolean mIsDestroy;

    public CacheImageInputStream(String url, Image image) {
        mImageUrl = url;
        imageObj = image;
    }

    private void waitInputStream() {
        if (mIsDestroy) {
            return;
        }
        synchronized (mLock) {
            // Rechecked under the lock, so a stream set or a destroy just before this point needs no wait.
            if (mInputStream == null && !mIsDestroy) {
                try {
                    // Waits once. The loader's notifyAll on success or error, or the one in
                    // destroy(), ends the wait.
                    mLock.wait();
                } catch (InterruptedException ex) {
                    // After an interrupt the method returns. If no stream is set yet, readImpl
                    // then returns -1.
                    LogUploader.error(TAG, "waitInputStream, url:" + mImageUrl + " ThreadId:" + Thread.currentThread().getId() + " error:" + ex.getMessage(), ex);
                }
            }
        }
    }


    @Override
    public int read() throws IOException {
        // The single-byte form passes no buffer. readImpl calls read() on the loaded stream
        // instead.
        return readImpl(null, 0, 0, true);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return readImpl(buffer, 0, buffer.length, false);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return readImpl(buffer, byteOffset, byteCount, false);
    }

    private int readImpl(byte[] buffer, int byteOffset, int byteCount, boolean readSingleByte) throws IOException {
        if (mIsDestroy) {
            return -1;
        }

        // The first read of any kind starts the load, on the reading thread.
        if (!mDownloadingImage) {
            downloadImage();
        }

        if (mInputStream == null) {
            waitInputStream();
        }

        int result = -1;
        // Stays null when the load failed, the file was missing, decoding gave no bitmap, or the
        // stream was destroyed. Each of these reads as end of stream, -1.
        if (mInputStream != null) {
            result = readSingleByte ? mInputStream.read() : mInputStream.read(buffer, byteOffset, byteCount);
        } else {
            LogUploader.error(TAG, "read, inputStream is null, close, return -1, url:" + mImageUrl);
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        // Before the image has loaded this does nothing, and the load subscription stays active.
        if (mInputStream != null) {
            try {
                mInputStream.close();
                if (imageLoadSubscription != null && !imageLoadSubscription.isUnsubscribed()) {
                    imageLoadSubscription.unsubscribe();
                }
            } catch (IOException ex) {
                LogUploader.error(TAG, "close, url:" + mImageUrl + " error:" + ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void mark(int readlimit) {
        if (mInputStream != null) {
            mInputStream.mark(readlimit);
        } else {
            super.mark(readlimit);
        }
    }


    @Override
    public long skip(long byteCount) throws IOException {
        if (mInputStream != null) {
            return mInputStream.skip(byteCount);
        } else {
            // InputStream's default skip reads through read(byte[], int, int), so skipping before
            // the load still starts the download and blocks.
            return super.skip(byteCount);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // Without a loaded stream this is silently a no-op, and no IOException is thrown.
        if (mInputStream != null) {
            try {
                mInputStream.reset();
            } catch (IOException ex) {
                throw ex;
            }
        }
    }

    @Override
    public int available() throws IOException {
        int result = 0;
        if (mInputStream != null) {
            result = mInputStream.available();
        } else {
            // InputStream's default reports 0 before the image has loaded.
            result = super.available();
        }

        return result;
    }

    @Override
    public boolean markSupported() {
        boolean markSupported;
        if (mInputStream != null) {
            markSupported = mInputStream.markSupported();
        } else {
            // False until the image has loaded, because InputStream does not support mark.
            markSupported = super.markSupported();
        }

        return markSupported;
    }

    private InputStream convertBitmapToStream(Bitmap bm) {
        InputStream result = null;

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole bitmap is held in memory and re-encoded as JPEG at quality 70. Any failure
            // is logged and returns null, which readers see as -1.
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            result = new ByteArrayInputStream(baos.toByteArray());
        }
        catch (Exception e)
        {
            LogUploader.error(TAG, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Kept so close() and destroy() can unsubscribe from a load still in flight.
     */
    private Subscription imageLoadSubscription;

    protected void downloadImage() {

        Observable<File> requestButton = null;
        String cacheKey=null;

        // GIFs use getUrl() as the disk-cache key and other images use getOrigUrl(). A missing key
        // leaves cacheKey empty and skips the cache attempt.
        if (imageObj != null) {
            if ("1".equals(imageObj.getIsGif())) {
                if (imageObj.getUrl() != null && imageObj.getUrl().length() > 0) {
                    cacheKey = imageObj.getUrl();
                }else {
                    cacheKey = "";
                }
            } else {
                if (imageObj.getOrigUrl() != null && imageObj.getOrigUrl().length() > 0) {
                    cacheKey = imageObj.getOrigUrl();
                }else {
                    cacheKey = "";
                }
            }

            if(cacheKey.length()>0){
                // A cache miss or error switches to the network request. Both requests are built
                // here, cache first, so mImageLoaderOption ends up holding the network one.
                requestButton =  getCacheFile(cacheKey).onErrorResumeNext(getFile(mImageUrl));
            }
        }

        if(requestButton == null){
            // With no Image object or no cache key, only the network fetch of mImageUrl is used.
            requestButton = getFile(mImageUrl);
        }

        imageLoadSubscription = requestButton.subscribe(new RxSubscriber<File>() {
            @Override
            public void onNext(File file) {
               onFileLoaded(file);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUploader.error(TAG, "downloadImage onError ThreadId:" + Thread.currentThread().getId() + " mUrl:" + mImageUrl);
                // Wakes the waiting reader without setting a stream, so its read returns -1.
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            }

            public void onFileLoaded(File file) {
                super.onNext(file);

                synchronized (mLock) {
                    if (file.exists()) {
                        try {

                            // Only the animated format is decoded. Every other format, including
                            // static images, is streamed straight from the file.
                            boolean isDynamicGif = ImageFormatUtils.detectFormat(file.getPath()) == ImageFormat.SHARPP_ANIMATE;
                            if (!isDynamicGif) {
                                mInputStream = new BufferedInputStream(new FileInputStream(file));
                            } else {
                                ImageDecodeResult imageDecodeResult = new ImageDecoder(file.getPath()).decode();
                                if (imageDecodeResult != null) {
                                    Bitmap bitmap = imageDecodeResult.bitmap;
                                    if (bitmap != null) {
                                        mInputStream = convertBitmapToStream(bitmap);
                                    }
                                }
                            }

                        } catch (FileNotFoundException ex) {
                            LogUploader.error(TAG, "downloadImage, onResponse FileNotFoundException, filePath:" + file.getPath() + " ThreadId:" + Thread.currentThread().getId() + " mUrl:" + mImageUrl);
                        }
                    } else {
                        LogUploader.error(TAG, "downloadImage, onResponse fileNot exist, filePath:" + file.getPath() + " ThreadId:" + Thread.currentThread().getId() + " mUrl:" + mImageUrl);
                    }

                    // Signals under the lock after mInputStream is assigned, so a woken reader
                    // sees the stream or sees that it stayed null.
                    mLock.notifyAll();
                }
            }
        });

        mDownloadingImage = true;
    }

    private Observable<File> getCacheFile(String url) {
        mImageLoaderOption = ImageLoader2.getInstance()
                .with(Application.getInstance().getApplicationContext())
                .loadUrl(url)
                .setDiskCacheOnly(true);
        // setDiskCacheOnly(true) makes this request fail rather than download when the image is
        // not cached.
        return mImageLoaderOption.getFileObservable();
    }

    private Observable<File> getFile(String url) {
        mImageLoaderOption = ImageLoader2.getInstance()
                .with(Application.getInstance().getApplicationContext())
                .priority(Priority.HIGH)
                .loadUrl(url);
        return mImageLoaderOption.getFileObservable();
    }

    public void destroy() {
        // Set first, so reads that start after this return -1 at once.
        mIsDestroy = true;
        if (imageLoadSubscription != null && !imageLoadSubscription.isUnsubscribed()) {
            imageLoadSubscription.unsubscribe();
        }

        if (mImageLoaderOption != null) {
            mImageLoaderOption.cancel2();
        }

        synchronized (mLock) {
            // Wakes any reader still blocked in waitInputStream. It rechecks nothing and returns
            // -1.
            mLock.notifyAll();
        }
    }
}
