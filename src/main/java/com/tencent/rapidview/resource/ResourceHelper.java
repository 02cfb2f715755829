/*
 * Turns attribute strings into dimensions, colors, drawables, integers and strings. A value with a
 * type prefix such as "color@" is split at its first '$' into a resource name and a fallback. The
 * name is looked up by identifier in the app package, and the registered resolver supplies the
 * value only when a resolver exists and that id is non-zero. Otherwise the fallback is parsed
 * locally, as is the whole string when there is no prefix. Malformed numbers and colors fall back
 * to 0 rather than throwing.
 */
package com.tencent.rapidview.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.utils.DisplayUtils;

import java.lang.reflect.Method;

/**
 * 资源工具类，解析本地资源，也支持通过注册的资源处理器进行资源解析
 * 资源语法是通过String类型，前缀 + "@" 修饰的，例如"dimen@name$16"
 *
 * dimen@name$16
 * 表示通过ResourceResolver解析dimen类型的name名字的资源，如果该资源不存在，则使用16
 *
 * 需要注意的是，语法中的name不能有空格
 */
public class ResourceHelper {

    /**
     * Example: "dimen@gap$16" splits into name "gap" and fallback 16; if the resolver finds gap,
     * its value is returned, otherwise 16 goes through the dp-to-px conversion at the end; an
     * unparsable number is converted as 0.
     */
    public static float resolveDimen(Context context, String value) {
        float result = 0f;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        value = value.trim();
        ResourceResolver rr = ResourceRegistry.getInstance().getResolver();
        if (value.startsWith("dimen@")) {
            Pair<String, String> dimenPair = splitPair(value.substring(6));
            String resName = dimenPair.first.trim();
            Float localValue = invokeValueOf(Float.class, dimenPair.second.trim());
            int resId = 0;
            // Without a registered resolver the name is never looked up, so only the fallback
            // counts.
            if (rr != null) {
                if (!TextUtils.isEmpty(resName)) {
                    resId = getResourceId(context, resName, "dimen");
                }
                if (resId != 0) {
                    // Returned as is, skipping the dp-to-px step that fallbacks and plain numbers
                    // go through below.
                    return rr.getDimen(resId);
                }
            }
            if (null != localValue) result = localValue;
        } else {
            Float localValue = invokeValueOf(Float.class, value);
            if (null != localValue) result = localValue;
        }
        return DisplayUtils.dipToPx(context, result);
    }

    /**
     * Gives 0 for null or empty input, otherwise the default color of the list built by
     * resolveColorStateList.
     */
    public static int resolveColor(Context context, String value) {
        ColorStateList colorStateList = resolveColorStateList(context, value);
        if (colorStateList == null) {
            return 0;
        }
        return colorStateList.getDefaultColor();
    }

    /**
     * Returns null only for null or empty input; otherwise either the resolver's list or a
     * one-color list of the parsed value, which is 0 when the fallback is missing or invalid.
     */
    public static ColorStateList resolveColorStateList(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        ColorStateList result = null;
        value = value.trim();
        ResourceResolver rr = ResourceRegistry.getInstance().getResolver();
        int color = 0;
        if (value.startsWith("color@")) {
            Pair<String, String> colorPair = splitPair(value.substring(6));
            String resName = colorPair.first.trim();
            // The fallback is parsed before the lookup and is used only if the resolver yields no
            // list.
            color = ResourceHelper.parseColor(colorPair.second.trim());
            int resId = 0;
            if (rr != null) {
                if (!TextUtils.isEmpty(resName)) {
                    resId = getResourceId(context, resName, "color");
                }
                if (resId != 0) {
                    result = rr.getColorStateList(resId);
                }
            }
        } else {
            color = ResourceHelper.parseColor(value);
        }
        if (null == result) {
            // With a single color in the list, that color is also the default that resolveColor
            // reads.
            result = new ColorStateList(new int[1][1], new int[]{color});
        }
        return result;
    }

    public static Drawable resolveDrawable(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        Drawable result = null;

        value = value.trim();
        ResourceResolver rr = ResourceRegistry.getInstance().getResolver();
        // Only "drawable@name" is handled and any text after '$' is ignored; unprefixed input, a
        // missing resolver or an unknown name all give null.
        if (value.startsWith("drawable@")) {
            Pair<String,String> drawablePair = splitPair(value.substring(9));
            String resName = drawablePair.first.trim();
            int resId = 0;
            if (rr != null) {
                if (!TextUtils.isEmpty(resName)) {
                    resId = getDrawableId(context, resName);
                }
                if (resId != 0) {
                    result = rr.getDrawable(resId);
                }
            }
        }

        return result;
    }

