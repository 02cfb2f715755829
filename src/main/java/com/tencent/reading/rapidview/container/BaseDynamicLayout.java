package com.tencent.reading.rapidview.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidActionListener;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.param.ParamsObject;
import com.tencent.rapidview.task.TaskCenter;
import com.tencent.rapidview.utils.RapidFileManager;
import com.tencent.rapidview.view.ViewGroupObject;
import com.tencent.rapidview.view.ViewObject;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rapidview.binding.ItemVarBuilder;
import com.tencent.reading.rapidview.data.RapidDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows an item through the rapid template its card id names: the template file is built into
 * views (or a kept one of the same template is taken from the recycle bin), the item's variables
 * are bound to it, and the views are shown in this layout. A bind that finds no template shows
 * nothing and reports false.
 */
public class BaseDynamicLayout extends FrameLayout {

    private static final String TAG = "dynamic-layout";

    protected ExposureListView scrollableHost;
    protected boolean isOuterCard = false;
    protected RecycleBin recycleBin;
    protected IRapidActionListener outerListener;
    protected DarkModeInterface darkModeInterface;
    protected IRapidView rapidView;
    protected String templateId;
    protected Item item;

    public BaseDynamicLayout(Context context) {
        super(context);
    }

    public BaseDynamicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollableHost(ExposureListView host) {
        this.scrollableHost = host;
    }

    public void setIsOuterCard(boolean isOuterCard) {
        this.isOuterCard = isOuterCard;
    }

    public void setRecycleBin(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
    }

    public void setRapidActionOuterListener(IRapidActionListener listener) {
        this.outerListener = listener;
    }

    public void setDarkModeInterface(DarkModeInterface darkModeInterface) {
        this.darkModeInterface = darkModeInterface;
    }

    public boolean bindItemWithVars(Item item, Map<String, Var> vars) {
        return bind(item, vars, RadUtils.getCardId(item), false);
    }

    public boolean bindItem(Item item, Map<String, Var> vars) {
        return bindItemWithVars(item, vars);
    }

    public boolean bindItem(Item item, int position) {
        Map<String, Var> vars = new ConcurrentHashMap<>();
        vars.put("p-position", new Var(position));
        return bindItemWithVars(item, vars);
    }

    /**
     * Binds the item with the template cardId. The current views are kept when they are of the
     * same template, unless rebuild asks for new ones.
     */
    public boolean bind(Item item, Map<String, Var> extraVars, String cardId, boolean rebuild) {
        if (item == null || TextUtils.isEmpty(cardId) || !RapidDataManager.getInstance().hasTemplate(cardId)) {
            reset();
            return false;
        }
        Map<String, Var> vars = new ConcurrentHashMap<>();
        ItemVarBuilder.fillItemVars(item, vars);
        ItemVarBuilder.fillPageVars(item, vars);
        if (extraVars != null) {
            vars.putAll(extraVars);
        }
        if (outerListener != null) {
            vars.put("p-action_listener", new Var(outerListener));
        }
        if (darkModeInterface != null) {
            vars.put("p-dark_mode", new Var(darkModeInterface));
        }
        if (rebuild || rapidView == null || !cardId.equals(templateId)) {
            reset();
            IRapidView view = recycleBin != null ? recycleBin.obtain(cardId) : null;
            if (view == null) {
                view = inflateTemplate(getContext(), cardId, vars);
            }
            if (view == null || view.getView() == null) {
                return false;
            }
            rapidView = view;
            templateId = cardId;
            addView(view.getView());
        }
        RapidDataBinder binder = rapidView.getParser() != null ? rapidView.getParser().getBinder() : null;
        if (binder != null) {
            binder.applyVariables(vars);
        }
        this.item = item;
        onBound(item, vars);
        return true;
    }

    /** Called after each bind that shows views. */
    protected void onBound(Item item, Map<String, Var> vars) {
    }

    /** Takes the shown views away; they go to the recycle bin when there is one. */
    public void reset() {
        if (rapidView != null) {
            removeView(rapidView.getView());
            if (recycleBin != null) {
                recycleBin.recycle(templateId, rapidView);
            }
        }
        rapidView = null;
        templateId = null;
        item = null;
    }

    /** Builds the views of a stored template file; null when the file can't be read. */
    private static IRapidView inflateTemplate(Context context, String templateId, Map<String, Var> vars) {
        RapidFileManager.FileInfo info = RapidFileManager.getInstance().getFile(templateId);
        if (info == null) {
            return null;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(info.path)).getDocumentElement();
            RapidDataBinder binder = new RapidDataBinder(vars);
            IRapidView view = inflateNode(context, root, null, binder, null);
            // The views take the layout's width, and its height when the template's root asks for it.
            if (view != null && view.getView() != null) {
                view.getView().setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        "match_parent".equals(root.getAttribute("height")) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        } catch (Exception e) {
            LogUploader.error(TAG, "inflate template " + templateId + " failed", e);
            return null;
        }
    }

    private static IRapidView inflateNode(Context context, Element node, ViewGroupObject parent,
                                          RapidDataBinder binder, TaskCenter taskCenter) throws Exception {
        Class<?> viewClass = com.tencent.rapidview.framework.ViewRegistry.getInstance().getViewClass(node.getTagName());
        if (viewClass == null || !ViewObject.class.isAssignableFrom(viewClass)) {
            return null;
        }
        ViewObject viewObject = (ViewObject) viewClass.newInstance();
        Map<String, String> attrs = new HashMap<>();
        Map<String, Var> layoutAttrs = new HashMap<>();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node attr = map.item(i);
            attrs.put(attr.getNodeName().toLowerCase(), attr.getNodeValue());
            layoutAttrs.put(attr.getNodeName().toLowerCase(), new Var(attr.getNodeValue()));
        }
        ParamsObject params = parent != null ? parent.makeChildParams(layoutAttrs) : null;
        TaskCenter tasks = taskCenter != null ? taskCenter : new TaskCenter(viewObject);
        viewObject.initialize(context, attrs.get("id"), params, attrs, binder, tasks);
        if (parent != null) {
            parent.addChild(attrs.get("id"), viewObject, params);
        }
        if (viewObject instanceof ViewGroupObject) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i) instanceof Element && "task".equalsIgnoreCase(((Element) children.item(i)).getTagName())) {
                    addTask((Element) children.item(i), tasks);
                } else if (children.item(i) instanceof Element) {
                    inflateNode(context, (Element) children.item(i), (ViewGroupObject) viewObject, binder, tasks);
                }
            }
        }
        return viewObject;
    }

    /** A task node: the actions of its child nodes, run when a view's onclick names its id. */
    private static void addTask(Element node, TaskCenter tasks) {
        List<BaseAction> actions = new ArrayList<>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            BaseAction action = children.item(i) instanceof Element
                    ? ActionFactory.create((Element) children.item(i), new HashMap<String, String>()) : null;
            if (action != null) {
                actions.add(action);
            }
        }
        tasks.add(node.getAttribute("id"), null, null, actions);
    }
}
