package com.tencent.rapidview.parser;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.resource.ResourceHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attributes of a TextView: text, html, size, colour, lines, gravity and ellipsis.
 */
public class TextAttrProvider extends BaseViewParser {

    private static Map<String, AttrSetter> textSetters = new ConcurrentHashMap<>();

    static {
        textSetters.put("text", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((TextView) object).setText(var.getString());
            }
        });
        textSetters.put("html", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((TextView) object).setText(Html.fromHtml(var.getString()));
            }
        });
        textSetters.put("textsize", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                TextView view = (TextView) object;
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.resolveDimen(view.getContext(), var.getString()));
            }
        });
        textSetters.put("textcolor", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                TextView view = (TextView) object;
                view.setTextColor(ResourceHelper.resolveColorStateList(view.getContext(), var.getString()));
            }
        });
        textSetters.put("maxlines", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((TextView) object).setMaxLines(var.getInt());
            }
        });
        textSetters.put("singleline", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((TextView) object).setSingleLine(var.getBoolean());
            }
        });
        textSetters.put("ellipsize", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                String value = var.getString().toLowerCase();
                TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
                if ("start".equals(value)) {
                    at = TextUtils.TruncateAt.START;
                } else if ("middle".equals(value)) {
                    at = TextUtils.TruncateAt.MIDDLE;
                } else if ("marquee".equals(value)) {
                    at = TextUtils.TruncateAt.MARQUEE;
                }
                ((TextView) object).setEllipsize(at);
            }
        });
        textSetters.put("gravity", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((TextView) object).setGravity(parseGravity(var.getString()));
            }
        });
    }

    /** "center", "left|center_vertical" and the like. */
    public static int parseGravity(String value) {
        int gravity = Gravity.NO_GRAVITY;
        for (String part : value.toLowerCase().split("\\|")) {
            switch (part.trim()) {
                case "center":
                    gravity |= Gravity.CENTER;
                    break;
                case "center_vertical":
                    gravity |= Gravity.CENTER_VERTICAL;
                    break;
                case "center_horizontal":
                    gravity |= Gravity.CENTER_HORIZONTAL;
                    break;
                case "left":
                    gravity |= Gravity.LEFT;
                    break;
                case "right":
                    gravity |= Gravity.RIGHT;
                    break;
                case "top":
                    gravity |= Gravity.TOP;
                    break;
                case "bottom":
                    gravity |= Gravity.BOTTOM;
                    break;
                default:
                    break;
            }
        }
        return gravity;
    }

    public TextAttrProvider() {
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView rapidView) {
        if (key == null || rapidView == null) {
            return null;
        }
        AttrSetter setter = textSetters.get(key);
        return setter != null ? setter : super.findSetter(key, rapidView);
    }
}
