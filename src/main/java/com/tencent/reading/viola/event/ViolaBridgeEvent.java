/*
 * Plain event payload classes that carry Viola page requests and state changes, each extending
 * BaseEvent and tagged with the page's instanceId so a receiver can tell which Viola page sent it.
 * Feedback and login events carry JSON params plus a listener to report the outcome. Loading
 * events carry an @IntDef-limited status. Listener events say whether a ViolaEvent is being added,
 * removed or dispatched.
 */
package com.tencent.reading.viola.event;

import androidx.annotation.IntDef;

import com.tencent.reading.callbacks.Callbacks.DislikeListener;
import com.tencent.reading.callbacks.Callbacks.EventProcessListener;
import com.tencent.reading.callbacks.Callbacks.LoginListener;
import com.tencent.thinker.framework.base.event.BaseEvent;

import org.json.JSONObject;

/**
 * Viola 模块自定义事件的统一管理类
 */
public class ViolaBridgeEvent {

    /**
     * Viola 反馈事件
     */
    public static class ViolaFeedbackEvent extends BaseEvent {
        public String instanceId;
        public JSONObject params;
        public DislikeListener dislikeOptionCallback;
    }

    /**
     * Viola加载状态回调
     */
    public static class LoadingChangeEvent extends BaseEvent {
        public String instanceId;

        /**
         * Limited by the Status annotation to one of the four STATUS_ constants, 0 to 3.
         */
        @Status
        public int status;

        public static final int STATUS_LIST = 0;
        public static final int STATUS_ERROR = 1;
        public static final int STATUS_EMPTY = 2;
        public static final int STATUS_LOADING = 3;

        @IntDef({STATUS_LIST, STATUS_ERROR, STATUS_EMPTY, STATUS_LOADING})
        public @interface Status {
        }

        @Override
        public String toString() {
            // Renders as "[instanceId, status]", so instance "a" in error state prints "[a, 1]".
            return "[" + instanceId + ", " + status + "]";
        }
    }

    public static class ViolaLoginEvent extends BaseEvent {
        public String instanceId;
        public JSONObject params;
        public LoginListener loginCallbackInterface;
    }

    /**
     * Viola监听器回调
     */
    public static class ViolaListenerEvent extends BaseEvent {

        public static final String EVENT_TYPE_ADD = "event_add";
        public static final String EVENT_TYPE_REMOVE = "event_remove";
        public static final String EVENT_TYPE_DISPATCH = "event_dispatch";

        /**
         * Expected to be one of EVENT_TYPE_ADD, EVENT_TYPE_REMOVE or EVENT_TYPE_DISPATCH.
         */
        public String eventType;
        public String instanceId;
        public ViolaEvent violaEvent;
        public EventProcessListener eventListenerCallback;
    }
}
