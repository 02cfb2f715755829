/*
 * Holds one route's path, target class, type, singleton flag and the instance cached for it.
 * ApiRouter reads and writes that instance through the synchronized getter and setter, and asks
 * getCreator how to build a new one. With no creator set, the default creator makes the first
 * declared constructor of the target class accessible and calls it with no arguments.
 */
package com.tencent.thinker.bizservice.router.apis;

import java.lang.reflect.Constructor;

/**
 *  路由子项
 */
public final class Route {
    private final Class targetClass;
    private APICreator creator;
    /**
     * Transient, so Java serialization skips it; it holds the singleton once ApiRouter has created
     * it.
     */
    private transient Object instance;
    private final String path;
    private final int type;
    private final boolean singleton;

    public Route(String path, Class clazz, int type, boolean singleton) {
        this.path = path;
        this.targetClass = clazz;
        this.type = type;
        this.singleton = singleton;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public boolean isSingleton() {
        return singleton;
    }

    @SuppressWarnings("unchecked")
    synchronized <T> T getInstance() {
        return (T) instance;
    }

    synchronized <T> void setInstance(T o) {
        this.instance = o;
    }

    private static final APICreator DEFAULT_CREATOR = new APICreator() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T create(Class<T> clazz) throws Exception {
            Constructor<?>[] constructors = clazz.getDeclaredConstructors();
            Constructor<?> defaultConstructor = constructors[0];
            defaultConstructor.setAccessible(true);
            return (T) defaultConstructor.newInstance();
        }
    };

    public APICreator getCreator() {
        return creator == null ? DEFAULT_CREATOR : creator;
    }
}
