// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: a native view that hosts a component.
package com.tencent.viola.ui.view;

import com.tencent.viola.ui.baseComponent.VComponent;

public interface IVView<T extends VComponent> {
    void bindComponent(T component);

    T getComponent();
}
