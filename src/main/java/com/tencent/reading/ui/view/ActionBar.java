package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The action bar at the bottom of an article page.
 */
public class ActionBar extends FrameLayout {

    /** The page behind the bar, told how the comment window was opened. */
    public interface ActionBarListener {
        void setCommentWindowOptType(int type);
    }

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
