package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a text Layout built ahead (see TextLayoutBuilder), inside its padding. It measures to the
 * layout's size unless the parent fixes it.
 */
public class TextLayoutView extends View {
    private Layout layout;

    public TextLayoutView(Context context) {
        super(context);
    }

    public TextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayout(Layout layout) {
        if (this.layout != layout) {
            this.layout = layout;
            requestLayout();
            invalidate();
        }
    }

    public Layout getLayout() {
        return layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (layout != null ? layout.getWidth() : 0);
        int height = getPaddingTop() + getPaddingBottom() + (layout != null ? layout.getHeight() : 0);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }

    /** A tap on a link of the text (a ClickableSpan) clicks it; elsewhere the view handles the touch as any view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan link = linkAt(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop());
        if (link == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            link.onClick(this);
        }
        return true;
    }

    private ClickableSpan linkAt(float x, float y) {
        if (layout == null || !(layout.getText() instanceof Spanned) || y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical((int) y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) layout.getText()).getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
