// Stand-in for Tencent's ad SDK (com.tencent.ads.canvasad): canvas (full-page) ads. The app
// registers how landing pages are opened; the stand-in serves no canvas ads, so it only keeps
// the listener.
package com.tencent.ads.canvasad;

import android.content.Context;

public class AdCanvasManager {

    public interface CanvasAdListener {
        boolean doJumpNormalLandingPage(Context context, String url);
    }

    private static final AdCanvasManager INSTANCE = new AdCanvasManager();

    private CanvasAdListener listener;

    private AdCanvasManager() {
    }

    public static AdCanvasManager getInstance() {
        return INSTANCE;
    }

    public void setCanvasAdListener(CanvasAdListener listener) {
        this.listener = listener;
    }
}
