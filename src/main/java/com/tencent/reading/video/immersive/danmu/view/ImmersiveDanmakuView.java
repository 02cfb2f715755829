package com.tencent.reading.video.immersive.danmu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws the bullet comments of the immersive video over it: each comment runs from the right
 * edge to the left while the video time passes through its display window. The video's position
 * drives the clock (startAt, seekTo); pause stops it.
 */
public class ImmersiveDanmakuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private DanmakuContext danmakuContext;
    private boolean ready;
    private boolean running;
    private boolean hidden;
    private boolean touchEnabled = true;
    private boolean debugInfoVisible;
    /** The video time at clockStart, and the uptime when the clock last started. */
    private long baseTime;
    private long clockStart;

    public ImmersiveDanmakuView(Context context) {
        super(context);
    }

    public ImmersiveDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Reads the parser's comments with the given settings; the view is then ready. */
    public void load(BaseDanmakuParser parser, DanmakuContext context) {
        this.danmakuContext = context;
        synchronized (danmakus) {
            danmakus.clear();
            if (parser != null) {
                parser.setConfig(context).setTimer(timer);
                IDanmakus result = parser.getDanmakus();
                if (result != null) {
                    synchronized (result.obtainSynchronizer()) {
                        danmakus.addAll(result.getCollection());
                    }
                }
            }
        }
        ready = true;
        if (callback != null) {
            callback.prepared();
        }
        invalidate();
    }

    public void appendDanmus(List<BaseDanmaku> list) {
        if (list == null) {
            return;
        }
        synchronized (danmakus) {
            for (BaseDanmaku danmaku : list) {
                danmaku.setTimer(timer);
                danmakus.add(danmaku);
            }
        }
        invalidate();
    }

    /** Stops the clock and drops the comments; load makes the view ready again. */
    public void stop() {
        running = false;
        ready = false;
        baseTime = 0;
        clear();
    }

    /** Without touch the view lets touches through to what lies below. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    /** Shows the clock and the number of comments in the top left corner. */
    public void setDebugInfoVisible(boolean visible) {
        this.debugInfoVisible = visible;
        invalidate();
    }

    public boolean isReady() {
        return ready;
    }

    private long currentTime() {
        return running ? baseTime + SystemClock.uptimeMillis() - clockStart : baseTime;
    }

    /** Starts the clock at the video position. */
    public void startAt(Long position) {
        baseTime = position != null ? position : 0L;
        clockStart = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void seekTo(Long position) {
        baseTime = position != null ? position : 0L;
        clockStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        baseTime = currentTime();
        running = false;
    }

    public void resume() {
        if (!running) {
            clockStart = SystemClock.uptimeMillis();
            running = true;
            invalidate();
        }
    }

    public void clear() {
        synchronized (danmakus) {
            danmakus.clear();
        }
        invalidate();
    }

    public void hide() {
        hidden = true;
        setVisibility(INVISIBLE);
    }

    public void show() {
        hidden = false;
        setVisibility(VISIBLE);
        invalidate();
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready || hidden) {
            return;
        }
        long now = currentTime();
        timer.update(now);
        float density = getResources().getDisplayMetrics().density;
        int lines = danmakuContext != null ? danmakuContext.getMaximumLines(BaseDanmaku.TYPE_SCROLL_RL) : 0;
        if (lines <= 0) {
            lines = 3;
        }
        float margin = danmakuContext != null ? danmakuContext.getDanmakuMargin() * density : 0;
        int width = getWidth();
        synchronized (danmakus) {
            for (BaseDanmaku danmaku : danmakus) {
                if (danmaku.text == null || !danmaku.isShown()) {
                    continue;
                }
                paint.setTextSize(danmaku.textSize * density);
                paint.setColor(danmaku.textColor);
                paint.setShadowLayer(2f, 0f, 0f, danmaku.textShadowColor);
                String text = danmaku.text.toString();
                float textWidth = paint.measureText(text);
                float progress = (now - danmaku.getTime()) / (float) danmaku.duration.value;
                float x = width - progress * (width + textWidth);
                float lineHeight = paint.getFontSpacing() + margin;
                float y = (danmaku.index % lines) * lineHeight + paint.getTextSize() + danmaku.padding;
                canvas.drawText(text, x, y, paint);
                if (callback != null && progress < 0.05f) {
                    callback.danmakuShown(danmaku);
                }
            }
        }
        if (debugInfoVisible) {
            paint.setTextSize(12 * density);
            paint.setColor(0xffffff00);
            paint.clearShadowLayer();
            canvas.drawText("time:" + now + " count:" + danmakus.size(), 0, paint.getTextSize(), paint);
        }
        if (callback != null) {
            callback.updateTimer(timer);
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
