/*
 * Parses an icon-font view. Static setters store the icon code, size and colour on the parser, and
 * applyAttributes then passes all three to the IconFont view in a single call. Keys are looked up
 * in this class's table first and then in the text attribute provider's. The lifecycle binding is
 * made once, on the first pass that finds a view.
 */
package com.tencent.reading.rapidview.attr;

import android.view.View;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.TextAttrProvider;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.parser.ViewParser.AttrSetter;
import com.tencent.rapidview.resource.ResourceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class IconFontRapidView extends TextAttrProvider {

    private static Map<String, AttrSetter> handlers = new ConcurrentHashMap<>();

    /**
     * Defaults for an absent attribute are an empty code, colour 0 and size 0, and they are passed
     * to setIconFont as they are.
     */
    private String iconCode = "";
    private int iconColor = 0;
    private float iconSize = 0;

    /**
     * Lifecycle binding, set on the first pass that has a view; the null check keeps repeat passes
     * from binding again.
     */
    private Subscription subscription;

    static {
        try {
            handlers.put("iconcode", IconCodeSetter.class.newInstance());
            handlers.put("iconsize", IconSizeSetter.class.newInstance());
            handlers.put("iconcolor", IconColorSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView iRapidView) {
        if (iRapidView == null || key == null) {
            return null;
        }
        AttrSetter setter = handlers.get(key);
        if (setter == null) {
            setter = super.findSetter(key, iRapidView);
        }

        return setter;
    }

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        // Returns null when there is no host or view, so the lifecycle binding and the icon step
        // are both skipped.
        IconFont iconView = getIconView();
        if (iconView == null) {
            return;
        }
        if (subscription == null) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }

        // The press mask is removed on every pass, before the icon is set from whatever values the
        // setters have stored.
        iconView.setRemovePressMask(true);
        iconView.setIconFont(iconCode, iconColor, iconSize);
    }


    private IconFont getIconView() {
        if (rapidView == null || rapidView.getView() == null) {
            return null;
        }

        IconFont iconFont = (IconFont) rapidView.getView();
        return iconFont;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    private static class IconCodeSetter implements AttrSetter {

        public IconCodeSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            IconFontRapidView view = (IconFontRapidView) parser;
            view.iconCode = value.getString();
        }
    }

    private static class IconSizeSetter implements AttrSetter {

        public IconSizeSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            IconFontRapidView view = (IconFontRapidView) parser;
            // The size is resolved to a float dimension against the target view's context and kept
            // until applyAttributes.
            view.iconSize = ResourceHelper.resolveDimen(((View) target).getContext(), value.getString());
        }
    }

    private static class IconColorSetter implements AttrSetter {

        public IconColorSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            IconFontRapidView view = (IconFontRapidView) parser;
            // The colour is resolved to an int against the target view's context and kept until
            // applyAttributes.
            view.iconColor = ResourceHelper.resolveColor(((View) target).getContext(), value.getString());
        }
    }
}
