// Stand-in for Tencent's skin library (com.tencent.lib.skin): an attribute that calls back app code.
package com.tencent.lib.skin.attr;

import android.view.View;

public class CallbackAttr extends SkinAttr {
    public CallbackAttr(SkinUpdateCallback callback) {
        super(callback.name, callback.updater);
    }

    public abstract static class Updater extends SkinAction.ViewAction {
        public Updater(String tag) {
            super(tag);
        }

        @Override
        protected final void apply(View view) {
            onUpdate(view);
        }

        protected abstract void onUpdate(View target);
    }
}
