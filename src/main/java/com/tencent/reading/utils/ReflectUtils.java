package com.tencent.reading.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflective reads of fields and calls of methods, private ones included. Failures give null.
 * Looked-up fields and methods are cached until clear().
 */
public class ReflectUtils {
    private static final Map<String, Field> FIELDS = new HashMap<String, Field>();
    private static final Map<String, Method> METHODS = new HashMap<String, Method>();

    public static synchronized void clear() {
        FIELDS.clear();
        METHODS.clear();
    }

    private static synchronized Field findField(Class<?> clazz, String name) {
        String key = clazz.getName() + "#" + name;
        Field field = FIELDS.get(key);
        for (Class<?> c = clazz; field == null && c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                FIELDS.put(key, field);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return field;
    }

    private static synchronized Method findMethod(Class<?> clazz, String name, Class<?>[] types) {
        StringBuilder key = new StringBuilder(clazz.getName()).append('#').append(name);
        for (Class<?> t : types) {
            key.append(',').append(t.getName());
        }
        Method method = METHODS.get(key.toString());
        for (Class<?> c = clazz; method == null && c != null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                METHODS.put(key.toString(), method);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return method;
    }

    /** The field's value on the target (null for a static field). */
    public static Object getFieldValue(Class<?> clazz, String name, Object target) {
        if (clazz == null || name == null) {
            return null;
        }
        Field field = findField(clazz, name);
        try {
            return field != null ? field.get(target) : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static Object invokeMethod(Class<?> clazz, String name, Object target, Class<?>[] types, Object[] args) {
        if (clazz == null || name == null) {
            return null;
        }
        Method method = findMethod(clazz, name, types != null ? types : new Class<?>[0]);
        try {
            return method != null ? method.invoke(target, args != null ? args : new Object[0]) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A method without parameters, on the target's class. */
    public static Object invokeMethod(Object target, String name) {
        return target == null ? null : invokeMethod(target.getClass(), name, target, null, null);
    }
}
