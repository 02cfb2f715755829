package com.tencent.reading.live.model;

import com.tencent.reading.model.pojo.rose.RoseRaceInfo;

import java.io.Serializable;

/**
 * The live part of a list item: its state, start time (seconds), audience and match data.
 */
public class LiveVideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int live_status;
    public long start_time;
    public long online_total;
    public int is_orderLive;
    public int match_type;
    public int tag_can_click;
    public RoseRaceInfo raceInfo;

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getOnline_total() {
        return online_total;
    }

    public int getIs_orderLive() {
        return is_orderLive;
    }

    public void setIs_orderLive(int is_orderLive) {
        this.is_orderLive = is_orderLive;
    }

    public int getMatch_type() {
        return match_type;
    }

    public RoseRaceInfo getRaceInfo() {
        return raceInfo;
    }
}