    public static int resolveInteger(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        int resultInt = 0;
        value = value.trim();
        ResourceResolver rr = ResourceRegistry.getInstance().getResolver();
        if (value.startsWith("integer@")) {
            Pair<String, String> colorPair = splitPair(value.substring(8));
            String resName = colorPair.first.trim();
            // The fallback is parsed first and replaced only when the resolver finds the name, so
            // "integer@count$3" gives 3 otherwise.
            Integer localValue = ResourceHelper.invokeValueOf(Integer.class, colorPair.second.trim());
            if (null != localValue) resultInt = localValue;
            int resId = 0;
            if (rr != null) {
                if (!TextUtils.isEmpty(resName)) {
                    resId = getResourceId(context, resName, "integer");
                }
                if (resId != 0) {
                    resultInt = rr.getInteger(resId);
                }
            }
        } else {
            // Unprefixed input such as "42" gives 42; anything unparsable leaves 0.
            Integer localValue = ResourceHelper.invokeValueOf(Integer.class, value);
            if (null != localValue) resultInt = localValue;
        }

        return resultInt;
    }

    public static String resolveString(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        value = value.trim();
        // Unprefixed text is returned trimmed; "string@title$Hi" yields "Hi" unless the resolver
        // finds title.
        String result = value;
        ResourceResolver rr = ResourceRegistry.getInstance().getResolver();
        if (value.startsWith("string@")) {
            Pair<String, String> colorPair = splitPair(value.substring(7));
            String resName = colorPair.first.trim();
            result = colorPair.second.trim();
            int resId = 0;
            if (rr != null) {
                if (!TextUtils.isEmpty(resName)) {
                    resId = getResourceId(context, resName, "string");
                }
                if (resId != 0) {
                    result = rr.getString(resId);
                }
            }
        }
        return result;
    }

    private static Pair<String, String> splitPair(String value) {
        Pair<String, String> result;
        if (TextUtils.isEmpty(value)) {
            result = new Pair<String, String>("","");
            return result;
        }
        // A limit of 2 cuts only at the first '$', so "a$b$c" becomes ("a", "b$c"); text without
        // '$' becomes (text, ""), and that empty fallback later parses to null.
        String[] arrays = value.split("\\$", 2);
        if (0 == arrays.length) {
            result = new Pair<String, String>("","");
        } else if (1 == arrays.length) {
            result = new Pair<String, String>(arrays[0],"");
        } else {
            result = new Pair<String, String>(arrays[0], arrays[1]);
        }
        return result;
    }

    /**
     * Calls the type's static valueOf(String) through reflection so Float and Integer share one
     * path; args must hold exactly one String, and any exception, including a number format
     * failure wrapped by invoke, yields null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T invokeValueOf(Class<T> type, Object... args) {
        if (type == null) {
            return null;
        }
        try {
            Method valueOf = type.getMethod("valueOf", String.class);
            return (T)valueOf.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static int parseColor(String value) {
        int color = 0;
        if (TextUtils.isEmpty(value)) {
            return color;
        }
        // Adding a missing '#' lets "ff0000" and "#ff0000" parse alike; a named color such as
        // "red" becomes "#red", fails and falls back to 0.
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            color = Color.parseColor(value);
        } catch (Exception e) {
            // invalid color string, fall back to 0
        }
        return color;
    }

    /**
     * 从本地资源获取资源id
     * @param context   context对象
     * @param name 资源名字
     * @param type 资源类型，例如string、drawable、color
     * @return 返回0表示不存在
     */
    public static int getResourceId(Context context, String name, String type) {
        if (null == context || TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return 0;
        }

        // getIdentifier searches the app's own package and returns 0 for an unknown name, which
        // every resolve method treats as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {

        // Same result as getResourceId with type "drawable".
        if (null == context || TextUtils.isEmpty(name)) {
            return 0;
        }

        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 将原drawable转成新drawable（大小变化）
     */
    public static Drawable scaleDrawable(Context ctx, Drawable src, int newW, int newH) {
        Drawable dest = src;
        // Only a BitmapDrawable with a non-null context is rescaled into a new drawable; any other
        // input, including null, is returned unchanged.
        if (null != ctx && src instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)src).getBitmap();
            // Filtering is off, so scaling takes nearest pixels instead of blending them.
            bitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
            dest = new BitmapDrawable(ctx.getResources(), bitmap);
        }
        return dest;
    }
}
