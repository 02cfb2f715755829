// Stand-in for Tencent's skin library (com.tencent.lib.skin): an applier of a custom attribute.
package com.tencent.lib.skin.attr.apply;

import com.tencent.lib.skin.attr.SkinAction;

public abstract class CustomAttrApply extends SkinAction.ViewAction {
    public CustomAttrApply(String tag) {
        super(tag);
    }
}
