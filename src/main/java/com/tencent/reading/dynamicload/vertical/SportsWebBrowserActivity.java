/*
 * A thin entry activity that forwards its intent extras to the sports web detail route through
 * Router.
 */
package com.tencent.reading.dynamicload.vertical;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class SportsWebBrowserActivity extends BaseBizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting only when there is no saved state keeps a recreated activity from launching the
        // route again.
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/plugin/sport/web")
                    .setExtras(getIntent().getExtras())
                    .setPath("/detail/plugin/sport/web")
                    .start();
        }
    }

}
