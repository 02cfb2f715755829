/*
 * Activity that forwards its launch extras to the /detail/viola route.
 */
package com.tencent.thinker.bizmodule.viola;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class ViolaActivity extends BaseBizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the route only on first creation; after recreation from saved state it is not
        // started again, so the detail page does not open twice.
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/viola")
                    .withExtras(getIntent().getExtras())
                    .withAlias("/detail/viola")
                    .start();
        }
    }
}
