/*
 * Decides whether values of one set of Java classes can be passed where another set is declared,
 * in the manner of reflective method matching. matchParameterTypes checks that both arrays have
 * the same length and then runs isAssignable on each position. isAssignable may box or unbox
 * through the two lookup maps before it falls back to identity, primitive widening or
 * Class.isAssignableFrom. The maps are filled once in static blocks when the class loads and are
 * only read afterwards.
 */
package com.tencent.reading.lua;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class ClassUtils {
    
    /**
     * Shared zero-length array that replaces a null class array, so the loops below need no null
     * checks.
     */
    public static final Class<?>[] EMPTY_CLASSES = new Class[0];
    
    /**
     * Maps each primitive class to its wrapper; void maps to itself, so toWrapper(void) returns
     * void rather than null.
     */
    private static final Map<Class<?>, Class<?>> primitiveToWrapper;

    static {
        primitiveToWrapper = new HashMap<Class<?>, Class<?>>();
        primitiveToWrapper.put(Boolean.TYPE, Boolean.class);
        primitiveToWrapper.put(Byte.TYPE, Byte.class);
        primitiveToWrapper.put(Character.TYPE, Character.class);
        primitiveToWrapper.put(Short.TYPE, Short.class);
        primitiveToWrapper.put(Integer.TYPE, Integer.class);
        primitiveToWrapper.put(Long.TYPE, Long.class);
        primitiveToWrapper.put(Double.TYPE, Double.class);
        primitiveToWrapper.put(Float.TYPE, Float.class);
        primitiveToWrapper.put(Void.TYPE, Void.TYPE);
    }

    private static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        wrapperToPrimitive = new HashMap<Class<?>, Class<?>>();
        // Builds the reverse map from the forward one; the equality check drops the void entry, so
        // toPrimitive(Void.TYPE) returns null, as does toPrimitive of any class that is not a
        // wrapper.
        for (Map.Entry<Class<?>, Class<?>> entry : primitiveToWrapper.entrySet()) {
            final Class<?> primitiveClass = entry.getKey();
            final Class<?> wrapperClass = entry.getValue();
            if (!primitiveClass.equals(wrapperClass)) {
                wrapperToPrimitive.put(wrapperClass, primitiveClass);
            }
        }
    }
    
    /**
     * 比较Class[]是否能够逐个转换为目标Class[]
     */
    public static boolean matchParameterTypes(Class<?>[] paramClasses, Class<?>[] methodParamClasses, boolean autoboxing) {
        // A null array counts as empty, so null against an empty array matches, while null against
        // a one-element array fails here.
        if (!sameLength(paramClasses, methodParamClasses)) {
            return false;
        }
        if (paramClasses == null) {
            paramClasses = EMPTY_CLASSES;
        }
        if (methodParamClasses == null) {
            methodParamClasses = EMPTY_CLASSES;
        }
        // Every position must pass; e.g. {int.class, String.class} against {long.class,
        // Object.class} passes with or without autoboxing, while {Integer.class} against
        // {long.class} passes only when autoboxing is true.
        for (int i = 0; i < paramClasses.length; i++) {
            if (!isAssignable(paramClasses[i], methodParamClasses[i], autoboxing)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares lengths with null counted as zero, so the caller can test null and empty arrays
     * alike before substituting EMPTY_CLASSES.
     */
    private static boolean sameLength(Class<?>[] clazzes1, Class<?>[] clazzes2) {
        // null 视为空数组
        int length1 = clazzes1 == null ? 0 : Array.getLength(clazzes1);
        int length2 = clazzes2 == null ? 0 : Array.getLength(clazzes2);
        return length1 == length2;
    }
    
    /**
     * 比较Class是否能够转换为目标Class
     */
    public static boolean isAssignable(final Class<?> cls, final Class<?> toClass, final boolean autoboxing) {
        // A null target never matches.
        if (toClass == null) {
            return false;
        }
        // A null source stands for a null value, which fits any reference type but no primitive.
        if (cls == null) {
            return !toClass.isPrimitive();
        }
        if (autoboxing) {
            // Boxing path: the primitive is replaced by its wrapper and checked again with
            // autoboxing off; e.g. int against Number becomes Integer against Number, which
            // isAssignableFrom accepts.
            if (cls.isPrimitive() && !toClass.isPrimitive()) {
                final Class<?> c = toWrapper(cls);
                if (c == null) {
                    return false;
                }
                return isAssignable(c, toClass, false);
            }

            // Unboxing path: e.g. Integer against long becomes int against long, which the
            // widening table below accepts; a source that is not a wrapper, such as String, yields
            // null and fails.
            if (toClass.isPrimitive() && !cls.isPrimitive()) {
                final Class<?> c = toPrimitive(cls);
                if (c == null) {
                    return false;
                }
                return isAssignable(c, toClass, false);
            }
        }
        if (cls.equals(toClass)) {
            return true;
        }
        // A primitive source fits a primitive target only through the widening steps listed below;
        // without autoboxing, int against Integer ends here as false.
        if (cls.isPrimitive()) {
            if (!toClass.isPrimitive()) {
                return false;
            }
            if (Integer.TYPE.equals(cls)) {
                return Long.TYPE.equals(toClass)
                    || Float.TYPE.equals(toClass)
                    || Double.TYPE.equals(toClass);
            }
            if (Long.TYPE.equals(cls)) {
                return Float.TYPE.equals(toClass)
                    || Double.TYPE.equals(toClass);
            }
            if (Boolean.TYPE.equals(cls)) {
                return false;
            }
            if (Double.TYPE.equals(cls)) {
                return false;
            }
            if (Float.TYPE.equals(cls)) {
                return Double.TYPE.equals(toClass);
            }
            if (Character.TYPE.equals(cls)) {
                return Integer.TYPE.equals(toClass)
                    || Long.TYPE.equals(toClass)
                    || Float.TYPE.equals(toClass)
                    || Double.TYPE.equals(toClass);
            }
            if (Short.TYPE.equals(cls)) {
                return Integer.TYPE.equals(toClass)
                    || Long.TYPE.equals(toClass)
                    || Float.TYPE.equals(toClass)
                    || Double.TYPE.equals(toClass);
            }
            if (Byte.TYPE.equals(cls)) {
                return Short.TYPE.equals(toClass)
                    || Integer.TYPE.equals(toClass)
                    || Long.TYPE.equals(toClass)
                    || Float.TYPE.equals(toClass)
                    || Double.TYPE.equals(toClass);
            }

            // The only primitive not listed above is void, and it fits only itself, which the
            // equality check has already handled.
            return false;
        }
        // Reference source: an ordinary subclass or interface check.
        return toClass.isAssignableFrom(cls);
    }
    
    /**
     * Non-primitive classes and null are returned unchanged.
     */
    public static Class<?> toWrapper(Class<?> cls) {
        if (cls == null || !cls.isPrimitive()) {
            return cls;
        }
        return primitiveToWrapper.get(cls);
    }
    
    /**
     * Returns null for any class that is not one of the eight wrapper types.
     */
    public static Class<?> toPrimitive(Class<?> cls) {
        return wrapperToPrimitive.get(cls);
    }
}
