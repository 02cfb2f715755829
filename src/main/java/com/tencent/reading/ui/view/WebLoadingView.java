/*
 * Inflates a loading layout into itself and caches its container, icon and progress bar. Every
 * constructor leads to init; the two-argument one delegates to the three-argument form with
 * default style 0.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class WebLoadingView extends RelativeLayout {
    protected ThemeManager themeManager = null;
    private Context context;
    private ImageView loadingIcon;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;

    public WebLoadingView(Context context) {
        super(context, null);
        init(context);
    }

    public WebLoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public WebLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void init(Context context) {
        this.context = context;
        themeManager = ThemeManager.getInstance();
        // attachToRoot true makes the inflated layout a child of this view, which is why the
        // lookups below search this view.
        LayoutInflater.from(this.context).inflate(R.layout.web_loading_view, this, true);
        loadingLayout = (RelativeLayout) findViewById(R.id.web_detail_loading);
        loadingIcon = (ImageView) findViewById(R.id.webbrowser_loading_icon);
        progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
    }
}
