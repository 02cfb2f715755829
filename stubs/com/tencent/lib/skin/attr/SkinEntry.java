// Stand-in for Tencent's skin library (com.tencent.lib.skin): a custom attribute entry.
package com.tencent.lib.skin.attr;

public class SkinEntry extends SkinAttr {
    public SkinEntry(String attrName, SkinAction.ViewCallback callback) {
        super(attrName, callback);
    }
}
