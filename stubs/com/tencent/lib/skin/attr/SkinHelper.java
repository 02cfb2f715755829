// Stand-in for Tencent's skin library (com.tencent.lib.skin): the skinned views and their attributes.
package com.tencent.lib.skin.attr;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the skin item of each registered view, so the skin hosts re-apply it on a skin change and
 * app code can switch single attribute kinds on or off.
 */
public class SkinHelper {
    private static final Map<View, SkinItem> ITEMS = new WeakHashMap<>();

    public static synchronized SkinItem register(View view, List<? extends SkinAttr> attrs) {
        SkinItem item = ITEMS.get(view);
        if (item == null) {
            item = new SkinItem(view);
            ITEMS.put(view, item);
        }
        if (attrs != null) {
            item.attrs.addAll(attrs);
        }
        return item;
    }

    public static synchronized void unregister(View view) {
        ITEMS.remove(view);
    }

    public static synchronized List<SkinItem> items() {
        return new ArrayList<>(ITEMS.values());
    }

    /** Switches every attribute of the given kind on the view on or off. */
    public static synchronized void setSkinEnabled(View view, Class<? extends SkinAttr> type, boolean enabled) {
        SkinItem item = ITEMS.get(view);
        if (item == null) {
            return;
        }
        for (SkinAttr attr : item.attrs) {
            if (type.isInstance(attr)) {
                attr.enabled = enabled;
            }
        }
    }

    /**
     * Adds attrs (may be null) to the view's skin item, switches all its attributes on or off and,
     * when on, applies them now.
     */
    public static void applySkin(View view, List<? extends SkinAttr> attrs, boolean enabled) {
        SkinItem item = register(view, attrs);
        for (SkinAttr attr : item.attrs) {
            attr.enabled = enabled;
        }
        if (enabled) {
            item.apply();
        }
    }
}
