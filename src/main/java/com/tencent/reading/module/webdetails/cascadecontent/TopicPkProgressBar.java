/*
 * Draws a horizontal bar split at a fraction of its width into a left shape and a right shape,
 * each filled with its own gradient and carrying a caption. The two shapes are separated by a
 * slanted gap. setData stores the fraction and both captions and requests a redraw. onDraw first
 * widens or narrows the fraction so each caption fits, then builds and fills the two paths. Corner
 * radius and the two paint colours are read once from styled attributes in the constructor.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.R;
import com.tencent.reading.utils.DisplayUtils;

public class TopicPkProgressBar extends View {
    private Paint leftPaint;
    private Paint rightPaint;
    private Paint textPaint;
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;
    private int leftColor;
    private int rightColor;
    /**
     * Fraction of the width given to the left side; 0.5 splits the bar evenly. onDraw may
     * overwrite it to make room for a caption, and the new value stays in the field.
     */
    private float progress = 0.5f;
    private int gapWidth = DisplayUtils.dp(2);
    /**
     * Horizontal offset between the top and bottom of the dividing edge, which gives both shapes
     * their slant.
     */
    private int slantWidth = DisplayUtils.dp(5);
    private int cornerRadius;
    private String leftText = "";
    private String rightText = "";
    private int textPadding = DisplayUtils.dp(4);

    public TopicPkProgressBar(Context context) {
        this(context, null);
    }

    public TopicPkProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPkProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position within the styleable: 0 is the corner radius (default 10
        // px), and 1 and 2 are the left and right colours (default 0).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopicPkProgressBar);

        //获取自定义属性和默认值
        leftColor = array.getColor(1, 0);
        rightColor = array.getColor(2, 0);
        cornerRadius = array.getDimensionPixelSize(0, 10);
        array.recycle();

        this.initPaints();
    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setColor(leftColor);
        leftPaint.setAntiAlias(true);
        leftPaint.setDither(true);

        rightPaint = new Paint();
        rightPaint.setColor(rightColor);
        rightPaint.setAntiAlias(true);
        rightPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(DisplayUtils.dp(12));
    }

    @Override protected void onDraw(Canvas canvas) {
        if (getWidth() > 0) {
            // Room each side needs: its caption width plus textPadding plus 12 dp.
            float maxW = textPaint.measureText(leftText) + textPadding + DisplayUtils.dp(12);
            float maxW1 = textPaint.measureText(rightText) + textPadding + DisplayUtils.dp(12);
            // Only one side is corrected per draw. Example: width 300, maxW 60, dp(1) of 3 px and
            // progress 0.1 give 30 - 3 = 27 < 60, so progress becomes 63 / 300 = 0.21.
            if (getWidth() * progress - DisplayUtils.dp(1) < maxW) {
                progress = (DisplayUtils.dp(1) + maxW) / getWidth();
            } else if (getWidth() * (1 - progress) < maxW1) {
                progress = 1 - (maxW1 / getWidth());
            }
        }

        Path path = new Path();
        // The gradient spans only the left part, so its colours stretch over whatever width the
        // left side currently has.
        leftGradient = new LinearGradient(0, 0, getWidth() * progress - DisplayUtils.dp(1), 0, new int[] {
                0xffff462d, 0xffff8159
        }, null, Shader.TileMode.CLAMP);
        leftPaint.setShader(leftGradient);
        path.moveTo(cornerRadius, 0);
        // The left shape runs along the top to gapWidth short of the split, slants down by
        // slantWidth, and comes back along the bottom. Two quarter arcs then round the bottom-left
        // and top-left corners.
        path.lineTo(getWidth() * progress - gapWidth, 0);

        path.lineTo(getWidth() * progress - gapWidth - slantWidth, getHeight());
        path.lineTo(cornerRadius, getHeight());

        path.arcTo(new RectF(0, getHeight() - 2 * cornerRadius, 2 * cornerRadius,
                getHeight()), 90, 90, false);
        path.lineTo(0, cornerRadius);
        path.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), 180, 90, false);

        path.close();
        canvas.drawPath(path, leftPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from the vertical centre to the baseline that centres the glyph box. For example,
        // top -14 and bottom 4 give 9 - 4 = 5 px below centre.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float y = getHeight() / 2 + baseline;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftText, textPadding, y, textPaint);

        path.reset();
        rightGradient = new LinearGradient(getWidth() * progress, 0, getWidth(), 0, new int[] {
                0xff133ac6, 0xff5a89e8
        }, null, Shader.TileMode.CLAMP);
        rightPaint.setShader(rightGradient);

        // The right shape starts exactly at the split, so its slanted edge runs parallel to the
        // left one and leaves a horizontal gap of gapWidth. Its right corners are rounded with
        // arcs starting at 270 and 0 degrees.
        path.moveTo(getWidth() * progress, 0);
        path.lineTo(getWidth() - cornerRadius, 0);
        path.arcTo(new RectF(getWidth() - 2 * cornerRadius, 0, getWidth(), 2 * cornerRadius), 270, 90, false);
        path.lineTo(getWidth(), getHeight() - cornerRadius);
        path.arcTo(new RectF(getWidth() - 2 * cornerRadius, getHeight() - 2 * cornerRadius, getWidth(), getHeight()), 0, 90, false);
        path.lineTo(getWidth() * progress - slantWidth, getHeight());
        path.lineTo(getWidth() * progress, 0);
        path.close();
        canvas.drawPath(path, rightPaint);

        // Right alignment at width minus padding makes the right caption extend leftward from the
        // edge.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightText, getWidth() - textPadding, y, textPaint);
    }

    /**
     * Stores the values and invalidates, so the caption fit check in onDraw applies on the next
     * draw, not here.
     */
    public void setData(float progress, String leftText, String rightText) {
        this.progress = progress;

        this.leftText = leftText;
        this.rightText = rightText;
        invalidate();
    }

    @Override public void computeScroll() {
        super.computeScroll();
    }
}
