// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: a node of the page's DOM.
package com.tencent.viola.ui.dom;

import java.util.HashMap;
import java.util.Map;

public class DomObject {
    private final String ref;
    private final String type;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Object> styles = new HashMap<>();

    public DomObject(String ref, String type) {
        this.ref = ref;
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Map<String, Object> getStyles() {
        return styles;
    }
}
