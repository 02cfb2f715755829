// Stand-in for Tencent's skin library (com.tencent.lib.skin): name and callback of a callback attribute.
package com.tencent.lib.skin.attr;

public class CallbackAttrInfo {
    final String name;
    final CallbackSkinAttr.Callback callback;

    public CallbackAttrInfo(String name, CallbackSkinAttr.Callback callback) {
        this.name = name;
        this.callback = callback;
    }
}
