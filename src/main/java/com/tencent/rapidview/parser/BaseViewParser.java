package com.tencent.rapidview.parser;

import com.tencent.rapidview.deobfuscated.IRapidView;

/**
 * A view parser whose subclasses add handlers through getHandler and react to each attribute pass
 * in onBind.
 */
public class BaseViewParser extends ViewParser {

    public BaseViewParser() {
    }

    protected AttrSetter getHandler(String name, IRapidView rapidView) {
        return super.findSetter(name, rapidView);
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView rapidView) {
        return getHandler(key, rapidView);
    }

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        onBind();
    }

    /** Runs after every attribute pass. */
    protected void onBind() {
    }
}
