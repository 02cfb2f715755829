package com.tencent.rapidview.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local drawables that templates name by string.
 */
public class LocalDrawableRegistry {

    public static final Map<String, Integer> DRAWABLES = new ConcurrentHashMap<>();
}
