/*
 * Draws a fixed-width button: a drawable centered vertically, a "GIF" label centered over the
 * whole view, and a size string just under the drawable. Text positions are computed once on the
 * first draw after creation or after a temporary detach, and later draws reuse them. onMeasure
 * sets the width to the drawable's intrinsic width and takes the height from the parent's spec.
 * One Paint is shared by layout and drawing, and each drawText call resets its color and text size
 * before use.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ScreenUtils;
import com.tencent.readingplus.R;

public class GifItemDisplayButtonView extends ImageView {
    private static String gifText = "GIF";
    /**
     * These pixel sizes are converted once when the class loads and are shared by every instance.
     */
    private static int labelTextSize = ScreenUtils.spToPx(17);
    private static int labelColor = -1;
    private static int sizeTextSize = ScreenUtils.spToPx(12);
    private static int shadowColor = -419430401;
    private static int verticalOffset = ScreenUtils.dpToPx(3);
    private Paint paint;
    private Drawable buttonDrawable;
    private Drawable projectionDrawable;
    private int labelX;
    private int labelY;
    private int sizeX;
    private int sizeY;
    private int centerX;
    private int centerY;
    /**
     * Drawn below the button. setSize does not clear layoutReady, so after the first draw a new
     * value keeps the old horizontal position until the next temporary detach.
     */
    private String size = "k";
    /**
     * Set after onDraw runs computeLayout and cleared in onStartTemporaryDetach; while it is true
     * the cached positions are reused.
     */
    private boolean layoutReady = false;

    public GifItemDisplayButtonView(Context context) {
        super(context);
        initResources();
    }

    public GifItemDisplayButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public GifItemDisplayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    private void initResources() {
        initPaint();
        buttonDrawable = Application.getInstance().getResources().getDrawable(R.drawable.gif_item_btn_selector);
        // Bounds start at the origin; drawButton moves the canvas instead of these bounds.
        buttonDrawable.setBounds(0, 0, buttonDrawable.getIntrinsicWidth(), buttonDrawable.getIntrinsicHeight());
        projectionDrawable = Application.getInstance().getResources().getDrawable(R.drawable.channel_gif_projection_shape);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    private void computeLayout() {
        computeCenter();
        computeLabelPosition();// GIF label
        computeSizePosition(); // size string
    }

    private void computeCenter() {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    private void computeLabelPosition() {
        paint.setTextSize(labelTextSize);

        // The text box height is descent minus ascent. The box top is centered, and subtracting
        // the negative ascent gives the baseline. Example: height 100, ascent -16 and descent 4
        // give a box of 20, a top of 40 and a baseline of 56.
        int gifTextHeight = (int) (paint.descent() - paint.ascent());
        labelY = (int) ((getHeight() - gifTextHeight) / 2 - paint.ascent());
        labelX = (int) ((getWidth() - paint.measureText(gifText)) / 2);

    }

    private void computeSizePosition() {
        paint.setTextSize(sizeTextSize);
        // The baseline sits verticalOffset below the drawable's bottom edge (centerY plus half its
        // height, matching drawButton), minus ascent so the text top starts there. Example:
        // centerY 50, drawable height 40, offset 6 px and ascent -10 give 50+20+6+10 = 86.
        sizeY = (int) (centerY + buttonDrawable.getIntrinsicHeight() / 2 + verticalOffset - paint.ascent());
        float delt = (getWidth() - paint.measureText(size));
        // When the text is wider than the view, x is clamped to 0 instead of going negative.
        sizeX = (int) (delt < 0 ? 0 : delt / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the parent's width spec and always equals the drawable's intrinsic
        // width; the height uses the spec size whatever its mode.
        setMeasuredDimension(
                buttonDrawable.getIntrinsicWidth()
                , MeasureSpec.getSize(heightMeasureSpec)
        );
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Forces the positions to be recomputed on the next onDraw.
        layoutReady = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw computes positions from the current size, and later draws reuse them.
        if (!layoutReady) {
            computeLayout();
            layoutReady = true;
        }
        drawButton(canvas); // button background
        drawText(1, gifText, canvas); // GIF label
        drawText(2, size, canvas); // size label
    }

    private void drawButton(Canvas canvas) {
        canvas.save();
        // Shifts down so the drawable is centered on centerY. It stays left-aligned, which fills
        // the width because onMeasure uses the drawable's width.
        canvas.translate(0, centerY - buttonDrawable.getIntrinsicHeight() / 2);
        buttonDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * part 1 styles the GIF label and part 2 the size text with a blurred shadow. Text is drawn at
     * the translated origin, so the y values computed earlier act as baselines.
     */
    private void drawText(int part, String text, Canvas canvas) {
        canvas.save();
        switch (part) {
            case 1:
                paint.setColor(labelColor);
                // The size must be reset each time, because computeLayout leaves the shared paint
                // at the size-text size and part 2 changes it too.
                paint.setTextSize(labelTextSize);
                canvas.translate(labelX, labelY);
                break;
            case 2:
                paint.setColor(shadowColor);
                paint.setTextSize(sizeTextSize);
                // The shadow has radius 12, no offset and color 0xff<<24, which is opaque black in
                // ARGB.
                paint.setShadowLayer(12, 0, 0, 0xff<<24);
                canvas.translate(sizeX, sizeY);
                break;
        }
        canvas.drawText(text, 0, text.length(), 0, 0, paint);
        canvas.restore();
    }

}
