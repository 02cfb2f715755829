package com.tencent.rapidview.parser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.ValueResolver;
import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidParser;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.param.ParamsObject;
import com.tencent.rapidview.resource.ResourceHelper;
import com.tencent.rapidview.task.TaskCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Applies the attributes of one template node to its view. Each attribute name (lower case) is
 * looked up with findSetter; subclasses add their own names and fall back to their parent's.
 */
public abstract class ViewParser {

    /** Sets one attribute on the view. */
    public interface AttrSetter {
        void apply(ViewParser parser, Object object, Var var);
    }

    public interface Setter extends AttrSetter {
    }

    public interface AttributeHandler extends AttrSetter {
    }

    private static Map<String, AttrSetter> viewSetters = new ConcurrentHashMap<>();

    static {
        viewSetters.put("background", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                String value = var.getString();
                View view = (View) object;
                if (value.startsWith("#")) {
                    view.setBackgroundColor(Color.parseColor(value));
                } else {
                    view.setBackground(ResourceHelper.resolveDrawable(view.getContext(), value));
                }
            }
        });
        viewSetters.put("visibility", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                String value = var.getString().toLowerCase();
                int visibility = View.VISIBLE;
                if ("gone".equals(value)) {
                    visibility = View.GONE;
                } else if ("invisible".equals(value)) {
                    visibility = View.INVISIBLE;
                }
                ((View) object).setVisibility(visibility);
            }
        });
        viewSetters.put("alpha", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((View) object).setAlpha(var.getFloat());
            }
        });
        viewSetters.put("enabled", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((View) object).setEnabled(var.getBoolean());
            }
        });
        viewSetters.put("clickable", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                ((View) object).setClickable(var.getBoolean());
            }
        });
        viewSetters.put("padding", new AttrSetter() {
            @Override
            public void apply(ViewParser parser, Object object, Var var) {
                View view = (View) object;
                int[] p = new int[4];
                String[] parts = var.getString().split(",");
                for (int i = 0; i < 4; i++) {
                    String part = parts[Math.min(i, parts.length - 1)].trim();
                    p[i] = (int) ResourceHelper.resolveDimen(view.getContext(), part);
                }
                view.setPadding(p[0], p[1], p[2], p[3]);
            }
        });
        viewSetters.put("onclick", new AttrSetter() {
            @Override
            public void apply(final ViewParser parser, Object object, final Var var) {
                ((View) object).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskCenter taskCenter = parser.getTaskCenter();
                        if (taskCenter != null) {
                            taskCenter.run(var.getString());
                        }
                    }
                });
            }
        });
    }

    public IRapidView rapidView;
    public Context context;
    protected RapidDataBinder dataBinder;
    protected Map<String, String> attrs = new ConcurrentHashMap<>();
    /** The attributes as resolved in the last pass, by lower-case name. */
    protected Map<String, Var> varMap = new ConcurrentHashMap<>();
    private Map<String, IRapidView> children = new ConcurrentHashMap<>();
    private TaskCenter taskCenter;
    private String id;
    private ParamsObject params;
    private final ValueResolver resolver = new ValueResolver();

    public ViewParser() {
    }

    /** Binds the parser to its view, data and template attributes, and applies them once. */
    public void init(String id, IRapidView rapidView, ParamsObject params, RapidDataBinder dataBinder, TaskCenter taskCenter, Map<String, String> attrs) {
        this.id = id;
        this.rapidView = rapidView;
        this.context = rapidView.getView() == null ? null : rapidView.getView().getContext();
        this.params = params;
        this.dataBinder = dataBinder;
        this.taskCenter = taskCenter;
        if (attrs != null) {
            this.attrs.putAll(attrs);
        }
        applyAttributes();
    }

    public Context getContext() {
        return context;
    }

    public ParamsObject getParams() {
        return params;
    }

    public RapidDataBinder getBinder() {
        return dataBinder;
    }

    public TaskCenter getTaskCenter() {
        return taskCenter;
    }

    /** Registers a child under its template id, for getChildView. */
    public void addChildView(String childId, IRapidView child) {
        if (childId != null && child != null) {
            children.put(childId, child);
        }
    }

    /** The view with that id: this one, or one of its children. */
    public IRapidView getChildView(String id) {
        if (id == null) {
            return null;
        }
        if (rapidView != null && id.equals(this.id)) {
            return rapidView;
        }
        IRapidView child = children.get(id);
        if (child != null) {
            return child;
        }
        for (IRapidView view : children.values()) {
            IRapidView found = view.getParser().getChildView(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected AttrSetter findSetter(String key, IRapidView rapidView) {
        if (key == null || rapidView == null) {
            return null;
        }
        return viewSetters.get(key);
    }

    /** Resolves and applies every template attribute. */
    protected void applyAttributes() {
        if (rapidView == null || rapidView.getView() == null) {
            return;
        }
        for (Map.Entry<String, String> entry : attrs.entrySet()) {
            String key = entry.getKey().toLowerCase();
            Var var = dataBinder == null ? new Var(entry.getValue())
                    : resolver.resolveValue(dataBinder, attrs, id, key, entry.getValue());
            if (var != null) {
                varMap.put(key, var);
            }
            applySetter(key, var);
        }
    }

    private void applySetter(String key, Var var) {
        AttrSetter setter = findSetter(key, rapidView);
        if (setter == null || var == null) {
            return;
        }
        try {
            setter.apply(this, rapidView.getView(), var);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A bound data value changed: set that one property again. */
    public void updateProperty(String key, Var var) {
        if (key == null || rapidView == null || rapidView.getView() == null) {
            return;
        }
        applySetter(key.toLowerCase(), var);
    }

    /** The binder's data was replaced: apply all attributes again. */
    public void notifyDataUpdated() {
        applyAttributes();
    }

    public void notify(IRapidParser.EVENT event, StringBuilder errorInfo, Object... options) {
        if (event == null) {
            return;
        }
        switch (event) {
            case enum_start:
                onStart();
                break;
            case enum_resume:
                onResume();
                break;
            case enum_pause:
                onPause();
                break;
            case enum_stop:
                onStop();
                break;
            case enum_destroy:
                onDestroy();
                break;
            case enum_show:
                onShow();
                break;
            case enum_hide:
                onHide();
                break;
            default:
                break;
        }
        for (IRapidView child : children.values()) {
            child.getParser().notify(event, errorInfo, options);
        }
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }
}
