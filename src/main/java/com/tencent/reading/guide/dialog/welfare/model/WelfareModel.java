package com.tencent.reading.guide.dialog.welfare.model;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * The welfare load result the home page waits for; a result code of 0 means welfare is available.
 */
public class WelfareModel {

    public static class Result {
        public int code = -1;
        public String msg;
    }

    public static class WelfareLoadEvent extends BaseEvent {
        public Result result;

        public WelfareLoadEvent(Result result) {
            this.result = result;
        }
    }
}
