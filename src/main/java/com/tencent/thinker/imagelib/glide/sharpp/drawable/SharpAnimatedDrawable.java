package com.tencent.thinker.imagelib.glide.sharpp.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An animated SharpP image: its decoded frames, each shown for its own delay, played a given
 * number of times (0 loops for ever).
 */
public class SharpAnimatedDrawable extends Drawable implements Animatable, Runnable {

    public static final int LOOP_FOREVER = 0;

    private final Bitmap[] frames;
    private final int[] delays;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect dst = new Rect();
    private int loopCount;
    private int frameIndex;
    private int loopsDone;
    private boolean running;

    /**
     * @param frames the frames in order
     * @param delays how long each frame is shown, in milliseconds
     * @param loopCount how often the frames are played; 0 for ever
     */
    public SharpAnimatedDrawable(Bitmap[] frames, int[] delays, int loopCount) {
        this.frames = frames;
        this.delays = delays;
        this.loopCount = loopCount;
    }

    public Bitmap[] getFrames() {
        return frames;
    }

    public int[] getDelays() {
        return delays;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        loopsDone = 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (frames == null || frames.length == 0) {
            return;
        }
        dst.set(getBounds());
        canvas.drawBitmap(frames[frameIndex], null, dst, paint);
    }

    @Override
    public void start() {
        if (running || frames == null || frames.length < 2) {
            return;
        }
        running = true;
        if (loopCount != LOOP_FOREVER && loopsDone >= loopCount) {
            frameIndex = 0;
            invalidateSelf();
        }
        loopsDone = 0;
        scheduleSelf(this, SystemClock.uptimeMillis() + delayOf(frameIndex));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        int next = frameIndex + 1;
        if (next >= frames.length) {
            loopsDone++;
            if (loopCount != LOOP_FOREVER && loopsDone >= loopCount) {
                running = false;
                return;
            }
            next = 0;
        }
        frameIndex = next;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + delayOf(frameIndex));
    }

    private int delayOf(int index) {
        return (delays != null && index < delays.length && delays[index] > 0) ? delays[index] : 100;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            start();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return (frames == null || frames.length == 0) ? -1 : frames[0].getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (frames == null || frames.length == 0) ? -1 : frames[0].getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
