package com.tencent.reading.guide.dialog.msg.model;

import java.io.Serializable;

/**
 * Remote settings of the notification-permission float: whether it is on (1), its text, how long
 * it stays (seconds), the days between show periods and the shows allowed a day.
 */
public class MsgFloatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int enable;
    public String desc;
    public int dismissInterval;
    public int showInterval = 1;
    public int dailyShowCount = 1;
}
