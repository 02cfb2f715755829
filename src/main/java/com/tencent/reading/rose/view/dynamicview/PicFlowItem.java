package com.tencent.reading.rose.view.dynamicview;

import android.graphics.Bitmap;

/**
 * One picture floating up in a {@link PicFlowView}: its bitmap, top-left position in pixels,
 * horizontal drift and rising speed per tick, and the scale and alpha it is drawn with.
 */
public class PicFlowItem {
    public Bitmap bitmap;
    public int x;
    public int y;
    /** Horizontal move per tick; negative drifts left. */
    public int dx;
    /** Upward move per tick. */
    public int speed;
    /** The first, centred picture: fades only near the top. */
    public boolean fixed;
    public float scale = 1.0f;
    public float alpha = 1.0f;
}
