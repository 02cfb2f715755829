/*
 * Trampoline activity that, on first creation, forwards its intent extras to the /detail/qa/answer
 * route through the router.
 */
package com.tencent.thinker.bizmodule.qa;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class AnswerDetailActivity extends BaseBizActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated, so the launch is skipped
        // and the route is not opened twice.
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/qa/answer")
                    .withExtras(getIntent().getExtras())
                    .setPath("/detail/qa/answer")
                    .launch();
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
