package com.tencent.vas.adsdk.game;

/**
 * A gift prop, under the top-level name the repository builds it by; it is ComponentInfo's item.
 */
public class ComponentItem extends ComponentInfo.ComponentItem {

    public ComponentItem(String propName, String iconUrl) {
        super(propName, iconUrl);
    }
}
