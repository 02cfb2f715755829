/*
 * Process-wide store for the one ResourceResolver that ResourceHelper consults; the nested Holder
 * creates the instance on first getInstance call, and the resolver stays null until setResolver is
 * called.
 */
package com.tencent.rapidview.resource;

/**
 * 注册资源处理器
 */
public class ResourceRegistry {
    private ResourceResolver resolver;

    private static final class Holder {
        private static final ResourceRegistry instance = new ResourceRegistry();
    }

    public static ResourceRegistry getInstance() {
        return Holder.instance;
    }

    public ResourceResolver getResolver() {
        return resolver;
    }

    public void setResolver(ResourceResolver resolver) {
        this.resolver = resolver;
    }
}
