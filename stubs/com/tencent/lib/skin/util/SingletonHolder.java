// Stand-in for Tencent's skin library (com.tencent.lib.skin): a lazily created single instance.
package com.tencent.lib.skin.util;

public abstract class SingletonHolder<T> extends Singleton<T> {
}
