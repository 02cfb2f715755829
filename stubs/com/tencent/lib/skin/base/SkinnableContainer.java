// Stand-in for Tencent's skin library (com.tencent.lib.skin): a host that skins views added in code and forgets them.
package com.tencent.lib.skin.base;

public interface SkinnableContainer extends SkinContext {
}
