package com.tencent.rapidview.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;

/**
 * Makes actions from template nodes by the node's tag name (lower case).
 */
public class ActionFactory {

    public interface ActionCreator {
        BaseAction create(Element element, Map<String, String> map);
    }

    private static Map<String, ActionCreator> creators = new ConcurrentHashMap<>();

    public static void register(String name, ActionCreator creator) {
        creators.put(name.toLowerCase(), creator);
    }

    /** Null for a tag no creator is registered for. */
    public static BaseAction create(Element element, Map<String, String> map) {
        ActionCreator creator = creators.get(element.getTagName().toLowerCase());
        return creator == null ? null : creator.create(element, map);
    }
}
