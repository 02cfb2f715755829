// Stand-in for Tencent's skin library (com.tencent.lib.skin): told of every skin load.
package com.tencent.lib.skin.callback;

public interface SkinLoadCallback {
    void onSkinLoadStart();

    void onSkinUpdated();

    void onSkinLoadError();

    void onSkinLoadEnd();
}
