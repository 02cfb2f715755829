/*
 * Round-cornered GIF view for channel lists. Its corner radius comes from the shared list style,
 * its resize step does nothing, and it counts as visible only when at least a third of the GIF's
 * height is on screen above getBottomHeight().
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;

public class GifViewWithRoundCorner extends CyItemGifView {
    private Rect visibleRect = new Rect();

    public GifViewWithRoundCorner(Context context) {
        super(context);
    }

    public GifViewWithRoundCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifViewWithRoundCorner(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getRoundCornerRadius() {
        return ChannelListStyle.cornerRadius;
    }

    /**
     * Left empty, so this view keeps the size its layout gives it.
     */
    @Override
    protected void resizeToWidth(int width, int height) {
        // do nothing
    }

    @Override
    public void setImageRequest(ImageJob builder) {
        super.setImageRequest(builder);
    }

    @Override
    protected boolean isVisibleInWindow(int[] scrollStat) {
        gifImageView.getGlobalVisibleRect(visibleRect);
        int threshold = gifImageView.getMeasuredHeight() / 3;
        // If the visible rect reaches getBottomHeight(), only the part above it counts. Example: a
        // height of 300 gives a threshold of 100; with top 500, bottom 800 and getBottomHeight()
        // 560, the visible span is 60 and the method returns false.
        if (visibleRect.bottom >= getBottomHeight()) {
            return !(getBottomHeight() - visibleRect.top < threshold);
        } else {
            return !(visibleRect.bottom - visibleRect.top < threshold);
        }
    }

}
