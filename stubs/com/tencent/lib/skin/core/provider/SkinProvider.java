// Stand-in for Tencent's skin library (com.tencent.lib.skin): the source of the current skin's
// resources that skinnable views are handed.
package com.tencent.lib.skin.core.provider;

public interface SkinProvider {
}
