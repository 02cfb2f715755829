package com.tencent.rapidview.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 控件注册表: the view class a template tag (lower case) makes.
 */
public class ViewRegistry {

    private static final ViewRegistry instance = new ViewRegistry();

    private final Map<String, Class<?>> views = new ConcurrentHashMap<>();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public void register(String tag, Class<?> viewClass) {
        if (tag != null && viewClass != null) {
            views.put(tag.toLowerCase(), viewClass);
        }
    }

    /** The class registered for the tag, or null. */
    public Class<?> getViewClass(String tag) {
        return tag == null ? null : views.get(tag.toLowerCase());
    }
}
