package com.tencent.rapidview.param;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.resource.ResourceHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Width, height and margins of a child of any ViewGroup. "match_parent" and "wrap_content" keep
 * their meaning; other sizes are resolved as dimensions.
 */
public class LayoutParamsParser extends ParamsObject {

    private static Map<String, AttributeHandler> handlers = new ConcurrentHashMap<>();

    static {
        handlers.put("width", new AttributeHandler() {
            @Override
            public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
                layoutParams.width = parseSize(paramsObject.getContext(), var.getString());
            }
        });
        handlers.put("height", new AttributeHandler() {
            @Override
            public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
                layoutParams.height = parseSize(paramsObject.getContext(), var.getString());
            }
        });
        handlers.put("margin", new AttributeHandler() {
            @Override
            public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
                if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    return;
                }
                String[] parts = var.getString().split(",");
                int[] m = new int[4];
                for (int i = 0; i < 4; i++) {
                    m[i] = (int) ResourceHelper.resolveDimen(paramsObject.getContext(), parts[Math.min(i, parts.length - 1)].trim());
                }
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(m[0], m[1], m[2], m[3]);
            }
        });
    }

    static int parseSize(Context context, String value) {
        if ("match_parent".equalsIgnoreCase(value) || "fill_parent".equalsIgnoreCase(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equalsIgnoreCase(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) ResourceHelper.resolveDimen(context, value);
    }

    public LayoutParamsParser(Context context) {
        super(context);
    }

    @Override
    protected AttributeHandler getHandler(String name) {
        return name == null ? null : handlers.get(name);
    }

    @Override
    protected Object createLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
