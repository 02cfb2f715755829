// Stand-in for Tencent's skin library (com.tencent.lib.skin): appliers of custom attributes.
package com.tencent.lib.skin.attr;

import android.view.View;

public class CustomAttrs {
    public abstract static class ViewApplier extends SkinAction.ViewAction {
        public ViewApplier(String tag) {
            super(tag);
        }

        @Override
        protected final void apply(View view) {
            applyToView(view);
        }

        protected abstract void applyToView(View view);
    }
}
