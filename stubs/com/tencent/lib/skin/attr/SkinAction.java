// Stand-in for Tencent's skin library (com.tencent.lib.skin): actions run on a view when the skin changes.
package com.tencent.lib.skin.attr;

import android.view.View;

public class SkinAction {

    /** Runs app code on the view at each skin change; the tag names the action. */
    public abstract static class ViewAction {
        protected final String tag;

        public ViewAction(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        protected abstract void apply(View view);

        public void run(View view) {
            apply(view);
        }
    }

    public abstract static class ViewCallback extends ViewAction {
        public ViewCallback(String tag) {
            super(tag);
        }

        @Override
        protected final void apply(View view) {
            applySkin(view);
        }

        protected abstract void applySkin(View view);
    }
}
