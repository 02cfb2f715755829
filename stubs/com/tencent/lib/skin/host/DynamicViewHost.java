// Stand-in for Tencent's skin library (com.tencent.lib.skin): a host that skins views added in code.
package com.tencent.lib.skin.host;

import com.tencent.lib.skin.callback.DynamicViewAddable;

public interface DynamicViewHost extends DynamicViewAddable {
}
