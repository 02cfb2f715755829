/*
 * Contract a page host implements: change the title, hide the share button, set autoplay,
 * orientation, gesture-quit and large-image flags, supply a visibility register, and parse report
 * events from JSON.
 */
package com.tencent.reading.module.rad.jsapi;

import com.tencent.reading.module.rad.report.events.GeneralEvent;

public interface WebViewJsCallback {
	void changeTitle(final String str);

	void hideShareBtn();

	void enableAutoPlay(boolean z);

	void setOrientationEnable(int i);

	void setDisable_gesture_quit(boolean z);

	boolean isDisable_gesture_quit();

	void setEnableShowBigImg(boolean z);

	com.tencent.thinker.framework.base.lifecycle.ComponentVisibilityCallback.Register getComponentVisibilityCallbackRegister();

	GeneralEvent processReportEvent(String json);
}
