/*
 * Changes back-to-main behaviour for its subclasses. On quit, it routes to "/action/backtomain"
 * with NEW_TASK and BROUGHT_TO_FRONT flags whenever no main activity exists, regardless of reserve
 * or needBackToMain. Separately, needBackToMain also requires exactly one running activity.
 */
package com.tencent.thinker.bizmodule.base;

import android.content.Intent;

import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bizservice.router.Router;

public class MultiProcessBaseActivity extends BaseBizActivity {
    @Override
    public void backToSplashActivityIfNeed(int reserve) {
        if (!AppBackUtils.hasMainActivity()) {
            Router.buildRequestFromString(this, "/action/backtomain")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).navigate();
        }
    }

    @Override
    protected boolean needBackToMain() {
        return super.needBackToMain() && AppGlobals.getRunningActivityCount() == 1;
    }
}
