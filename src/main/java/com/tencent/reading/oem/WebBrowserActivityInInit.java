/*
 * Shows a single web page full screen, with a title bar whose back button closes the screen. The
 * page URL comes from the oem_alert_dialog_url intent extra. A load error only shows a no-network
 * toast, and the screen stays open. The immersive interface methods return fixed values: full
 * screen, transparent bars, a light status bar and a navigation bar that is not light.
 */
package com.tencent.reading.oem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.readingplus.R;
import com.tencent.reading.utils.immersive.ImmersiveUtils;

public class WebBrowserActivityInInit extends Activity implements ImmersiveUtils.ImmersiveActivity {

    private LinearLayout titleLayout;
    private WebView webView;
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oem_web_browser_layout);
        titleLayout = (LinearLayout) findViewById(R.id.custom_web_browser_title_layout);
        webView = (WebView) findViewById(R.id.web_detail_webview);
        backButton = (TextView) findViewById(R.id.custom_web_browser_title_back);

        // Title padding is added only when immersive mode is on; otherwise the layout is used as
        // it is.
        if (ImmersiveUtils.isImmersive(this)) {
            ImmersiveUtils.applyTitlePadding(titleLayout, this, 0);
        }

        // Listeners are set before loading, so an error from the first load already reaches the
        // toast client.
        initListeners();
        loadUrlFromIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListeners() {
        if (null != webView) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The toast is the only reaction to a failed load, whatever the error code.
                    Toast.makeText(WebBrowserActivityInInit.this, R.string.string_http_data_nonet, Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
        if (null != backButton) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("oem_alert_dialog_url");
        // A missing or empty URL leaves the web view blank without closing the screen.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setStatusBarLightMode(boolean isLightMode) {

    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public boolean isNavBarLightMode() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getNavBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }
}
