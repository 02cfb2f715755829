/*
 * Extends the text-view parser with EditText-only attributes: hint, hint text colour, input type,
 * cursor colour and an editor-action task. Each attribute key is looked up first in a static table
 * of stateless setters, filled once when the class loads, and then in the parent's table. Each
 * setter casts its target to EditText and applies the value straight away. applyAttributes runs
 * the parent's pass first and then binds the parser to the host's lifecycle once per instance.
 */
package com.tencent.reading.rapidview.attr;

import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.parser.ViewParser.AttrSetter;
import com.tencent.rapidview.resource.ResourceHelper;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rapidview.binding.ViewUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class EditTextRapidView extends RapidTextView {

    /**
     * Shared by every instance and keyed by lower-case attribute name. If one setter fails to
     * instantiate, the puts after it are skipped, so those keys fall through to the parent.
     */
    private static Map<String, AttrSetter> handlers = new ConcurrentHashMap<>();
    /**
     * Holds the lifecycle binding. It is set on the first pass that finds a view, and the null
     * check keeps later passes from binding a second time.
     */
    private Subscription subscription4;

    static {
        try {
            handlers.put("hint", HintSetter.class.newInstance());
            handlers.put("hinttextcolor", HintTextColorSetter.class.newInstance());
            handlers.put("inputtype", InputTypeSetter.class.newInstance());
            handlers.put("cursorcolor", CursorColorSetter.class.newInstance());
            handlers.put("editoraction", EditorActionSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView iRapidView) {
        // A null key or host view yields no setter, so the attribute is not applied.
        if (iRapidView == null || key == null) {
            return null;
        }
        AttrSetter setter = handlers.get(key);
        // Keys not registered here, such as ordinary text attributes, resolve through the parent
        // parser's setters.
        if (setter == null) {
            setter = super.findSetter(key, iRapidView);
        }

        return setter;
    }

    @Override
    protected void applyAttributes() {
        // The parent pass runs before the view check, so it still happens when there is no view to
        // bind.
        super.applyAttributes();
        if (rapidView == null || rapidView.getView() == null) {
            return;
        } else if (subscription4 == null) {
            subscription4 = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }

        EditText editText = (EditText) rapidView.getView();

    }

    private static class HintSetter implements AttrSetter {

        public HintSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            ((EditText) target).setHint(value.getString());
        }
    }

    private static class HintTextColorSetter implements AttrSetter {

        public HintTextColorSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            EditText view = (EditText) target;
            // The value is resolved to a ColorStateList rather than a single colour int.
            ColorStateList list = ResourceHelper.resolveColorStateList(view.getContext(), value.getString());
            view.setHintTextColor(list);
        }
    }

    private static class InputTypeSetter implements AttrSetter {

        public InputTypeSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            EditText view = (EditText) target;
            // The string is converted into input type flags by ViewUtils before it is set.
            view.setInputType(ViewUtils.parseInputType(value.getString()));
        }
    }

    private static class CursorColorSetter implements AttrSetter {

        public CursorColorSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            EditText view = (EditText) target;
            int color = ResourceHelper.resolveColor(((View) target).getContext(), value.getString());
            ViewUtils.setCursorColor(view, color);
        }
    }
    
    private static class EditorActionSetter implements AttrSetter {

        public EditorActionSetter() {
        }

        @Override
        public void apply(final ViewParser parser, Object target, final Var value) {
            EditText view = (EditText) target;
            view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The attribute value names the task run on the parser's task centre.
                    // Returning true marks every editor action as handled, whatever the action id
                    // or key event.
                    parser.getTaskCenter().run(value.getString());
                    return true;
                }
            });
        }
    }
}
