package com.tencent.rapidview.parser;

import android.widget.LinearLayout;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attributes of a LinearLayout: orientation and gravity.
 */
public class LinearLayoutParser extends ViewGroupParser {

    private static Map<String, AttrSetter> linearSetters = new ConcurrentHashMap<>();

    static {
        linearSetters.put("orientation", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((LinearLayout) object).setOrientation("vertical".equalsIgnoreCase(var.getString())
                        ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            }
        });
        linearSetters.put("gravity", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((LinearLayout) object).setGravity(TextAttrProvider.parseGravity(var.getString()));
            }
        });
    }

    public LinearLayoutParser() {
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView rapidView) {
        if (key == null || rapidView == null) {
            return null;
        }
        AttrSetter setter = linearSetters.get(key);
        return setter != null ? setter : super.findSetter(key, rapidView);
    }
}
