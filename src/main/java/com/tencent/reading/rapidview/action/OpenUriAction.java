/*
 * Opens a deep link from the "uri" attribute, together with the optional "packagename" attribute,
 * through RadUtils.openDeepLink; no data binder is needed.
 */
package com.tencent.reading.rapidview.action;

import android.text.TextUtils;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.module.rad.RadUtils;

import java.util.Map;

import org.w3c.dom.Element;

public class OpenUriAction extends BaseAction {
    public OpenUriAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        Var uriVar = this.varMap.get("uri");
        Var pkgVar = this.varMap.get("packagename");
        // A missing, null-valued or empty uri ends the action with false before anything is
        // opened.
        if (uriVar == null || uriVar.isNull()) {
            return false;
        }
        String uriString = uriVar.getString();
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        // Stays null when there is no packagename attribute, and that null is passed on to
        // openDeepLink.
        String packageNameStr = null;
        if (pkgVar != null) {
            packageNameStr = pkgVar.getString();
        }
        RadUtils.openDeepLink(getContext(), uriString, 0, packageNameStr, null, null);
        return true;
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new OpenUriAction(element, map);
        }
    }
}
