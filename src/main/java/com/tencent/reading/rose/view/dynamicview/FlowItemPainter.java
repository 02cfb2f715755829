package com.tencent.reading.rose.view.dynamicview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Collection;

/**
 * Draws {@link PicFlowItem}s at their position, scaled about their bottom centre and faded by
 * their alpha.
 */
public class FlowItemPainter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Collection<PicFlowItem> items;

    /** The live collection to draw; later changes to it show at the next draw. */
    public void setItems(Collection<PicFlowItem> items) {
        this.items = items;
    }

    public void draw(Canvas canvas) {
        if (items == null) {
            return;
        }
        for (PicFlowItem item : items) {
            if (item == null || item.bitmap == null || item.bitmap.isRecycled() || item.scale <= 0f) {
                continue;
            }
            float alpha = Math.max(0f, Math.min(1f, item.alpha));
            paint.setAlpha((int) (alpha * 255));
            int w = item.bitmap.getWidth();
            int h = item.bitmap.getHeight();
            matrix.reset();
            matrix.postScale(item.scale, item.scale, w / 2f, h);
            matrix.postTranslate(item.x, item.y);
            canvas.drawBitmap(item.bitmap, matrix, paint);
        }
    }
}
