// Stand-in for Tencent's skin library (com.tencent.lib.skin): one skinned attribute of a view.
package com.tencent.lib.skin.attr;

import android.view.View;

/**
 * An attribute re-applied on a view at each skin change: either a resource value (resId, or
 * valueResId as some callers name it) or a custom action.
 */
public class SkinAttr {
    public String attrName;
    public int resId;
    public int valueResId;
    public boolean enabled = true;
    protected SkinAction.ViewAction action;

    public SkinAttr() {
    }

    public SkinAttr(String attrName, int resId) {
        this.attrName = attrName;
        this.resId = resId;
    }

    public SkinAttr(String attrName, SkinAction.ViewAction action) {
        this.attrName = attrName;
        this.action = action;
    }

    protected int getResId() {
        return resId != 0 ? resId : valueResId;
    }

    public void apply(View view) {
        if (action != null && view != null) {
            action.run(view);
        }
    }

    public abstract static class SkinViewCallback extends SkinAction.ViewAction {
        public SkinViewCallback(String tag) {
            super(tag);
        }
    }
}
