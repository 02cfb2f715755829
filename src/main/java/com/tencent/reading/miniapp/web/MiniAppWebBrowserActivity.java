/*
 * Forwards to the external web detail route. Only on first creation, when there is no saved state
 * and so a recreated activity does not start it again, it starts a router request that carries the
 * launching intent's extras and is tagged with the same route.
 */
package com.tencent.reading.miniapp.web;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class MiniAppWebBrowserActivity extends BaseBizActivity {
    @Override
    public boolean canBeCleared() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/web/item/external").withExtras(getIntent().getExtras()).withTag("/detail/web/item/external").start();
        }
    }
}
