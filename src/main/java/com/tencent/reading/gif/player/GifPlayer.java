package com.tencent.reading.gif.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays a GIF file frame by frame: decodes it, draws the frame due at each tick into a bitmap and
 * hands that to the callback on the main thread. Frozen, it stops ticking but keeps the file, so
 * playFile can resume it.
 */
public class GifPlayer {

    /** A frame of a running animation. */
    public static final int STATUS_PLAYING = 0;
    /** The last frame of an animation that does not loop; playback has ended. */
    public static final int STATUS_FINISHED = 1;

    private static final int FRAME_INTERVAL_MS = 40;
    private static final int DEFAULT_DURATION_MS = 1000;

    public interface Callback {
        void onGifFrame(Bitmap bitmap, int frame, int status);

        void onRelease();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private String path;
    private Movie movie;
    private Bitmap canvasBitmap;
    private boolean loop;
    private boolean frozen;
    private boolean playing;
    private long startTime;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || frozen || movie == null) {
                return;
            }
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION_MS;
            long elapsed = SystemClock.uptimeMillis() - startTime;
            boolean finished = !loop && elapsed >= duration;
            movie.setTime(finished ? duration : (int) (elapsed % duration));
            canvasBitmap.eraseColor(0);
            movie.draw(new Canvas(canvasBitmap), 0, 0);
            Bitmap frameBitmap = canvasBitmap.copy(canvasBitmap.getConfig(), false);
            if (finished) {
                playing = false;
            }
            if (callback != null) {
                callback.onGifFrame(frameBitmap, frame++, finished ? STATUS_FINISHED : STATUS_PLAYING);
            }
            if (playing) {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** True once a file has been decoded. */
    public boolean isLoaded() {
        return movie != null;
    }

    /**
     * Starts playing the file from its first frame; the same file already loaded is not decoded
     * again. False when the file cannot be decoded.
     */
    public boolean playFile(String filePath, boolean loop) {
        if (filePath == null) {
            return false;
        }
        if (movie == null || !filePath.equals(path)) {
            release();
            Movie decoded = Movie.decodeFile(filePath);
            if (decoded == null || decoded.width() <= 0 || decoded.height() <= 0) {
                return false;
            }
            movie = decoded;
            path = filePath;
            canvasBitmap = Bitmap.createBitmap(decoded.width(), decoded.height(), Bitmap.Config.ARGB_8888);
        }
        this.loop = loop;
        this.frozen = false;
        this.playing = true;
        this.frame = 0;
        this.startTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
        return true;
    }

    /**
     * Frozen, no frames are delivered until the next playFile.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        if (frozen) {
            handler.removeCallbacks(tick);
        }
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Stops and drops the decoded file.
     */
    public void release() {
        stop();
        movie = null;
        path = null;
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
        if (callback != null) {
            callback.onRelease();
        }
    }
}
