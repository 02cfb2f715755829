// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp, QQ browser applet runtime),
// which no public registry serves. Only the members the app calls.
package com.tencent.mtt.weapp.export;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONObject;

/**
 * One running applet.
 */
public interface MSApplet {

    View getView();

    void launch(JSONObject params);

    void canUseAppletFunction(String function, ValueCallback callback);

    void takeSnapshot(Bitmap bitmap);

    void share();

    void resume();

    void pause();

    void shutDown();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
