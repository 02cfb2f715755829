/*
 * Static helpers for views bound from layout data. Three of them walk a view's parent chain to
 * test visibility or ancestry. One checks that a view's context is the activity ThemeManager
 * reports as current, unwrapping ProxyActivity on both sides. The last two tint an EditText cursor
 * through hidden TextView fields and turn a pipe-separated list of input type names into an int
 * mask. The methods share no state and can be called in any order.
 */
package com.tencent.reading.rapidview.binding;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.utils.theme.ThemeManager;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * Climbs from view through its View parents and answers whether view2 is reached while every
     * view passed, including view2, is VISIBLE. A view that is not VISIBLE ends the loop with
     * false. At the root (null or non-View parent) the answer is true only when the root itself is
     * view2. Example: a visible view inside a GONE container that is a child of view2 gives false,
     * because the walk stops at the container.
     */
    public static boolean isVisibleWithin(View view, View view2) {
        if (view == null || view.getVisibility() != View.VISIBLE || view2 == null) {
            return false;
        }
        while (view.getVisibility() == View.VISIBLE) {
            if (view.getParent() == null || !(view.getParent() instanceof View)) {
                return view == view2;
            }
            if (view == view2) {
                return true;
            }
            view = (View) view.getParent();
        }
        return false;
    }

    // True when view2 is the view itself or one of its ancestors.
    public static boolean isAncestorView(View view, View view2) {
        if (view == null || view2 == null) {
            return false;
        }
        while (view != view2) {
            ViewParent parent = view.getParent();
            // A view that is its own parent stops here instead of looping forever. A null or
            // non-View parent, such as the one above the root view, ends the walk with false
            // because view2 was not met.
            if (parent == view || !(parent instanceof View)) {
                return false;
            }
            view = (View) parent;
        }
        return true;
    }

    /**
     * Compares the view's context with ThemeManager's current activity by reference. Either side
     * that is a ProxyActivity is first replaced by its getRealContext(), so a view whose context
     * is a proxy still matches the activity the proxy wraps. A null view, a null context or no
     * current activity gives false.
     */
    public static boolean isInSameActivity(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        Activity activity = ThemeManager.getInstance().getCurrentActivity();
        if (activity == null || context == null) {
            return false;
        }
        if (activity instanceof ProxyActivity) {
            activity = ((ProxyActivity) activity).getRealContext();
        }
        if (context instanceof ProxyActivity) {
            context = ((ProxyActivity) context).getRealContext();
        }
        return context == activity;
    }

    /**
     * Checks only the ancestors, not the view itself: it returns false as soon as any View parent
     * is not VISIBLE. The walk ends with true at a null or non-View parent, so a detached view
     * with no parent counts as visible even if it is GONE itself.
     */
    public static boolean isVisibleInHierarchy(View view) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent != null && (parent instanceof View)) {
            if (((View) parent).getVisibility() != View.VISIBLE) {
                return false;
            }
            parent = ((View) parent).getParent();
        }
        return true;
    }

    /**
     * Reads the cursor drawable resource id from TextView's hidden mCursorDrawableRes field. It
     * then replaces the two-element mCursorDrawable array inside the hidden mEditor object with
     * two drawables loaded from that id and tinted with color i through SRC_IN. The cursor keeps
     * its shape and only its color changes. The id has to be read first, since it is the source of
     * both new drawables.
     */
    public static void setCursorColor(EditText editText, int i) {
        try {
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            int i2 = declaredField.getInt(editText);
            Field declaredField2 = TextView.class.getDeclaredField("mEditor");
            declaredField2.setAccessible(true);
            Object obj = declaredField2.get(editText);
            Field declaredField3 = obj.getClass().getDeclaredField("mCursorDrawable");
            declaredField3.setAccessible(true);
            Drawable[] drawableArr = {editText.getContext().getResources().getDrawable(i2), editText.getContext().getResources().getDrawable(i2)};
            drawableArr[0].setColorFilter(i, PorterDuff.Mode.SRC_IN);
            drawableArr[1].setColorFilter(i, PorterDuff.Mode.SRC_IN);
            declaredField3.set(obj, drawableArr);
        } catch (Throwable th) {
            // Hidden TextView fields may be missing; the cursor keeps its default color.
        }
    }

    /**
     * Splits str on '|' and ORs in the value for each recognised name, compared
     * case-insensitively. Unknown names add nothing, and null or empty input gives 0. Because
     * values are ORed, shared bits merge instead of adding: "number|numberSigned" gives 2 | 4098 =
     * 4098, and "text|textMultiLine" gives 1 | 131072 = 131073.
     */
    public static int parseInputType(String str) {
        int i = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // split takes a regex, so the pipe is escaped. Names are not trimmed, so "text | number"
        // matches neither entry and yields 0.
        for (String str2 : str.split("\\|")) {
            if ("date".equalsIgnoreCase(str2)) {
                i |= 20;
            } else if ("datetime".equalsIgnoreCase(str2)) {
                i |= 4;
            } else if ("none".equalsIgnoreCase(str2)) {
                // "none" is accepted but ORs in 0, leaving the mask unchanged.
                i |= 0;
            } else if ("number".equalsIgnoreCase(str2)) {
                i |= 2;
            } else if ("numberDecimal".equalsIgnoreCase(str2)) {
                i |= 8194;
            } else if ("numberPassword".equalsIgnoreCase(str2)) {
                i |= 18;
            } else if ("numberSigned".equalsIgnoreCase(str2)) {
                i |= 4098;
            } else if ("phone".equalsIgnoreCase(str2)) {
                i |= 3;
            } else if ("text".equalsIgnoreCase(str2)) {
                i |= 1;
            } else if ("textAutoComplete".equalsIgnoreCase(str2)) {
                i |= 65536;
            } else if ("textAutoCorrect".equalsIgnoreCase(str2)) {
                i |= 32768;
            } else if ("textCapCharacters".equalsIgnoreCase(str2)) {
                i |= 4096;
            } else if ("textCapSentences".equalsIgnoreCase(str2)) {
                i |= 16384;
            } else if ("textCapWords".equalsIgnoreCase(str2)) {
                i |= 8192;
            } else if ("textEmailAddress".equalsIgnoreCase(str2)) {
                i |= 33;
            } else if ("textEmailSubject".equalsIgnoreCase(str2)) {
                i |= 49;
            } else if ("textFilter".equalsIgnoreCase(str2)) {
                i |= 177;
            } else if ("textImeMultiLine".equalsIgnoreCase(str2)) {
                i |= 262144;
            } else if ("textLongMessage".equalsIgnoreCase(str2)) {
                i |= 81;
            } else if ("textMultiLine".equalsIgnoreCase(str2)) {
                i |= 131072;
            } else if ("textNoSuggestions".equalsIgnoreCase(str2)) {
                i |= 524288;
            } else if ("textPassword".equalsIgnoreCase(str2)) {
                i |= 129;
            } else if ("textPersonName".equalsIgnoreCase(str2)) {
                i |= 97;
            } else if ("textPhonetic".equalsIgnoreCase(str2)) {
                i |= 193;
            } else if ("textPostalAddress".equalsIgnoreCase(str2)) {
                i |= 113;
            } else if ("textShortMessage".equalsIgnoreCase(str2)) {
                i |= 65;
            } else if ("textUri".equalsIgnoreCase(str2)) {
                i |= 17;
            } else if ("textVisiblePassword".equalsIgnoreCase(str2)) {
                i |= 145;
            } else if ("textWebEditText".equalsIgnoreCase(str2)) {
                i |= 161;
            } else if ("textWebEmailAddress".equalsIgnoreCase(str2)) {
                i |= 209;
            } else if ("textWebPassword".equalsIgnoreCase(str2)) {
                i |= 225;
            } else if ("time".equalsIgnoreCase(str2)) {
                i |= 36;
            }
        }
        return i;
    }
}
