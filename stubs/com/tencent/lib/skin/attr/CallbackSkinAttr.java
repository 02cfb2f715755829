// Stand-in for Tencent's skin library (com.tencent.lib.skin): an attribute that calls back app code.
package com.tencent.lib.skin.attr;

import android.view.View;

public class CallbackSkinAttr extends SkinAttr {
    public CallbackSkinAttr(CallbackAttrInfo info) {
        super(info.name, info.callback);
    }

    public abstract static class Callback extends SkinAction.ViewAction {
        public Callback(String tag) {
            super(tag);
        }

        @Override
        protected final void apply(View view) {
            onApply(view);
        }

        protected abstract void onApply(View view);
    }
}
