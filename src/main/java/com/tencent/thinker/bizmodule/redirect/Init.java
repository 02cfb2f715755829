package com.tencent.thinker.bizmodule.redirect;

import com.tencent.thinker.bizservice.router.components.RouterCenter;

/**
 * Loading this class registers the redirect route: an article link ("/redirect") is resolved by
 * ItemDetailRouter to the page of the article's type.
 */
public final class Init {
    static {
        RouterCenter.getInstance().register("/redirect",
                "com.tencent.thinker.bizmodule.redirect.activity.RouterActivity", 1, null, new ItemDetailRouter());
    }
}
