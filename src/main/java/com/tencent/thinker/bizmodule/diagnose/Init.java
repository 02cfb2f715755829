/*
 * Registers router defaults, then loads the woodpecker routes, once when this class is
 * initialized.
 */
package com.tencent.thinker.bizmodule.diagnose;

import com.tencent.thinker.bizservice.router.components.core.RouterDefaultsRegistry;
import com.tencent.thinker.bizservice.router.components.WoodpeckerRoutes;

public final class Init {
    static {
        RouterDefaultsRegistry.register();
        WoodpeckerRoutes.load();
    }
}
