/*
 * Adds font-size scaling and a read/unread text colour to the standard text attribute handling.
 * Four keys are handled by setters in a static table before the parent's lookup: "needscale",
 * "textsize", "textcolor" and "hasreadtextcolor". The colour setters only store ColorStateLists,
 * while the size setter writes the size at once and resets the scale baseline. applyAttributes
 * then rescales the size by the user's text-scale setting and picks a colour from the bound
 * "hasRead" value. RapidLinkButton builds on this class.
 */
package com.tencent.reading.rapidview.attr;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.TextAttrProvider;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.resource.ResourceHelper;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.system.observer.SettingManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class RapidTextView extends TextAttrProvider {

    private boolean needScale = false;
    private boolean textScaled = false;
    /**
     * Scale factor already applied to the view's current text size, so it can be divided out
     * before a new factor is applied.
     */
    private float lastScale = 1.0f;
    private ColorStateList textColor;
    private ColorStateList hasReadTextColor;

    // 设置颜色
    private static class TextColorSetter implements ViewParser.Setter {

        public TextColorSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            // Only stored here; the colour reaches the view in applyAttributes.
            String color = var.getString();
            ((RapidTextView)parser).textColor = ResourceHelper.resolveColorStateList(((TextView)object).getContext(), color);
        }
    }

    private static class HasReadTextColorSetter implements ViewParser.Setter {

        public HasReadTextColorSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            String color = var.getString();
            ((RapidTextView)parser).hasReadTextColor = ResourceHelper.resolveColorStateList(((TextView)object).getContext(), color);
        }
    }

    // 设置字号
    private static class TextSizeSetter implements ViewParser.Setter {

        public TextSizeSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            // Written in pixels after resolving the dimension; resetting lastScale to 1 marks this
            // size as unscaled, so the next scaling pass multiplies it by the full factor.
            String size = var.getString();
            ((TextView)object).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.resolveDimen(((TextView) object).getContext(), size));
            ((RapidTextView) parser).lastScale = 1.0f;
        }

    }

    // 设置是否需要缩放
    private static class NeedScaleSetter implements ViewParser.Setter {

        public NeedScaleSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            ((RapidTextView) parser).needScale = var.getBoolean();
        }

    }

    private static Map<String, ViewParser.Setter> handlers = null;
    private Subscription subscription;

    static {
        try {
            // A failure creating one setter skips the remaining puts, leaving those keys to the
            // parent lookup.
            handlers = new ConcurrentHashMap<String, ViewParser.Setter>();
            handlers.put("needscale", NeedScaleSetter.class.newInstance());
            handlers.put("textsize", TextSizeSetter.class.newInstance());
            handlers.put("hasreadtextcolor", HasReadTextColorSetter.class.newInstance());
            handlers.put("textcolor", TextColorSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RapidTextView() {
        super();
    }

    @Override
    protected ViewParser.AttrSetter findSetter(String key, IRapidView rapidView) {
        if (rapidView == null || key == null) {
            return null;
        }
        // Keys in this table take priority over the parent's handling of the same name.
        ViewParser.Setter setter = handlers.get(key);
        if (setter != null) {
            return setter;
        } else {
            return super.findSetter(key, rapidView);
        }
    }

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        if (rapidView == null) {
            return;
        }
        if (rapidView.getView() == null) {
            return;
        }
        if (null == subscription) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        // Divides out the previous factor, then applies the current one. Example: 30px at
        // lastScale 1.0 with setting 1.2 gives 36px and lastScale 1.2; if the setting goes back to
        // 1.0, 36 / 1.2 * 1.0 restores 30px.
        if (needScale) {
            TextView tv = (TextView)rapidView.getView();
            float oldValue = tv.getTextSize();
            float scale = SettingManager.getInstance().getTextScale();
            float newValue = tv.getTextSize() / lastScale * scale;
            // When the result equals the current size nothing is written and lastScale is left
            // alone.
            if (oldValue - newValue != 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newValue);
                lastScale = scale;
            }
        }
        // "hasRead" is looked up only when a read colour was given; a bound value of exactly "1"
        // selects it, anything else selects the normal colour.
        if (hasReadTextColor != null) {
            Var hasRead = dataBinder.lookupVar("hasRead");
            boolean isHasRead = "1".equals(hasRead.getString());
            if (isHasRead) {
                applyTextColor(hasReadTextColor);
            } else {
                applyTextColor(textColor);
            }
        } else {
            applyTextColor(textColor);
        }

    }

    private void applyTextColor (ColorStateList colorStateList) {
        // A null list means no colour was stored, so the view keeps the colour it already has.
        if (null != colorStateList) {
            ((TextView) rapidView.getView()).setTextColor(colorStateList);
        }
    }

}
