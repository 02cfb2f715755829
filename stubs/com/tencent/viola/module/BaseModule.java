// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: a native module the page calls.
package com.tencent.viola.module;

import com.tencent.viola.core.ViolaInstance;

public class BaseModule {
    private ViolaInstance violaInstance;

    public void setViolaInstance(ViolaInstance violaInstance) {
        this.violaInstance = violaInstance;
    }

    public ViolaInstance getViolaInstance() {
        return violaInstance;
    }

    /** The name the page calls the module by. */
    public String getModuleName() {
        return getClass().getSimpleName();
    }

    /** Told when the host activity is destroyed; modules holding resources override it. */
    public void onActivityDestroy() {
    }
}
