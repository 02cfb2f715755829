package com.tencent.vas.adsdk.superadbackground;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The row view of a list-wide background ad: the image is as wide as the row and as tall as the
 * list, and the row shows the part of it that lies behind the row. The card passes the distance
 * from the row's top to the list's bottom as the offset; the bottom height is the part of the
 * image kept below the list (behind the bottom bar).
 */
public class SuperBgImageView extends ImageView {

    private int offset;
    private int bottomHeight;

    public SuperBgImageView(Context context) {
        this(context, null);
    }

    public SuperBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void updateOffset(int offset) {
        this.offset = offset;
        updateMatrix();
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        if (drawable == null || width <= 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = (float) width / drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight() * scale;
        // The row's top sits (imageHeight - bottomHeight - offset) below the image's top.
        float dy = offset + bottomHeight - imageHeight;
        dy = Math.max(getHeight() - imageHeight, Math.min(0f, dy));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0f, dy);
        setImageMatrix(matrix);
        invalidate();
    }
}
