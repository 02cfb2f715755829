// Stand-in for Tencent's skin library (com.tencent.lib.skin): an attribute applied by app code.
package com.tencent.lib.skin.attr;

import android.view.View;

public class CustomAttr extends SkinAttr {
    public CustomAttr(String attrName, SkinAction.ViewAction action) {
        super(attrName, action);
    }

    public CustomAttr(CustomAttrSpec spec) {
        super(spec.name, spec.applier);
    }

    public abstract static class Applier extends SkinAction.ViewAction {
        public Applier(String tag) {
            super(tag);
        }

        @Override
        protected final void apply(View view) {
            onApply(view);
        }

        protected abstract void onApply(View view);
    }
}
