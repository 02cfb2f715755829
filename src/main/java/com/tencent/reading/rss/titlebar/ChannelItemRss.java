/*
 * A channel-bar item that shows its label centred. The text view is added with centred layout
 * gravity, and its text is also centred inside it. Scaling resizes the label from the base
 * textSize field, in pixels. The first item's left padding comes from a dimension, and every other
 * item takes half of the padding it is given.
 */
package com.tencent.reading.rss.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

/**
 * 频道栏中居中显示的 channel item
 *
 */

class ChannelItemRss extends ChannelItem {
    public ChannelItemRss(Context context) {
        super(context);
    }

    public ChannelItemRss(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelItemRss(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean applyScale(float scale, float newTextSize, boolean shouldUpdateIcon) {
        // The text is resized before the icon update runs, and the result comes from
        // updateIconForOffset.
        setTextSizeRatio(scale);
        return updateIconForOffset(shouldUpdateIcon, newTextSize);
    }

    public void setTextSizeRatio(float ratio) {
        // The ratio multiplies the textSize field, not the view's current size, so a base of 30
        // with ratio 1.2 sets 36px.
        float newSize = textSize * ratio;
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    @Override
    public void initTextView(Channel m, float textSize, int width) {
        super.initTextView(m, textSize, width);
        this.textView.setGravity(Gravity.CENTER);
    }

    @Override
    public int computeLeftPadding(int pos, String tabId, int providePadding) {
        // At position 0, the "kuaibao" tab reads the skinned dimension and rounds it, and other
        // tabs read the resource directly. Any other position gets half of providePadding by
        // integer division, so both 20 and 21 give 10.
        if(pos == 0) {
            if("kuaibao".equals(tabId)) {
                return Math.round(SkinManager.getInstance().getDimension(R.dimen.titlebar_left_margin_rss));
            }
            return getContext().getResources().getDimensionPixelOffset(R.dimen.titlebar_left_margin_rss);
        }
        return providePadding / 2;
    }

    @Override
    protected void addTextView(TextView textView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addView(textView, params);
    }
}
