// Stand-in for Tencent's ad SDK (com.tencent.tads): the view that plays a splash ad. The
// stand-in serves no ads, so it only holds the skip and logo views the app adds.
package com.tencent.tads.splash;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SplashAdView extends FrameLayout {

    public SplashAdView(Context context) {
        super(context);
    }

    public void setSkipView(View skipView, FrameLayout.LayoutParams params) {
        if (skipView.getParent() == null) {
            addView(skipView, params);
        }
    }

    public void setLogoView(View logoView, FrameLayout.LayoutParams params) {
        if (logoView.getParent() == null) {
            addView(logoView, params);
        }
    }

    public void showSplashAd() {
        setVisibility(VISIBLE);
    }
}
