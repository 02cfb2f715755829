/*
 * Forwards its launch extras into a router request for the woodpecker log path, only on first
 * creation, so a recreated activity with saved state does not start the route again.
 */
package com.tencent.thinker.bizmodule.diagnose.woodpecker;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class WoodPeckerWebBrowserActivity extends BaseBizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/debug/log/woodpecker")
                    .withExtras(getIntent().getExtras())
                    .withPath("/debug/log/woodpecker")
                    .start();
        }
    }
}
