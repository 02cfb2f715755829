package com.tencent.rapidview.parser;

import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attributes of a ViewGroup, on top of those of any view.
 */
public class ViewGroupParser extends BaseViewParser {

    private static Map<String, AttrSetter> groupSetters = new ConcurrentHashMap<>();

    static {
        groupSetters.put("clipchildren", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((ViewGroup) object).setClipChildren(var.getBoolean());
            }
        });
        groupSetters.put("cliptopadding", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((ViewGroup) object).setClipToPadding(var.getBoolean());
            }
        });
    }

    public ViewGroupParser() {
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView rapidView) {
        if (key == null || rapidView == null) {
            return null;
        }
        AttrSetter setter = groupSetters.get(key);
        return setter != null ? setter : super.findSetter(key, rapidView);
    }
}
