/*
 * Validates and submits one form value. The text comes from the TextView whose id is in "formid",
 * or from the literal "forminput" attribute when that text is empty. The value is checked against
 * the optional "regexp" pattern, then passed to the inherited ReportAction.report before the task
 * named by "successaction" runs. On a mismatch or an invalid pattern, the "erroraction" task runs
 * instead and the action returns false, as it also does when there is no binder or no value.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;

import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class FormSubmitAction extends ReportAction {
    private Var getVar(String key, Var defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Var var = this.varMap.get(key);
        return var != null ? var : defaultValue;
    }

    public FormSubmitAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        if (getBinder() == null) {
            return false;
        }
        String content = "";
        String formId = getVar("formid", new Var("")).getString();
        String formInput = getVar("forminput", new Var("")).getString();
        String formRegExp = getVar("regexp", new Var("")).getString();
        String formErrorAction = getVar("erroraction", new Var("")).getString();
        String formSuccessAction = getVar("successaction", new Var("")).getString();
        ViewParser parser = getParser();
        // Stays null when there is no parser or no child with that id; content then falls back to
        // forminput.
        View view = null;
        if (parser != null) {
            IRapidView rapidView = parser.getChildView(formId);
            if (rapidView != null) {
                view = rapidView.getView();
            }
        }
        // Only TextView and its subclasses, such as EditText, supply text; any other view type is
        // ignored.
        if (view instanceof TextView) {
            content = ((TextView) view).getText().toString();
        }
        if (TextUtils.isEmpty(content)) {
            content = formInput;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // An empty regexp skips validation. Pattern.matches requires the whole string to match, so
        // "\\d+" accepts "123" but rejects "123a".
        if (!TextUtils.isEmpty(formRegExp)) {
            try {
                if (!Pattern.matches(formRegExp, content)) {
                    getParser().getTaskCenter().run(formErrorAction);
                    return false;
                }
            } catch (Exception e) {
                getParser().getTaskCenter().run(formErrorAction);
                return false;
            }
        }
        // The value is passed as the report context, so it replaces the "extradata" attribute in
        // the sent event.
        report(content);
        getParser().getTaskCenter().run(formSuccessAction);
        return true;
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new FormSubmitAction(element, map);
        }
    }
}
