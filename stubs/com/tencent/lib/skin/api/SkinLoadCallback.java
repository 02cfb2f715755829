// Stand-in for Tencent's skin library (com.tencent.lib.skin): the result of one loadSkin call.
package com.tencent.lib.skin.api;

public interface SkinLoadCallback {
    void onStart();

    default void onProgress() {
    }

    void onSuccess();

    void onFailed();

    default void onCancel() {
    }
}
