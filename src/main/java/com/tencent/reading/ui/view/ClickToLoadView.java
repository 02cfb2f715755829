package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.readingplus.R;

/**
 * A tap-to-load line, e.g. for content not loaded while offline.
 */
public class ClickToLoadView extends TextView {
    public ClickToLoadView(Context context) {
        this(context, null);
    }

    public ClickToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        applyTheme();
    }

    public void applyTheme() {
        setTextColor(SkinManager.getInstance().getColor(R.color.load_more_text_color));
    }
}
