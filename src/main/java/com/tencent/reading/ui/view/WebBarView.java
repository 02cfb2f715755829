/*
 * Hosts a web navigation toolbar with back, forward and refresh buttons inflated from one layout.
 * Every constructor runs init, which caches the toolbar and the three buttons, so the setters work
 * right after construction. The owner decides when each button is enabled and what each does.
 * applyBackground reapplies the toolbar drawable through the theme manager.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class WebBarView extends RelativeLayout {
    protected ThemeManager themeManager = null;
    private ImageButton backButton;
    private Context context;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private RelativeLayout toolBar;

    public WebBarView(Context context) {
        super(context, null);
        init(context);
    }

    public WebBarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public WebBarView(Context context, AttributeSet attributeSet) {
        // Delegates with default style 0 so both attribute-aware paths share a single init call.
        this(context, attributeSet, 0);
    }

    private void init(Context context) {
        this.context = context;
        themeManager = ThemeManager.getInstance();
        LayoutInflater.from(this.context).inflate(R.layout.web_bar_view_layout, this, true);
        toolBar = (RelativeLayout) findViewById(R.id.web_tool_bar);
        backButton = (ImageButton) findViewById(R.id.web_back_btn);
        forwardButton = (ImageButton) findViewById(R.id.web_forward_btn);
        refreshButton = (ImageButton) findViewById(R.id.web_refresh_btn);
    }

    public void setBtnBackEnable(boolean enable) {
        // A disabled ImageButton does not fire its click listener, so this gates the listener set
        // by setBtnBackClickListener.
        backButton.setEnabled(enable);
    }

    public void setBtnForwardEnable(boolean enable) {
        forwardButton.setEnabled(enable);
    }

    public void setBtnBackClickListener(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setBtnForwardClickListener(OnClickListener onClickListener) {
        forwardButton.setOnClickListener(onClickListener);
    }

    public void setBtnRefreshClickListener(OnClickListener onClickListener) {
        refreshButton.setOnClickListener(onClickListener);
    }

    public void applyBackground() {
        // Goes through the theme manager instead of setting the resource directly, and targets the
        // inner toolbar rather than this view.
        themeManager.setBackground(this.context, toolBar, R.drawable.web_bar_bg);
    }
}
