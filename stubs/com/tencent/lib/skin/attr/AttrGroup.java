// Stand-in for Tencent's skin library (com.tencent.lib.skin): a custom attribute of a list.
package com.tencent.lib.skin.attr;

public class AttrGroup extends SkinAttr {
    public AttrGroup(String attrName, SkinAttr.SkinViewCallback callback) {
        super(attrName, callback);
    }
}
