/*
 * Minimal template parser: its own handler map is checked first, unknown attribute names go to the
 * parent parser, and binding adds nothing beyond the parent's behaviour.
 */
package com.tencent.reading.rapidview.attr;

import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.BaseViewParser;
import com.tencent.rapidview.parser.ViewParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomAttrProvider extends BaseViewParser {

    // Attribute handlers keyed by attribute name; unknown names fall back to the parent parser
    private static Map<String, ViewParser.AttributeHandler> handlers = new ConcurrentHashMap<>();

    @Override
    protected ViewParser.AttrSetter getHandler(String name, IRapidView rapidView) {
        // A null name or view returns no setter, without asking the parent.
        if (name == null || rapidView == null) {
            return null;
        }
        ViewParser.AttributeHandler h = handlers.get(name);
        return h == null ? super.getHandler(name, rapidView) : h;
    }

    @Override
    protected void onBind() {
        super.onBind();
    }
}
