// Stand-in for Tencent's skin library (com.tencent.lib.skin): told after each skin change.
package com.tencent.lib.skin.listener;

public interface ThemeUpdateListener {
    void onThemeUpdate();
}
