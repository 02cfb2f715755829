package com.tencent.reading.boss.good.params.factory;

import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;

/**
 * The actions of the search word reports.
 */
public class BossActionParams {

    public static ActionWrapper showAction() {
        return new ActionWrapper("show", "");
    }

    public static ActionWrapper clickAction() {
        return new ActionWrapper("click", "");
    }

    public static ActionWrapper wordClickAction() {
        return new ActionWrapper("word_click", "");
    }
}
