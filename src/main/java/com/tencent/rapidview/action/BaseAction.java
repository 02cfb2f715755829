package com.tencent.rapidview.action;

import android.content.Context;

import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.ValueResolver;
import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One action of a template task. Its XML attributes (lower-case names) are read into varMap when
 * the action is attached to a view, with data@ references resolved through the view's binder.
 */
public abstract class BaseAction {

    protected Element node;
    protected Map<String, String> attrs;
    protected Map<String, Var> varMap = new ConcurrentHashMap<>();
    private IRapidView rapidView;

    public BaseAction(Element node, Map<String, String> attrs) {
        this.node = node;
        this.attrs = attrs;
    }

    /** Ties the action to its view and reads its attributes. */
    public void attach(IRapidView rapidView) {
        this.rapidView = rapidView;
        varMap.clear();
        if (node == null) {
            return;
        }
        ValueResolver resolver = new ValueResolver();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node attr = map.item(i);
            String name = attr.getNodeName().toLowerCase();
            Var var = getBinder() == null ? new Var(attr.getNodeValue())
                    : resolver.resolveValue(getBinder(), attrs, null, null, attr.getNodeValue());
            if (var != null) {
                varMap.put(name, var);
            }
        }
    }

    /** Does the action; false when it could not. */
    public abstract boolean run();

    protected ViewParser getParser() {
        return rapidView == null ? null : rapidView.getParser();
    }

    protected RapidDataBinder getBinder() {
        ViewParser parser = getParser();
        return parser == null ? null : parser.getBinder();
    }

    protected Context getContext() {
        return rapidView == null || rapidView.getView() == null ? null : rapidView.getView().getContext();
    }
}
