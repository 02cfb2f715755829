package com.tencent.reading.module.rad.report.mma.bean;

import java.io.Serializable;

/**
 * The third-party (MMA) monitoring links of an ad: called on exposure, click, play and auto play.
 */
public class MMAInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String exposure_link;
    public String click_link;
    public String play_link;
    public String auto_play_link;
}
