// Stand-in for Tencent's skin library (com.tencent.lib.skin): an attribute added at run time.
package com.tencent.lib.skin.attr;

public class DynamicAttr extends SkinAttr {
    public DynamicAttr(String attrName, CustomAttrs.ViewApplier applier) {
        super(attrName, applier);
    }
}
