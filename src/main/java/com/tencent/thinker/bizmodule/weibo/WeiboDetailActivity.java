/*
 * Activity that forwards its intent extras to the /detail/weibo route and reports that it can be
 * cleared.
 */
package com.tencent.thinker.bizmodule.weibo;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class WeiboDetailActivity extends BaseBizActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity was recreated after its first creation had already
        // started the route, so it is skipped.
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/weibo")
                    .withExtras(getIntent().getExtras())
                    .withPath("/detail/weibo")
                    .start();
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
