package com.tencent.reading.promotion.redenvelope.welfare;

/**
 * A welfare task report: the business (2100 read, 2200 video, 2400 share, 2700 comment), the
 * content it was done on, the step and the seconds viewed. It is sent as JSON.
 */
public class WelfareTaskInfo {

    public int businessId;
    public String contentId;
    public int type;
    public int step;
    public long viewTime;
}
