package com.tencent.thinker.imagelib.glide.loader;

/**
 * How the image library gets the bytes of a network image: the app supplies a Fetcher, and the
 * fetcher reports to a FetchCallback.
 */
public final class ImageFetcher {

    private ImageFetcher() {
    }

    public interface Fetcher {

        void fetch(ImageRequest request, FetchCallback callback);

        /** Blocks the loading thread while fetching is held back. */
        void waitIfLocked();

        void cancel();

        /** Called once the fetched data is no longer needed. */
        void release();

        void reportError(Exception e);

        /** Moves a request that is still waiting ahead of preloads. */
        void retry();
    }

    public interface FetchCallback {

        void onSuccess(ImageResult result);

        void onFailure(Exception e);

        void onCancel();
    }
}
