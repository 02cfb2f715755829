/*
 * One tab of the media center pager bar: a FrameLayout that inflates a text label and an
 * underline, with setters for the text, its colour and the underline's visibility. Every
 * constructor goes through initView, so items created in code or from XML get the same children
 * and the same underline sizing.
 */
package com.tencent.reading.mediacenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.utils.DisplayUtils;

public class ViewPagerBarItem extends FrameLayout {
    private View underline;
    private TextView textView;

    public ViewPagerBarItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewPagerBarItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ViewPagerBarItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.tencent.readingplus.R.layout.media_center_viewpager_bar_item_layout, this);
        this.textView = (TextView) findViewById(com.tencent.readingplus.R.id.media_center_viewpager_bar_textview);
        this.underline = findViewById(com.tencent.readingplus.R.id.media_center_viewpager_bar_underline);
        // Sizes the underline to the text width (minus 10dp) once, on the first draw
        this.textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // For example, a label measured at 80dp wide gives an underline of 70dp, in
                // pixels. Because the listener removes itself, a label changed after this first
                // pass keeps the old underline width.
                int width = ViewPagerBarItem.this.textView.getWidth();
                ViewGroup.LayoutParams lp = ViewPagerBarItem.this.underline.getLayoutParams();
                lp.width = width - DisplayUtils.dip2px(10);
                ViewPagerBarItem.this.underline.setLayoutParams(lp);
                ViewPagerBarItem.this.textView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this draw pass go ahead with the new width.
                return true;
            }
        });
    }

    public void setItemText(String item) {
        this.textView.setText(item);
    }

    public void setItemTextColor(int textColor) {
        this.textView.setTextColor(textColor);
    }

    public void setUnderLineVisibility(int visibility) {
        this.underline.setVisibility(visibility);
    }
}
