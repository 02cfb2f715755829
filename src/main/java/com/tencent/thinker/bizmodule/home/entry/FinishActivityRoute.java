/*
 * Closes the requesting activity: when the request's context is an Activity it finishes it, first
 * calling finishCurrent if ActivityStackUtils reports it as the top activity. It returns 200 in
 * every case, even when the context is not an Activity.
 */
package com.tencent.thinker.bizmodule.home.entry;

import android.app.Activity;
import android.content.Context;

import com.tencent.thinker.bizservice.router.components.core.RouterActivityAction;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.framework.base.ActivityStackUtils;

public class FinishActivityRoute extends RouterActivityAction {
  @Override
  protected int execute(RouterRequest request) {
    Context context = request.getContext();
    if (context instanceof Activity) {
      if (ActivityStackUtils.isTopActivity((Activity) context)) {
        finishCurrent();
      }
      ((Activity) request.getContext()).finish();
    }
    return 200;
  }


}
