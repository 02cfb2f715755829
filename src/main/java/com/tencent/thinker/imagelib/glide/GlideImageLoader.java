/*
 * Builds and runs Glide image requests from settings collected through a chain of setters on
 * shared fields. `buildRequest` is the central step: it resolves a Glide `RequestManager` from the
 * bound context, picks the resource type and model, and assembles transitions, scale and rounding
 * transformations, cache and priority options. It also attaches a listener that fans results out
 * to every registered `ImageLoadListener` and releases tracking state. Callers either load into an
 * `ImageView` or a size-only target, block on a `FutureTarget` for a `File` or `Bitmap`, or
 * subscribe to RxJava observables that register a temporary listener. A context and a model must
 * be set before any of these load paths runs.
 */
package com.tencent.thinker.imagelib.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.thinker.imagelib.BaseImageRequest;
import com.tencent.thinker.imagelib.DiskCacheStrategy;
import com.tencent.thinker.imagelib.DownSampleStrategy;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.ImageLibrary;
import com.tencent.thinker.imagelib.ImageLoadListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.ImageRequestBuilder;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.RoundingParams;
import com.tencent.thinker.imagelib.glide.listener.ImageRequestListener;
import com.tencent.thinker.imagelib.glide.loader.ImageRequestTracker;
import com.tencent.thinker.imagelib.glide.sharpp.drawable.SharpAnimatedDrawable;
import com.tencent.thinker.imagelib.glide.sharpp.drawable.SharpTransformation;
import com.tencent.thinker.imagelib.glide.target.ImageViewTarget;
import com.tencent.thinker.imagelib.glide.target.SizeRequestTarget;
import com.tencent.thinker.imagelib.glide.transform.FaceScaleTransformation;
import com.tencent.thinker.imagelib.glide.transform.ImageDecodeOptions;
import com.tencent.thinker.imagelib.glide.transform.RoundedParamsTransformation;
import com.tencent.thinker.imagelib.report.ImagePerformanceReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class GlideImageLoader extends BaseImageRequest {

    /**
     * Resolved lazily by `buildRequest` on first use and then reused by later builds,
     * `createSizeTarget` and `startLoad`.
     */
    protected RequestManager requestManager;
    /**
     * Chooses what `buildRequest` asks Glide to produce; the file and bitmap paths overwrite it
     * before each build, so the last path used decides the type for the next build.
     */
    protected ResourceType resourceType;
    protected ScaleType glideScaleType;
    protected DownsampleStrategy downsampleStrategy;
    /**
     * The most recent target or future handed to Glide, kept so `startLoad` can cancel and clear
     * it.
     */
    protected Target currentTarget;
    /**
     * Schedulers used by the observable paths: subscribe and observe for the async observables,
     * blocking for the timeout variants that wait on a latch.
     */
    private rx.Scheduler subscribeScheduler;
    private rx.Scheduler observeScheduler;
    private rx.Scheduler blockingScheduler;
    /**
     * Passed to the request options in `buildRequest`; replaced only through `diskCacheStrategy`
     * with a non-null value.
     */
    protected com.bumptech.glide.load.engine.DiskCacheStrategy glideDiskCacheStrategy;

    public GlideImageLoader(rx.Scheduler subscribeScheduler, JobRegistry jobRegistry,
                            rx.Scheduler observeScheduler, rx.Scheduler blockingScheduler) {
        // Defaults used when no setter overrides them: drawable output, Glide's default
        // downsampling, center-crop scaling and automatic disk caching.
        this.resourceType = ResourceType.DRAWABLE;
        this.downsampleStrategy = DownsampleStrategy.DEFAULT;
        this.glideScaleType = ScaleType.CENTER_CROP;
        this.glideDiskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
        this.subscribeScheduler = subscribeScheduler;
        this.jobRegistry = jobRegistry;
        this.observeScheduler = observeScheduler;
        this.blockingScheduler = blockingScheduler;
    }

    public ImageRequest bindContext(Context context) {
        // Must be called before any load, because `getRequestManager` derives the Glide manager
        // from this context.
        this.context = context;
        return this;
    }

    private RequestManager getRequestManager() {
        // Returns null if every attempt fails, in which case `buildRequest` returns null and the
        // callers report an error or return null.
        RequestManager r = null;
        if (this.context instanceof Activity) {
            // `Glide.with` on a destroyed Activity is rejected by Glide, so a destroyed Activity
            // goes straight to the application context.
            if (!((Activity) this.context).isDestroyed()) {
                try {
                    r = Glide.with((Activity) this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The model is reported when one is bound; before any load method runs the
                    // report carries an empty string.
                    ImagePerformanceReporter.getInstance().reportError("error_get_request_manager", e, (this.modelBinding != null) ? this.modelBinding.model : "");
                    try {
                        // Falls back to the application-wide manager, so the request is no longer
                        // tied to the Activity lifecycle.
                        r = Glide.with(ImageLibrary.getAppContext());
                    } catch (Exception e_) {
                        e_.printStackTrace();
                        ImagePerformanceReporter.getInstance().reportError("error_get_request_manager", e_, (this.modelBinding != null) ? this.modelBinding.model : "");
                    }
                }
            } else {
                r = Glide.with(ImageLibrary.getAppContext());
            }
        } else {
            try {
                // Non-Activity contexts, such as the application context or a Fragment's context,
                // go through the generic `Glide.with(Context)` overload.
                r = Glide.with(this.context);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    r = Glide.with(ImageLibrary.getAppContext());
                } catch (Exception e_) {
                    e_.printStackTrace();
                }
            }
        }
        return r;
    }

    @Override
    public ImageRequest into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    @Override
    public ImageRequest asBitmap() {
        // Sets the resource type to DRAWABLE, the same value the constructor uses, so
        // `clearTarget` takes its `ImageViewTarget` branch.
        this.resourceType = ResourceType.DRAWABLE;
        return this;
    }

    @Override
    public ImageRequest loadUrl(String url) {
        // Each load method replaces the model binding; `buildRequest` reads it unconditionally, so
        // one of them must run before any request is built.
        this.modelBinding = new ModelBinding(ModelType.STRING, url);
        return this;
    }

    @Override
    public ImageRequest loadResource(Integer res) {
        this.modelBinding = new ModelBinding(ModelType.INTEGER, res);
        return this;
    }

    @Override
    public ImageRequest load(Uri uri) {
        this.modelBinding = new ModelBinding(ModelType.URI, uri);
        return this;
    }

    @Override
    public ImageRequest loadFile(File file) {
        this.modelBinding = new ModelBinding(ModelType.FILE, file);
        return this;
    }

    @Override
    public void clearTarget() {
        // Starts the actual load into the bound `ImageView`: drawable requests go through
        // `ImageViewTarget`, which honours the fallback flag, and other types go straight into the
        // view and are cleared when the view detaches.
        if (this.resourceType == ResourceType.DRAWABLE) {
            ImageViewTarget target = new ImageViewTarget(this.imageView);
            target.setFallbackEnabled(this.fallbackEnabled);
            RequestBuilder request = this.buildRequest();
            // A null builder means no `RequestManager` could be obtained, and nothing is loaded.
            if (request != null) {
                this.currentTarget = request.into(target);
            }
        } else {
            RequestBuilder request = this.buildRequest();
            if (request != null) {
                this.currentTarget = request.into(this.imageView)
                        .clearOnDetach();
            }
        }
    }

    @Override
    public rx.Observable<File> getFileObservable() {

        // The body runs once per subscription, so each subscriber gets its own listener and its
        // own Glide request; nothing happens until someone subscribes.
        Observable<File> observable = rx.Observable.create(new Action1<Emitter<File>>() {
            public void call(Emitter<File> observer) {
                // Written here rather than at observable creation, because `buildRequest` below
                // reads this shared field at subscription time.
                resourceType = ResourceType.FILE;
                // Every subscription adds another listener, which is removed again when the
                // subscription ends.
                final ImageLoadListener listener = new EmptyImageListener() {
                    @Override
                    public void onLoadFail(Exception exception) {
                        // Any load failure is reported to the subscriber as an error, and the
                        // original exception is not passed on.
                        observer.onError(new RuntimeException("resource type expected to be file"));
                    }

                    @Override
                    public void onLoadSuccess(Object resource, int w, int h) {
                        super.onLoadSuccess(resource, w, h);
                        // Only a `File` resource completes the stream; any other resource type
                        // ends it with an error.
                        boolean valid = resource instanceof File;
                        if (valid) {
                            File file = (File) resource;
                            observer.onNext(file);
                            observer.onCompleted();
                        } else {
                            observer.onError(new RuntimeException("resource type expected to be file"));
                        }
                    }
                };
                addListener(listener);
                // Unsubscribing removes only this subscription's listener, which keeps the shared
                // listener list from growing across repeated subscriptions.
                observer.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        listeners.remove(listener);
                    }
                });
                RequestBuilder requestBuilder = buildRequest();
                if (requestBuilder != null) {
                    // 结果通过上面的监听器回调
                    requestBuilder.into(new com.bumptech.glide.request.target.CustomTarget() {
                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                        }
                    });
                } else {
                    observer.onError(new RuntimeException("requestBuild is null"));
                }
            }
        }, Emitter.BackpressureMode.BUFFER);

        // The Glide request is set up on the subscribe scheduler, and results are delivered on the
        // observe scheduler.
        observable = observable.subscribeOn(this.subscribeScheduler);
        observable = observable.observeOn(this.observeScheduler);

        return observable;

    }

    @Override
    public rx.Observable<File> getFileAsync() {
        // Restricts the request to cached data through `onlyRetrieveFromCache`, so an uncached
        // image fails instead of being downloaded.
        this.setDiskCacheOnly(true);
        return this.getFileObservable();
    }

    @Override
    public File getFileSync() {
        // Same cache-only restriction as `getFileAsync`, but it blocks the calling thread for up
        // to 15 seconds through `getFile`.
        this.setDiskCacheOnly(true);
        return this.getFile();
    }


    @Override
    public String getPath(long timeout, TimeUnit timeUnit) {

        // Returns null when the file could not be retrieved within the timeout or the load failed.
        File file = this.getFileWithTimeout(timeout, timeUnit);
        String path = null;
        if (file != null) {
            path = file.getPath();
        }
        return path;
    }

    @Override
    public File getFileWithTimeout(final long timeout, final TimeUnit timeUnit) {

        // The latch lets the caller wait on a download that runs on the blocking scheduler. Both
        // the success and error callbacks count it down, so the wait ends early in either case.
        final CountDownLatch latch = new CountDownLatch(1);
        final ValueHolder<File> resultHolder = new ValueHolder<>();

        this.setDiskCacheOnly(true);

        Observable<File> observable = rx.Observable.create(new Action1<Emitter<File>>() {
            public void call(Emitter<File> observer) {
                // Blocks on the Glide future for up to the same timeout, so the whole call waits
                // roughly the timeout at most. For example, with 5 seconds and a 7-second load,
                // the future gives up at about 5 seconds and null is returned.
                File file = downloadFileWithTimeout(timeout, timeUnit);
                if (file != null) {
                    observer.onNext(file);
                    observer.onCompleted();
                } else {
                    observer.onError(new RuntimeException("resource type expected to be file"));
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
        observable.subscribeOn(blockingScheduler).subscribe(new Action1<File>() {
            public void call(File file) {
                resultHolder.value = file;
                latch.countDown();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // Errors only release the latch; the holder keeps null, which is what the caller
                // receives.
                latch.countDown();
            }
        });
        try {
            // The boolean result is ignored: on timeout the method simply returns whatever the
            // holder contains, which is null if the download has not finished.
            latch.await(timeout, timeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return resultHolder.value;
    }

    @Override
    public Bitmap getBitmapWithTimeout(final long timeout, final TimeUnit timeUnit) {

        final CountDownLatch latch = new CountDownLatch(1);
        final ValueHolder<Bitmap> resultHolder = new ValueHolder<>();

        // Bitmap counterpart of `getFileWithTimeout`, with the same cache-only restriction, latch
        // handling and null-on-failure result.
        this.setDiskCacheOnly(true);

        Observable<Bitmap> observable = rx.Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> observer) {
                // Runs on the blocking scheduler, and the wait is bounded by the future's own
                // timeout inside `downloadBitmapWithTimeout`.
                Bitmap bitmap = downloadBitmapWithTimeout(timeout, timeUnit);
                if (bitmap != null) {
                    observer.onNext(bitmap);
                    observer.onCompleted();
                } else {
                    observer.onError(new RuntimeException("resource type expected to be Bitmap"));
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
        observable.subscribeOn(blockingScheduler).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                resultHolder.value = bitmap;
                latch.countDown();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                latch.countDown();
            }
        });

        try {
            // Returns null when the latch times out or the load failed; an interrupt is printed
            // and also yields the current holder value.
            latch.await(timeout, timeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return resultHolder.value;
    }

    @Override
    public rx.Observable<Bitmap> getBitmapObservable() {

        Observable<Bitmap> observable = rx.Observable.create(new Action1<Emitter<Bitmap>>() {
            public void call(Emitter<Bitmap> observer) {
                // Set per subscription because `buildRequest` reads it when the request is built,
                // just below.
                resourceType = ResourceType.BITMAP;
                final ImageLoadListener listener = new EmptyImageListener() {
                    @Override
                    public void onLoadFail(Exception exception) {
                        // Calls the base listener first, then ends the stream with an error that
                        // does not carry the original exception.
                        super.onLoadFail(exception);
                        observer.onError(new RuntimeException("resource type expected to be Bitmap"));
                    }

                    @Override
                    public void onLoadSuccess(Object resource, int w, int h) {
                        super.onLoadSuccess(resource, w, h);
                        boolean valid = resource instanceof Bitmap;
                        if (valid) {
                            Bitmap bitmap = (Bitmap) resource;
                            if (bitmap != null) {
                                observer.onNext(bitmap);
                                observer.onCompleted();
                            } else {
                                observer.onError(new RuntimeException("resource type expected to be Bitmap"));
                            }
                        } else {
                            observer.onError(new RuntimeException("resource type expected to be Bitmap"));
                        }
                    }
                };
                // The listener lives in the shared list until the subscription is cancelled.
                // `buildRequest` fans results out to a copy of that list, so removal during a
                // callback is allowed.
                addListener(listener);
                observer.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        listeners.remove(listener);
                    }
                });
                RequestBuilder requestBuilder = buildRequest();
                if (requestBuilder != null) {
                    // 结果通过上面的监听器回调
                    requestBuilder.into(new com.bumptech.glide.request.target.CustomTarget() {
                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                        }
                    });
                } else {
                    observer.onError(new RuntimeException("requestBuilder is null"));
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
        // Same threading as the file observable: set up on the subscribe scheduler and delivered
        // on the observe scheduler.
        observable = observable.subscribeOn(this.subscribeScheduler);
        observable = observable.observeOn(this.observeScheduler);
        return observable;
    }

    @Override
    public rx.Observable<Bitmap> getBitmapAsync() {
        // Limits the bitmap observable to cached data only, as `getFileAsync` does for files.
        this.setDiskCacheOnly(true);
        return this.getBitmapObservable();
    }

    /**
     * 同步方式获取文件, 超时时间为15s
     */
    @Override
    public File getFile() {
        return downloadFileWithTimeout(15, TimeUnit.SECONDS);
    }

    private File downloadFileWithTimeout(long timeout, TimeUnit timeUnit) {
        // Must be set before `buildRequest`, because the resource type decides what the Glide
        // `RequestBuilder` produces.
        this.resourceType = ResourceType.FILE;
        RequestBuilder request = buildRequest();

        if (request == null) {
            return null;
        }

        // `submit()` starts the request at its original size, and the future is stored so
        // `startLoad` can cancel it while this thread is still waiting.
        FutureTarget future = request.submit();
        currentTarget = future;
        File file = null;
        try {
            // Execution failures, interrupts and timeouts are all printed and swallowed, leaving
            // the result null.
            file = (File) future.get(timeout, timeUnit);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        } catch (TimeoutException te) {
            te.printStackTrace();
        } finally {
            if (future != null) {
                // Cancelling in `finally` releases the Glide request in every case, after success
                // as well as after a timeout.
                future.cancel(false);
            }
        }
        return file;
    }

    /**
     * 同步方式获取图片, 超时时间为15s
     */
    @Override
    public Bitmap getBitmap() {
        return downloadBitmapWithTimeout(15, TimeUnit.SECONDS);
    }

    private Bitmap downloadBitmapWithTimeout(long timeout, TimeUnit timeUnit) {
        // Same pattern as `downloadFileWithTimeout`, but it requests a `Bitmap` and casts the
        // future's result to it.
        this.resourceType = ResourceType.BITMAP;
        RequestBuilder request = buildRequest();

        if (request == null) {
            return null;
        }

        FutureTarget future = request.submit();
        currentTarget = future;
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) future.get(timeout, timeUnit);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            if (future != null) {
                future.cancel(false);
            }
        }
        return bitmap;
    }

    @Override
    public void cancel2() {
        // Setting this flag makes `buildRequest` and `releaseTarget` skip the
        // `ImageRequestTracker`, and it tags the request listener.
        this.blur = true;
        RequestBuilder request = buildRequest();
        if (request != null) {
            // `buildRequest` runs before `createSizeTarget` is evaluated, so `requestManager` is
            // already resolved when the size target is created.
            currentTarget = request.into(createSizeTarget());
        }
    }

    protected SizeRequestTarget createSizeTarget() {
        // Requests the source at its original dimensions, without a view to size against.
        return SizeRequestTarget.create(this.requestManager, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 生成Glide请求并注册加载回调
     */
    public RequestBuilder buildRequest() {
        // Recorded along with `endBuild`, but neither value is read later in this method.
        long startBuild = System.currentTimeMillis();
        if (this.requestManager == null) {
            this.requestManager = getRequestManager();
        }
        if (this.requestManager == null) {
            return null;
        }
        RequestBuilder request = null;
        // The resource type picks the Glide builder, for example drawable, bitmap or file, and the
        // model binding then supplies the URL, resource id, URI or file.
        request = this.resourceType.as(this.requestManager);
        request = this.modelBinding.load(request);

        // A fresh listener is made on every build, so a rebuild replaces the key that
        // `releaseTarget` later untracks and removes.
        this.requestListener = new ImageRequestListener(priority, cacheOnDisk, cacheInMemory, preload, dontAnimate, circleCrop, skipMemoryCache);
        this.requestListener.setModel(this.modelBinding);
        this.requestListener.setBlur(this.blur);

        // `skipMemoryCache`, set through `setUseFadeFlag` or `blur(boolean)`, registers the shared
        // listener list under this request's key. `releaseTarget` removes it again.
        if (this.skipMemoryCache) {
            ImageJob job = jobRegistry.addRequest(this.requestListener.getKey(), listeners);
            this.requestListener.setJob(job);
        }

        // Cross-fade is applied only above API 23, that is, from Android 7.0 onward.
        boolean isNApi = Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
        if (this.useAnimation && isNApi) {
            DrawableCrossFadeFactory.Builder factory;
            // `height`, set by `setRoundedCornerRadius` or `placeholder(int)`, is passed as the
            // cross-fade duration in milliseconds. For example, `placeholder(250)` fades over 250
            // ms, while zero or less uses Glide's default duration.
            if (this.height > 0) {
                factory = new DrawableCrossFadeFactory.Builder(this.height);
            } else {
                factory = new DrawableCrossFadeFactory.Builder();
            }
            factory.setCrossFadeEnabled(true);
            // File requests get no transition, because only drawable and bitmap builders accept
            // these transition options.
            if (this.resourceType == ResourceType.DRAWABLE) {
                request = request.transition(DrawableTransitionOptions.withCrossFade(factory));
            } else if (this.resourceType == ResourceType.BITMAP) {
                request = request.transition(BitmapTransitionOptions.withCrossFade(factory));
            }
        }

        RequestOptions options = new RequestOptions().placeholder(placeholder);
        BitmapTransformation scaleTransformation = this.glideScaleType.getTransformation();
        // A face scale type needs face dimensions. In debug builds a missing value throws;
        // otherwise the transformation proceeds without them.
        if (scaleTransformation instanceof FaceScaleTransformation) {
            if (this.faceDimen == null) {
                boolean debug = ImageLibrary.isDebugMode();
                if (debug) {
                    throw new RuntimeException("faceDimen should not be null when face scaleType");
                }
            } else {
                ((FaceScaleTransformation) scaleTransformation).setFaceDimen(this.faceDimen);
            }
        }

        Transformation transfor = null;
        // Invalid rounding parameters abort only in debug mode; release builds carry on with the
        // values as given.
        boolean valid = this.requestOptions.isValid();
        if (!valid) {
            boolean debug = ImageLibrary.isDebugMode();
            if (debug) {
                throw new RuntimeException("roundParams must be positive");
            }
        }
        boolean tempBool = this.requestOptions.isCircle();
        // Rounding is needed when a circle is requested or any corner radius is positive. The
        // scale transformation then runs first and the rounding is applied to its output.
        boolean needRound = tempBool || this.requestOptions.topLeft > 0 || this.requestOptions.topRight > 0
                || this.requestOptions.bottomRight > 0 || this.requestOptions.bottomLeft > 0;
        if (needRound) {
            RoundedParamsTransformation thumb = new RoundedParamsTransformation(this.requestOptions);
            MultiTransformation top = new MultiTransformation<>(scaleTransformation, thumb);
            transfor = top;
        } else {
            // Without rounding, a transformation is taken again from the scale type instead of
            // reusing the face-configured instance from above.
            transfor = this.glideScaleType.getTransformation();
        }

        if (ImageLibrary.isDownloadEnabled()) {
            // When downloads are enabled, an extra step that carries the request listener is
            // chained after the scale and rounding transformations.
            transfor = new MultiTransformation<>(transfor, new ImageDecodeOptions().setRequestListener(this.requestListener));
        }
        options = options.transform(transfor);
        // Both values must be positive. `override(w, h)` stores w in `placeholderResId` and h in
        // `width`, so `override(200, 100)` becomes Glide `override(200, 100)`.
        if (this.placeholderResId > 0 && this.width > 0) {
            options = options.override(this.placeholderResId, this.width);
        }
        // `roundedCorners` holds the flag from `setDiskCacheOnly`. When it is true, Glide serves
        // only cached data and fails rather than fetching from the source.
        options = options.onlyRetrieveFromCache(this.roundedCorners);
        options = options.downsample(this.downsampleStrategy);
        // Stores the listener in the request options under `DATA_KEY`, where components that read
        // Glide options can look it up.
        options = options.set(ImageRequestListener.DATA_KEY, this.requestListener);
        // The same transformation is applied optionally to Sharp and WebP animated drawables, so
        // animated frames get the same scaling and rounding as static images.
        options = options.optionalTransform(SharpAnimatedDrawable.class, new SharpTransformation(transfor));
        options = options.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transfor));
        com.bumptech.glide.Priority glidePriority = this.toGlidePriority(priority);
        options = options.priority(glidePriority);

        options.diskCacheStrategy(this.glideDiskCacheStrategy);

        request = request.apply(options);
        request = request.listener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                // The request listener learns of the failure first. If it is not done yet and
                // Glide recorded at least one cause, the disk cache entry for this key is deleted.
                if (GlideImageLoader.this.requestListener != null) {
                    GlideImageLoader.this.requestListener.onFinished(false, e);

                    if (!GlideImageLoader.this.requestListener.isDone()) {
                        if ((e != null && e.getCauses() != null && e.getCauses().size() > 0)) {
                            ImageLoader2.getInstance().deleteDiskCache(GlideImageLoader.this.requestListener.getKey());
                        }
                    }
                }
                // Tracking and job registration are released before listeners are notified, on
                // failure as well as on success.
                releaseTarget();
                if (listeners != null && listeners.size() > 0) {
                    // Iterating over a copy allows listeners, such as the observable ones, to
                    // remove themselves during the callback without breaking the loop.
                    for (ImageLoadListener listener : new ArrayList<>(listeners)) {
                        listener.onLoadFail(e);
                    }
                }
                // Returning false lets Glide continue its normal handling, such as notifying the
                // target and showing the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                if (GlideImageLoader.this.requestListener != null) {
                    GlideImageLoader.this.requestListener.onFinished(true, null);
                }
                releaseTarget();

                // In debug builds each successful load is logged with its data source, fade flag,
                // rounding parameters, scale type and model.
                boolean debug = ImageLibrary.isDebugMode();
                if (debug) {
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append("onResourceReady").
                            append("  [DataSource] = ").append(dataSource.name()).
                            append(" [UseFadeTransition] = ").append(GlideImageLoader.this.useAnimation)
                            .append(" [RoundParams] = ").append(GlideImageLoader.this.requestOptions == null ? " null " : GlideImageLoader.this.requestOptions.toString())
                            .append(" [ScaleType ] = ").append(GlideImageLoader.this.glideScaleType.name())
                            .append(" [Url] = ").append(GlideImageLoader.this.modelBinding.model.toString());
                    ImageLibrary.log("GlideImageLoaderOption", messageBuilder.toString(), true);
                }
                // `errorResId`, set through `width(int)`, becomes the loop count of GIF and Sharp
                // animations when it is zero or greater; negative values leave the loop count
                // unchanged.
                if (resource instanceof Animatable && GlideImageLoader.this.errorResId >= 0) {
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).setLoopCount(GlideImageLoader.this.errorResId);
                    } else if (resource instanceof SharpAnimatedDrawable) {
                        ((SharpAnimatedDrawable) resource).setLoopCount(GlideImageLoader.this.errorResId);
                    }
                }
                if (listeners != null && listeners.size() > 0) {
                    int width = 0;
                    int height = 0;
                    // The size reported to listeners is the drawable's intrinsic size or the
                    // bitmap's pixel size; any other resource, such as a `File`, is reported as 0
                    // by 0.
                    if (resource instanceof Drawable) {
                        width = ((Drawable) resource).getIntrinsicWidth();
                        height = ((Drawable) resource).getIntrinsicHeight();
                    } else if (resource instanceof Bitmap) {
                        width = ((Bitmap) resource).getWidth();
                        height = ((Bitmap) resource).getHeight();
                    }
                    for (ImageLoadListener listener : new ArrayList<>(listeners)) {
                        listener.onLoadSuccess(resource, width, height);
                    }
                }
                return false;
            }
        });

        // A nested `GlideImageLoader` supplied through `apply` builds its own full request, which
        // is used as this request's thumbnail.
        if (this.requestBuilder instanceof GlideImageLoader) {
            request = request.thumbnail(((GlideImageLoader) this.requestBuilder).buildRequest());
        }
        long endBuild = System.currentTimeMillis();
        // Started only after the builder is complete. Requests built with the blur flag set are
        // not tracked, which matches the skipped untrack in `releaseTarget`.
        this.requestListener.start();
        if (!blur) {
            ImageRequestTracker.getInstance().track(this.requestListener.getKey());
        }
        return request;
    }

    @Override
    public void startLoad() {
        // Despite its name, this tears down the current load: it releases tracking and the job,
        // cancels a pending future, and asks Glide to clear the last target.
        releaseTarget();
        if (this.currentTarget instanceof FutureTarget) {
            ((FutureTarget) this.currentTarget).cancel(false);
        }
        if (this.requestManager != null) {
            this.requestManager.clear(this.currentTarget);
        }
    }

    private void releaseTarget() {
        // With no request built yet there is no key, so nothing needs to be released.
        if (this.requestListener != null) {
            if (!this.blur) {
                ImageRequestTracker.getInstance().untrack(this.requestListener.getKey());
            }
            jobRegistry.removeRequest(this.requestListener.getKey(), this.listeners);
        }
    }

    @Override
    public ImageRequest scaleType(com.tencent.thinker.imagelib.ScaleType scaleType) {
        if (scaleType != null) {
            // A null argument keeps the previous scale type, which starts as center crop.
            this.glideScaleType = toGlideScaleType(scaleType);
        }
        return this;

    }

    @Override
    public ImageRequest downSampleStrategy(com.tencent.thinker.imagelib.DownSampleStrategy downSampleStrategy) {
        if (downSampleStrategy != null) {
            // A null argument keeps the previous strategy; the initial value is Glide's default
            // downsample strategy.
            this.downsampleStrategy = toGlideDownsampleStrategy(downSampleStrategy);
        }
        return this;
    }

    @Override
    public ImageRequest diskCacheStrategy(com.tencent.thinker.imagelib.DiskCacheStrategy diskCacheStrategy) {
        if (diskCacheStrategy != null) {
            this.glideDiskCacheStrategy = toGlideDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    @Override
    public ImageRequest skipMemoryCache(boolean isCircle) {
        // Stores the argument as the circle flag of the rounding parameters, which makes
        // `buildRequest` apply circular rounding.
        this.requestOptions.setCircle(isCircle);
        return this;
    }

    @Override
    public ImageRequest override(int width, int height) {
        // The two values reach `buildRequest` as Glide's override width and height, and both must
        // be positive for the override to apply.
        this.placeholderResId = width;
        this.width = height;
        return this;
    }

    public ImageRequest setSquareSize(int widthAndHeight) {
        // Makes the requested size square, for example 120 becomes a 120 by 120 override.
        this.placeholderResId = widthAndHeight;
        this.width = widthAndHeight;
        return this;
    }

    @Override
    public ImageRequest faceDimen(FaceDimen faceDimen) {
        this.faceDimen = faceDimen;
        return this;
    }

    @Override
    public ImageRequest placeholderDrawable(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequest setCrossFadeEnabled(boolean useAnimation) {
        this.useAnimation = useAnimation;
        return this;
    }

    public ImageRequest setRoundedCornerRadius(int roundedCornerRadius) {
        // `height` is later read as the cross-fade duration in `buildRequest`.
        this.height = roundedCornerRadius;
        return this;
    }

    public ImageRequest setFadeInEnabled(boolean cacheOnDisk) {
        // Each of these setters stores a flag that is passed only into the `ImageRequestListener`
        // constructor in `buildRequest`.
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    public ImageRequest setCenterCropEnabled(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
        return this;
    }


    @Override
    public ImageRequest width(int errorResId) {
        // The stored value is used as the animation loop count on success when it is zero or
        // greater.
        this.errorResId = errorResId;
        return this;
    }

    @Override
    public ImageRequest thumbnail(float radius) {
        // Sets all four corners to the same radius; any positive value makes `buildRequest` add
        // rounding.
        this.requestOptions.topLeft = radius;
        this.requestOptions.topRight = radius;
        this.requestOptions.bottomLeft = radius;
        this.requestOptions.bottomRight = radius;
        return this;
    }

    @Override
    public ImageRequest transformBounds(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Arguments are assigned in clockwise order starting at the top left, matching the
        // parameter order.
        this.requestOptions.topLeft = topLeft;
        this.requestOptions.topRight = topRight;
        this.requestOptions.bottomRight = bottomRight;
        this.requestOptions.bottomLeft = bottomLeft;
        return this;
    }

    @Override
    public ImageRequest apply(ImageRequestBuilder imageRequestBuilder) {
        // Only a `GlideImageLoader` instance here produces a thumbnail; other builder types are
        // stored but ignored by `buildRequest`.
        this.requestBuilder = imageRequestBuilder;
        return this;
    }

    @Override
    public ImageRequest addListener(ImageLoadListener imageLoadListener) {
        // The list is created on first use and shared with the job registry and the observable
        // listeners.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>(5);
        }
        this.listeners.add(imageLoadListener);
        return this;
    }

    public ImageRequest setDontTransform(boolean preload) {
        this.preload = preload;
        return this;
    }

    public ImageRequest setOnlyRetrieveCache(boolean onlyRetrieveCache) {
        // Stored as `fallbackEnabled`, which `clearTarget` passes to `ImageViewTarget`.
        this.fallbackEnabled = onlyRetrieveCache;
        return this;
    }

    @Override
    public ImageRequest priority(Priority p) {
        this.priority = p;
        return this;
    }

    @Override
    public ImageRequest requestOptions(RoundingParams params) {
        // A null argument keeps the current parameters; otherwise corners, border and circle are
        // copied field by field.
        if (params != null) {
            this.requestOptions.topLeft = params.topLeft;
            this.requestOptions.topRight = params.topRight;
            this.requestOptions.bottomRight = params.bottomRight;
            this.requestOptions.bottomLeft = params.bottomLeft;
            this.requestOptions.setBorder(params.getBorderColor(), params.getBorderWidth());
            this.requestOptions.setCircle(params.isCircle());
        }
        return this;
    }

    public ImageRequest setFlagB(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    @Override
    public ImageRequest sizeMultiplier(int borderColor, float borderWidth) {
        this.requestOptions.setBorder(borderColor, borderWidth);
        return this;
    }

    public ImageRequest setFlagC(boolean dontAnimate) {
        this.dontAnimate = dontAnimate;
        return this;
    }

    public ImageRequest setUseFadeFlag(boolean useFade) {
        // Sets `skipMemoryCache`, which makes `buildRequest` register a job for the listener list
        // in the job registry.
        this.skipMemoryCache = useFade;
        return this;
    }

    @Override
    public ImageRequest setDiskCacheOnly(boolean diskCacheOnly) {
        // Sets `roundedCorners`, which `buildRequest` passes to `onlyRetrieveFromCache`; the file
        // and bitmap helpers call this with true.
        this.roundedCorners = diskCacheOnly;
        return this;
    }

    @Override
    public ImageRequest placeholder(int placeholderId) {
        // The public methods from here on each delegate to one of the setters above, and the field
        // they finally write is the one each setter names.
        return this.setRoundedCornerRadius(placeholderId);
    }

    @Override
    public ImageRequest useAnimation(boolean useAnimation) {
        return this.setCrossFadeEnabled(useAnimation);
    }

    @Override
    public ImageRequest errorResId(int errorResId) {
        // Routes to `setSquareSize`, so `errorResId(80)` produces an 80 by 80 size override.
        return this.setSquareSize(errorResId);
    }

    @Override
    public ImageRequest cacheOnDisk(boolean cacheOnDisk) {
        return this.setDontTransform(cacheOnDisk);
    }

    @Override
    public ImageRequest cacheInMemory(boolean cacheInMemory) {
        return this.setOnlyRetrieveCache(cacheInMemory);
    }

    @Override
    public ImageRequest preload(boolean preload) {
        return this.setFadeInEnabled(preload);
    }

    @Override
    public ImageRequest dontAnimate(boolean dontAnimate) {
        return this.setCenterCropEnabled(dontAnimate);
    }

    @Override
    public ImageRequest circleCrop(boolean circleCrop) {
        return this.setFlagB(circleCrop);
    }

    @Override
    public ImageRequest roundedCorners(boolean roundedCorners) {
        return this.setFlagC(roundedCorners);
    }

    @Override
    public ImageRequest blur(boolean blur) {
        // Routes to `setUseFadeFlag`, which controls job registration; the tracker-related blur
        // field is set only by `cancel2`.
        return this.setUseFadeFlag(blur);
    }

    /**
     * 转换为Glide的优先级
     */
    protected com.bumptech.glide.Priority toGlidePriority(Priority priority) {
        // Any unlisted priority falls back to NORMAL. A null argument fails at the switch, so
        // `priority` must be set before `buildRequest`.
        com.bumptech.glide.Priority oriPriority = com.bumptech.glide.Priority.NORMAL;
        switch (priority) {
            case LOW:
                oriPriority = com.bumptech.glide.Priority.LOW;
                break;
            case MEDIUM:
                oriPriority = com.bumptech.glide.Priority.NORMAL;
                break;
            case HIGH:
                oriPriority = com.bumptech.glide.Priority.HIGH;
                break;
            default:
                break;
        }
        return oriPriority;
    }

    /**
     * 转换枚举类型为对应的ImageLoader的内部类型
     */
    private ScaleType toGlideScaleType(com.tencent.thinker.imagelib.ScaleType scaleType) {
        // Unlisted constants fall back to center crop, which is also the constructor default.
        ScaleType glideScaleType = null;
        switch (scaleType) {
            case FIT_XY:
                glideScaleType = ScaleType.FIT_XY;
                break;
            case FIT_START:
                glideScaleType = ScaleType.FIT_START;
                break;
            case FIT_CENTER:
                glideScaleType = ScaleType.FIT_CENTER;
                break;
            case FIT_END:
                glideScaleType = ScaleType.FIT_END;
                break;
            case FIT_Y_START:
                glideScaleType = ScaleType.FIT_Y_START;
                break;
            case CENTER:
                glideScaleType = ScaleType.CENTER;
                break;
            case CENTER_CROP:
                glideScaleType = ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                glideScaleType = ScaleType.CENTER_INSIDE;
                break;
            case GOLDEN_SELECTION:
                glideScaleType = ScaleType.GOLDEN_SELECTION;
                break;
            case MATRIX:
                glideScaleType = ScaleType.MATRIX;
                break;
            case FACE:
                glideScaleType = ScaleType.FACE;
                break;
            default:
                glideScaleType = ScaleType.CENTER_CROP;
                break;
        }
        return glideScaleType;
    }

    /**
     * 转换枚举类型为对应的ImageLoader的内部类型
     */
    private DownsampleStrategy toGlideDownsampleStrategy(DownSampleStrategy downSampleStrategy) {
        // Unlisted constants fall back to AT_MOST, not to the DEFAULT strategy that the
        // constructor starts with.
        DownsampleStrategy glideStrategy = null;
        switch (downSampleStrategy) {
            case AT_LEAST:
                glideStrategy = DownsampleStrategy.AT_LEAST;
                break;
            case AT_MOST:
                glideStrategy = DownsampleStrategy.AT_MOST;
                break;
            case CENTER_INSIDE:
                glideStrategy = DownsampleStrategy.CENTER_INSIDE;
                break;
            case CENTER_OUTSIDE:
                glideStrategy = DownsampleStrategy.CENTER_OUTSIDE;
                break;
            case FIT_CENTER:
                glideStrategy = DownsampleStrategy.FIT_CENTER;
                break;
            case NONE:
                glideStrategy = DownsampleStrategy.NONE;
                break;
            default:
                glideStrategy = DownsampleStrategy.AT_MOST;
                break;
        }
        return glideStrategy;
    }

    /**
     * 转换枚举类型为对应的ImageLoader的内部类型
     */
    private com.bumptech.glide.load.engine.DiskCacheStrategy toGlideDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Unlisted constants fall back to AUTOMATIC, the same value the constructor starts with.
        com.bumptech.glide.load.engine.DiskCacheStrategy glideStrategy = null;
        switch (diskCacheStrategy) {
            case ALL:
                glideStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
                break;
            case NONE:
                glideStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
                break;
            case DATA:
                glideStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.DATA;
                break;
            case RESOURCE:
                glideStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE;
                break;
            case AUTOMATIC:
                glideStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
                break;
            case DATA_SOURCE:
                // DATA_SOURCE gets a new DataSourceCacheStrategy instance on every call instead of a
                // shared constant.
                glideStrategy = new DataSourceCacheStrategy();
                break;
            default:
                glideStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
                break;
        }
        return glideStrategy;
    }

}
