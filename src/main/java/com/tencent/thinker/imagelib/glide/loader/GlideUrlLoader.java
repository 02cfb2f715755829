package com.tencent.thinker.imagelib.glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.tencent.thinker.imagelib.ImageLibrary;
import com.tencent.thinker.imagelib.glide.listener.ImageRequestListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads network images through the fetcher the app gives the image library (its own HTTP stack,
 * queues and formats). Without one, Glide's own HTTP fetcher loads them.
 */
public class GlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private static final int TIMEOUT_MS = 15000;

    private final ArrayPool arrayPool;

    public GlideUrlLoader(ArrayPool arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        ImageFetcher.Fetcher fetcher;
        try {
            fetcher = ImageLibrary.getGlideComponent();
        } catch (RuntimeException e) {
            fetcher = null;
        }
        DataFetcher<InputStream> dataFetcher = fetcher != null
                ? new AppDataFetcher(model, fetcher, options.get(ImageRequestListener.DATA_KEY), arrayPool)
                : new HttpUrlFetcher(model, TIMEOUT_MS);
        return new LoadData<>(model, dataFetcher);
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final ArrayPool arrayPool;

        public Factory(ArrayPool arrayPool) {
            this.arrayPool = arrayPool;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GlideUrlLoader(arrayPool);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * One fetch of a url by the app's fetcher. The stream it delivers is buffered through the
     * array pool so the decoders can mark and reset it.
     */
    private static final class AppDataFetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private final ImageFetcher.Fetcher fetcher;
        private final ImageRequestListener listener;
        private final ArrayPool arrayPool;
        private InputStream stream;

        AppDataFetcher(GlideUrl url, ImageFetcher.Fetcher fetcher, ImageRequestListener listener, ArrayPool arrayPool) {
            this.url = url;
            this.fetcher = fetcher;
            this.listener = listener;
            this.arrayPool = arrayPool;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            // Runs on a Glide source thread, which may be held here while fetching is paused.
            fetcher.waitIfLocked();
            ImageRequest request = new ImageRequest(url.toStringUrl());
            request.priority = toPriority(priority);
            request.listener = listener;
            // There is no SharpP decoder here, so only WebP is asked for.
            request.webp = true;
            request.sharp = false;
            fetcher.fetch(request, new ImageFetcher.FetchCallback() {
                @Override
                public void onSuccess(ImageResult result) {
                    stream = new RecyclableBufferedInputStream(result.getStream(), arrayPool);
                    callback.onDataReady(stream);
                }

                @Override
                public void onFailure(Exception e) {
                    fetcher.reportError(e);
                    callback.onLoadFailed(e);
                }

                @Override
                public void onCancel() {
                    callback.onLoadFailed(new IOException("image request cancelled: " + url));
                }
            });
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing left to release.
                }
            }
            fetcher.release();
        }

        @Override
        public void cancel() {
            fetcher.cancel();
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }

        private static com.tencent.thinker.imagelib.Priority toPriority(Priority priority) {
            switch (priority) {
                case IMMEDIATE:
                case HIGH:
                    return com.tencent.thinker.imagelib.Priority.HIGH;
                case LOW:
                    return com.tencent.thinker.imagelib.Priority.LOW;
                default:
                    return com.tencent.thinker.imagelib.Priority.NORMAL;
            }
        }
    }
}
