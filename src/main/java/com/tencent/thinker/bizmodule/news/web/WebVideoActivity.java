/*
 * Only on first creation, builds a router request for /detail/web/video that carries this
 * activity's intent extras. A recreated instance with saved state skips it.
 */
package com.tencent.thinker.bizmodule.news.web;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class WebVideoActivity extends BaseBizActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/web/video")
                    .withExtras(getIntent().getExtras())
                    .withPath("/detail/web/video")
                    .build();
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
