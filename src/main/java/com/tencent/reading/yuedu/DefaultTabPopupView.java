package com.tencent.reading.yuedu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The popup over a bottom tab that promotes it as the default tab; its tag holds the
 * TabInfo.TabPromote it shows.
 */
public class DefaultTabPopupView extends TextView {

    public DefaultTabPopupView(Context context) {
        super(context);
    }

    public DefaultTabPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the popup and takes it off its parent.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
