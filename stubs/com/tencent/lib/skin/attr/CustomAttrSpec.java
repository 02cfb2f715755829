// Stand-in for Tencent's skin library (com.tencent.lib.skin): name and applier of a custom attribute.
package com.tencent.lib.skin.attr;

public class CustomAttrSpec {
    final String name;
    final CustomAttr.Applier applier;

    public CustomAttrSpec(String name, CustomAttr.Applier applier) {
        this.name = name;
        this.applier = applier;
    }
}
