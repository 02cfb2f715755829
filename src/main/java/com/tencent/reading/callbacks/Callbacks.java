/*
 * Groups small single-method listener interfaces for action, button, event, login and dislike
 * callbacks.
 */
package com.tencent.reading.callbacks;

import org.json.JSONObject;

public interface Callbacks {
    interface ActionClickListener {
        void onActionClicked(int action);
    }

    interface ButtonClickListener {
        void onBtnClick(boolean clicked);
    }

    interface EventProcessListener {
        void onEventProcess(String eventName, JSONObject data, String action);
    }

    interface LoginListener {
        void onLogin(boolean isSuccess);
    }

    interface DislikeListener {
        void onDislikeReported(String itemId, boolean isFinished);
    }

}
