package com.tencent.reading.rapidview.container;

import com.tencent.rapidview.deobfuscated.IRapidView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views built from templates that a list's dynamic layouts no longer show, kept by template id so
 * a later card of the same template takes one instead of building it again.
 */
public class RecycleBin {

    private static final int MAX_PER_TEMPLATE = 4;

    private final Map<String, List<IRapidView>> scrap = new HashMap<>();

    /** A kept view of the template, taken out of the bin; null when there is none. */
    public synchronized IRapidView obtain(String templateId) {
        List<IRapidView> views = scrap.get(templateId);
        if (views == null || views.isEmpty()) {
            return null;
        }
        return views.remove(views.size() - 1);
    }

    /** Keeps a view that is no longer shown; beyond a few per template it is dropped. */
    public synchronized void recycle(String templateId, IRapidView view) {
        if (templateId == null || view == null || view.getView() == null || view.getView().getParent() != null) {
            return;
        }
        List<IRapidView> views = scrap.get(templateId);
        if (views == null) {
            views = new ArrayList<>();
            scrap.put(templateId, views);
        }
        if (views.size() < MAX_PER_TEMPLATE && !views.contains(view)) {
            views.add(view);
        }
    }
}
