package com.tencent.reading.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** For text: null or of length 0. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int getSize(Collection<?> c) {
        return size(c);
    }

    public static int getMapSize(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean hasIndex(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean isIndexValid(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static void clear(Collection<?> c) {
        if (c != null) {
            c.clear();
        }
    }

    /** The elements of the list that are instances of the class, in order. */
    public static <T> List<T> filterByType(Class<T> clazz, List<?> list) {
        List<T> result = new ArrayList<T>();
        if (list == null) {
            return result;
        }
        for (Object o : list) {
            if (clazz.isInstance(o)) {
                result.add(clazz.cast(o));
            }
        }
        return result;
    }

    public static <T> int countByType(Class<T> clazz, List<?> list) {
        int count = 0;
        if (list != null) {
            for (Object o : list) {
                if (clazz.isInstance(o)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** For logs: the size, not the elements. */
    public static String describe(Collection<?> c) {
        return c == null ? "null" : "size=" + c.size();
    }

    public static void addCommonParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.put("appver", AppGlobals.getVersionName());
    }
}
