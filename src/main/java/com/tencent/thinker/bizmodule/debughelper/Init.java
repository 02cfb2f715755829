/*
 * Loads debug routes, then registers router components, once when this class is initialized.
 */
package com.tencent.thinker.bizmodule.debughelper;

import com.tencent.thinker.bizservice.router.apis.DebugRoutes;
import com.tencent.thinker.bizservice.router.components.core.RouterComponentsRegistry;

public final class Init {
    static {
        DebugRoutes.load();
        RouterComponentsRegistry.register();
    }
}
