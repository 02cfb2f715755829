// Stand-in for Tencent's ad SDK (com.tencent.tads): handed over when a splash ad is ready;
// makes its view.
package com.tencent.tads.splash;

import android.content.Context;

public interface SplashAdViewCreater {
    SplashAdView createSplashAdView(Context context);
}
