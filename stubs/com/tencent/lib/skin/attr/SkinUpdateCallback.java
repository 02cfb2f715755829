// Stand-in for Tencent's skin library (com.tencent.lib.skin): name and updater of a callback attribute.
package com.tencent.lib.skin.attr;

public class SkinUpdateCallback {
    final String name;
    final CallbackAttr.Updater updater;

    public SkinUpdateCallback(String name, CallbackAttr.Updater updater) {
        this.name = name;
        this.updater = updater;
    }
}
