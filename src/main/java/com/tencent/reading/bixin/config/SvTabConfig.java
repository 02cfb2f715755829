/*
 * Serializable remote config that holds the tab's red-point flag, closed by default.
 */
package com.tencent.reading.bixin.config;

import com.tencent.reading.config2.Config;

import java.io.Serializable;

public class SvTabConfig implements Config, Serializable {
    private static final long serialVersionUID = 816439247578286556L;
    private static final int CLOSE = 0;
    private static final int OPEN = 1;

    //是否展示tab红点
    public int showRedPoint = CLOSE;

    /**
     * Only the value 1 counts as open; 0 and any other value mean closed.
     */
    public boolean canShowRedPoint() {
        return showRedPoint == OPEN;
    }
}
