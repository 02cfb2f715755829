package com.tencent.reading.utils;

import java.lang.reflect.Array;
import java.util.Collection;

public class ArrayUtils {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> int length(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> int size(T[] array) {
        return length(array);
    }

    public static <T> boolean isValidIndex(T[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }

    public static <T> int indexOf(T[] array, T value) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    public static <T> boolean contains(T[] array, T value) {
        return indexOf(array, value) >= 0;
    }

    /** A new array with the value added at the end; a null array gives a one-element array. */
    @SuppressWarnings("unchecked")
    public static <T> T[] append(Class<T> type, T[] array, T value) {
        int length = length(array);
        T[] result = (T[]) Array.newInstance(type, length + 1);
        if (length > 0) {
            System.arraycopy(array, 0, result, 0, length);
        }
        result[length] = value;
        return result;
    }
}
