package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-width strip over the bottom of an image: a dark gradient with a tip text on it.
 */
public class WideGradientTipsView extends FrameLayout {

    private final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{Color.TRANSPARENT, 0x80000000});
    private TextView tipsText;

    public WideGradientTipsView(Context context) {
        super(context);
        init(context);
    }

    public WideGradientTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackground(gradient);
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setSingleLine(true);
        tipsText.setGravity(Gravity.CENTER_VERTICAL);
        addView(tipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    /**
     * Corner radii of the strip, in the order top left, top right, bottom right, bottom left.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        gradient.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        invalidate();
    }

    public void setTipsTextSize(int dimenRes) {
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenRes));
    }

    /**
     * bgRes is a drawable behind the text, or -1 for none; leftRightMargin keeps the text off the
     * strip's edges.
     */
    public void setTips(String text, int bgRes, int leftRightMargin) {
        tipsText.setText(text);
        if (bgRes != -1) {
            tipsText.setBackgroundResource(bgRes);
        } else {
            tipsText.setBackground(null);
        }
        LayoutParams params = (LayoutParams) tipsText.getLayoutParams();
        params.leftMargin = leftRightMargin;
        params.rightMargin = leftRightMargin;
        tipsText.setLayoutParams(params);
    }
}
