// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp, QQ browser applet runtime),
// which no public registry serves. There is no engine here: the applet is an empty view that
// runs nothing, and pre-initialisation reports failure.
package com.tencent.mtt.weapp.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class MSFactory {

    /** Warms the engine up; without an engine the callback gets false. */
    public static void preInit(Context context, ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    public static MSApplet createMSInstance(Activity activity, MSAppletClient client, String packageName) {
        return new EmptyApplet(activity, client);
    }

    private static final class EmptyApplet implements MSApplet {

        private final MSAppletClient client;
        private FrameLayout view;

        EmptyApplet(Activity activity, MSAppletClient client) {
            this.client = client;
            this.view = new FrameLayout(activity);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void launch(JSONObject params) {
            // Shows the host's loading view; no engine loads the package.
            View loading = client != null ? client.onCreateLoadingView() : null;
            if (view != null && loading != null && loading.getParent() == null) {
                view.addView(loading);
            }
        }

        @Override
        public void canUseAppletFunction(String function, ValueCallback callback) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }

        @Override
        public void takeSnapshot(Bitmap bitmap) {
            if (view != null && bitmap != null) {
                view.draw(new Canvas(bitmap));
            }
        }

        @Override
        public void share() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void shutDown() {
            view = null;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
