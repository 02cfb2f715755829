/*
 * Sends the user-activity scheme to a web detail page whose address comes from the remote config.
 * When no activity is configured or open, it instead finishes the request and starts the
 * back-to-main route.
 */
package com.tencent.thinker.bizmodule.news.web.activity;

import android.content.Intent;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bizmodule.news.web.WebRouterBase;
import com.tencent.thinker.bizmodule.news.web.activity.entity.UserActivityModel;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

public class ActivityRouter extends WebRouterBase {

    @Override
    public void parse(RouterRequest request) {
        super.parse(request);
        UserActivityModel activityModel = ConfigManager.getInstance().getRemoteConfig().getActivity();
        // No open activity: report back and return to the main screen
        if (null == activityModel || 0 == activityModel.isOpen) {
            // Dispatches with code 200 and no data before the back-to-main route starts, then
            // returns so that none of the setup below runs.
            dispatched(200, null);
            Router.buildRequestFromString(AppGlobals.getApplication(), "/action/backtomain").start();
            return;
        }

        BossReporter.trackEvent(request.getContext(), "");

        // With CLEAR_TOP, an existing instance of the target on the back stack is brought forward
        // and the activities above it are finished, instead of a new copy being stacked.
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This local variable shadows the inherited url field, so the page address is always the
        // config's url and not any url parsed from the request.
        String url = activityModel.url;
        Item item = new Item();
        item.setUrl(url);
        item.setArticletype("11");
        request.putParcelable("com.tencent.reading.detail", item);
        request.putString("url", url);
        request.putString("com.tencent.reading.newsdetail", "活动");
        request.putBoolean("showtitle", true);
        dispatched();
    }
}
