package com.tencent.rapidview.data.keypath;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Reads a value out of nested data by a key path such as "item.tags[0].name": map keys, public
 * fields or getters of objects, and indexes of lists and arrays. Null when any step is missing.
 */
public class KeyPathResolver {

    private static final KeyPathResolver INSTANCE = new KeyPathResolver();

    public static KeyPathResolver getInstance() {
        return INSTANCE;
    }

    public Object resolve(Map<String, ?> root, String path) {
        if (root == null || path == null || path.length() == 0) {
            return null;
        }
        Object current = root;
        for (String part : path.split("\\.")) {
            int bracket = part.indexOf('[');
            String name = bracket < 0 ? part : part.substring(0, bracket);
            if (name.length() > 0) {
                current = property(current, name);
            }
            while (current != null && bracket >= 0) {
                int end = part.indexOf(']', bracket);
                if (end < 0) {
                    return null;
                }
                int index;
                try {
                    index = Integer.parseInt(part.substring(bracket + 1, end).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
                current = element(current, index);
                bracket = part.indexOf('[', end);
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private static Object property(Object target, String name) {
        if (target == null) {
            return null;
        }
        if (target instanceof Map) {
            return ((Map<?, ?>) target).get(name);
        }
        Class<?> type = target.getClass();
        try {
            Field field = type.getField(name);
            return field.get(target);
        } catch (Exception ignored) {
            // no public field of that name: try a getter
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = type.getMethod(prefix + suffix);
                return method.invoke(target);
            } catch (Exception ignored) {
                // no such getter
            }
        }
        return null;
    }

    private static Object element(Object target, int index) {
        if (target instanceof List) {
            List<?> list = (List<?>) target;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        if (target != null && target.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(target);
            return index >= 0 && index < length ? java.lang.reflect.Array.get(target, index) : null;
        }
        return null;
    }
}
