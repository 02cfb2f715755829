// Stand-in for Tencent's skin library (com.tencent.lib.skin): a handler of a custom attribute.
package com.tencent.lib.skin.attr.handler;

import android.view.View;

import com.tencent.lib.skin.attr.SkinAction;

public abstract class CustomAttrHandler extends SkinAction.ViewAction {
    public CustomAttrHandler(String tag) {
        super(tag);
    }

    @Override
    protected final void apply(View view) {
        onApply(view);
    }

    protected abstract void onApply(View child);
}
