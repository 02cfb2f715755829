/*
 * Static entry points for the welfare float. The show methods build a new GuideDialogManager with
 * a WelfareFloatFactory, a fresh WelfareDataModel filling two argument slots, and the requested
 * WelfareType. showFromJson and postWelfare publish a WelfareRequest on the shared EventBus,
 * cancelWelfare removes pending requests, and notifyStateChanged broadcasts a StateChangedEvent.
 */
package com.tencent.reading.guide.dialog.welfare;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.guide.dialog.GuideDialogManager;
import com.tencent.reading.guide.dialog.welfare.model.WelfareInfo;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import org.json.JSONObject;

public class WelfareHelper {
    public static void showInActivity(FragmentActivity fActivity, WelfareType type) {
        GuideDialogManager guideDialogManager = new GuideDialogManager();
        WelfareDataModel welfareDataModel = new WelfareDataModel();
        // Every call makes its own manager and model, so nothing is shared between calls.
        guideDialogManager.show(fActivity, new WelfareFloatFactory(), welfareDataModel, welfareDataModel, type);
    }

    public static void showInFragment(Fragment activity, WelfareType type) {
        GuideDialogManager guideDialogManager = new GuideDialogManager();
        WelfareDataModel welfareDataModel = new WelfareDataModel();
        // Same as showInActivity, but hosted by a Fragment.
        guideDialogManager.show(activity, new WelfareFloatFactory(), welfareDataModel, welfareDataModel, type);
    }

    public static void showFromJson(JSONObject json, WelfareType type) {
        // The parsed info is passed straight on; no null check is made here.
        postWelfare(WelfareInfo.parse(json), type);
    }

    public static void postWelfare(WelfareInfo info, WelfareType type) {
        // This is the WelfareDataModel from the model package, a different type from the
        // same-named class that the show methods create.
        EventBus.getInstance().post(new com.tencent.reading.guide.dialog.welfare.model.WelfareDataModel.WelfareRequest(info, type));
    }

    public static void cancelWelfare() {
        // Removal is keyed by the request class, not by a particular info or type.
        EventBus.getInstance().removeEvent(com.tencent.reading.guide.dialog.welfare.model.WelfareDataModel.WelfareRequest.class);
    }

    /**
     * Tells subscribers that the welfare float was shown, hidden or stopped.
     */
    public static void notifyStateChanged() {
        EventBus.getInstance().post(new StateChangedEvent());
    }

    /**
     * A marker event with no fields, so subscribers match it by type alone.
     */
    public static class StateChangedEvent extends BaseEvent {
    }
}
