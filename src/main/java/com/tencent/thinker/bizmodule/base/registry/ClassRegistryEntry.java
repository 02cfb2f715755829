/*
 * An event carrying a Class, passed unchanged to the BaseEvent constructor.
 */
package com.tencent.thinker.bizmodule.base.registry;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class ClassRegistryEntry extends BaseEvent {
    public ClassRegistryEntry(Class<?> clazz) {
        super(clazz);
    }
}
