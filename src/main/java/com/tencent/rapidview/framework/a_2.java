package com.tencent.rapidview.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 控件注册表: the view class a template tag (lower case) makes.
 */
public class a_2 {

    private static final a_2 instance = new a_2();

    private final Map<String, Class<?>> views = new ConcurrentHashMap<>();

    public static a_2 ʻ() {
        return instance;
    }

    public void ʻ(String tag, Class<?> viewClass) {
        if (tag != null && viewClass != null) {
            views.put(tag.toLowerCase(), viewClass);
        }
    }

    /** The class registered for the tag, or null. */
    public Class<?> ʻ(String tag) {
        return tag == null ? null : views.get(tag.toLowerCase());
    }
}
