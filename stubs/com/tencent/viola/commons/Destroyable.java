// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: released with its page.
package com.tencent.viola.commons;

public interface Destroyable {
    void destroy();
}
