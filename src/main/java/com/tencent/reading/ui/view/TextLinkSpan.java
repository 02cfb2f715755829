/*
 * Styles a text span as a link with a fixed color, no underline and an optional extra typeface
 * style. On click it passes linkText and the view to the LinkClickListener.
 */
package com.tencent.reading.ui.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.reading.utils.DisplayUtils;

public class TextLinkSpan extends ClickableSpan {

    private LinkClickListener linkListener;
    private String linkText;
    /**
     * -1 means updateDrawState applies no extra style.
     */
    private int textStyle = -1;
    private int linkColor;

    public TextLinkSpan(int linkColor, String linkText, LinkClickListener listener) {
        this.linkListener = listener;
        this.linkText = linkText;
        this.linkColor = linkColor;
    }

    public TextLinkSpan(int linkColor, String linkText, int textStyle, LinkClickListener listener) {
        this.linkListener = listener;
        this.linkText = linkText;
        this.linkColor = linkColor;
        this.textStyle = textStyle;
    }

    @Override
    public void onClick(View view) {
        // Clicks that DisplayUtils.isFastClick() flags as too quick are dropped before the
        // listener is reached.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        if (null != linkListener && null != linkText) {
            linkListener.onLinkClick(linkText, view);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        if (textStyle != -1) {
            applyStyle(ds, textStyle);
        }
        ds.setUnderlineText(false); // 去除下划线
    }

    /**
     * Adds the requested style bits to the paint's current ones and fakes any bits the resulting
     * typeface cannot render.
     */
    private static void applyStyle(Paint paint, int styleToApply) {
        Typeface tf = paint.getTypeface();
        int oldStyle = tf == null ? 0 : tf.getStyle();

        int want = oldStyle | styleToApply;
        Typeface typeface;
        if (tf == null) {
            typeface = Typeface.defaultFromStyle(want);
        } else {
            typeface = Typeface.create(tf, want);
        }

        // fake holds requested bits the chosen typeface lacks. For example, wanting BOLD (1) from
        // a typeface whose style stays 0 gives fake 1, so bold is simulated with fake-bold text; a
        // missing italic is simulated with a -0.25 skew.
        int fake = want & ~typeface.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }


    public interface LinkClickListener {
        void onLinkClick(String link, View view);
    }

}
