package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import com.tencent.reading.ui.view.player.CoverView;

import com.tencent.reading.ui.componment.AsyncImageView;

/**
 * The cover shown over a list video before it plays.
 */
public class ListCoverView extends CoverView {
    private final AsyncImageView coverImage;

    public ListCoverView(Context context) {
        this(context, null);
    }

    public ListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new AsyncImageView(context);
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCoverImage(String url) {
        coverImage.setUrl(url);
    }

    /** Moves the cover down by topMargin inside its parent. */
    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            setLayoutParams(lp);
        }
    }
}
